/*
 * Checks Logger's lifecycle. instance throws IllegalAccessException until configure is called. A
 * configuration given only a tag writes nothing for debug. With LogLevel.DEBUG, debug and error
 * messages are formatted printf-style under the tag, and the error entry carries the throwable.
 */
package im.arena.commons

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {

    @Test
    fun logsUnderTagOnlyWhenConfiguredForDebug() {
        assertTrue(runCatching { Logger.instance() }.exceptionOrNull() is IllegalAccessException)

        Logger.configure(tag = "Quiet")
        Logger.instance().debug("hidden %d", 1)
        assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty())

        Logger.configure(LogLevel.DEBUG, "Arena")
        val failure = IllegalStateException("boom")
        Logger.instance().debug("shown %d", 1)
        Logger.instance().error(failure, "failed %s", "load")
        val logs = ShadowLog.getLogsForTag("Arena")
        assertEquals(listOf(Log.DEBUG to "shown 1", Log.ERROR to "failed load"), logs.map { it.type to it.msg })
        // ShadowLog keeps entries in order, so index 1 is the error entry.
        assertSame(failure, logs[1].throwable)
    }
}
