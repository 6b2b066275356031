/*
 * normalize matches a provider name regardless of case and maps unknown names and null to UNKNOWN.
 */
package im.arena.commons

import org.junit.Assert.assertEquals
import org.junit.Test

class ProviderTest {

    @Test
    fun normalizeIgnoresCaseAndFallsBackToUnknown() {
        assertEquals(Provider.YOUTUBE, Provider.normalize("YouTube"))
        assertEquals(Provider.UNKNOWN, Provider.normalize("tiktok"))
        assertEquals(Provider.UNKNOWN, Provider.normalize(null))
    }
}
