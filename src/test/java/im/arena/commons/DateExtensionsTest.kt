package im.arena.commons

import android.os.SystemClock
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateExtensionsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // DateUtils reads Robolectric's clock, Date() the real one; a zone where now is midday keeps the cases on today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val utcHour = (System.currentTimeMillis() / HOUR_MILLIS % 24).toInt()
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - utcHour)))
    }

    private fun ago(millis: Long) = Date(System.currentTimeMillis() - millis)

    @Test
    fun yesterdayGivesYesterdayString() {
        assertEquals(context.getString(R.string.commons_text_view_yesterday), ago(24 * HOUR_MILLIS).moments(context))
    }
}
