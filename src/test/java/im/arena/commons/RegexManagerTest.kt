/*
 * Checks RegexManager. extractItem returns the requested capture group of a match, or null when
 * the input does not match or is null. hasValue tells whether a pattern matches a string.
 */
package im.arena.commons

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RegexManagerTest {

    @Test
    fun extractItemFindsGroupOrNull() {
        // Upper-case tag and attribute names and single quotes around the source still yield the
        // url as group 1.
        val html = "<p><IMG class=\"a\" SRC='https://cdn.arena.im/a.png'/></p>"
        assertEquals("https://cdn.arena.im/a.png", RegexManager.extractItem(RegexManager.PATTERN_HTML_IMG, html, 1))
        assertEquals("42", RegexManager.extractItem(RegexManager.PATTERN_POLL, "/events/poll/42/votes", 1))
        assertNull(RegexManager.extractItem(RegexManager.PATTERN_POLL, "/events/chat", 1))
        assertNull(RegexManager.extractItem(RegexManager.PATTERN_POLL, null, 1))
    }

    @Test
    fun hasValueMatches() {
        assertTrue(RegexManager.hasValue(RegexManager.PATTERN_TWITTER, "https://twitter.com/arena/status/1"))
        assertFalse(RegexManager.hasValue(RegexManager.PATTERN_TWITTER, "https://example.com/arena"))
    }
}
