/*
 * Regex constants for pulling URLs and ids out of HTML and links. The helpers compile the given
 * pattern on every call and look only at its first match.
 */
package im.arena.commons

import java.util.regex.Pattern

import org.intellij.lang.annotations.Language

object RegexManager {

    /**
     * The (?i) flag makes the tag name case-insensitive. Group 1 is the src value inside the
     * quotes. The iframe pattern has no such flag, so it matches only a lowercase tag.
     */
    @Language("RegExp") const val PATTERN_HTML_IMG = "(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"
    @Language("RegExp") const val PATTERN_HTML_IFRAME = "<iframe[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"

    @Language("RegExp") const val PATTERN_TWITTER = "^https://twitter.com/(\\S.+\\S)/?.*\$"
    @Language("RegExp") const val PATTERN_YOUTUBE = "^https://www.youtube.com/(\\S.+\\S)/(\\S.+\\S)"
    @Language("RegExp") const val PATTERN_INSTAGRAM = "^https://www.instagram.com/([A-Za-z0-9_](?:(?:[A-Za-z0-9_]|(?:\\.(?!\\.))){0,28}(?:[A-Za-z0-9_]))?)"
    @Language("RegExp") const val PATTERN_FACEBOOK = "^https://www.facebook.com/(\\S.+\\S)/"
    @Language("RegExp") const val PATTERN_STATIONFY = "^https://stationfy.imgix.net/(\\S.+\\S)"
    /**
     * Group 1 holds the digits, so "poll/42" gives "42".
     */
    @Language("RegExp") const val PATTERN_POLL = "poll/(\\d+)"

    fun extractItem(regex: String, field: String?, group: Int): String? {
        // A null field is matched as an empty string, so it finds nothing and returns null. A
        // group number higher than the pattern's group count makes `group` throw.
        val matcher = Pattern.compile(regex).matcher(field ?: "")

        return if (matcher.find()) matcher.group(group) else null
    }

    fun hasValue(regex: String, field: String?): Boolean {
        val matcher = Pattern.compile(regex).matcher(field ?: "")

        return matcher.find()
    }
}
