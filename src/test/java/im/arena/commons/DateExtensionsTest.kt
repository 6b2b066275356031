/*
 * Checks the Date extensions under Robolectric. moments turns an instant into a relative label:
 * seconds, minutes or hours ago for today, yesterday, or a date formatted by the given patterns
 * for anything older. formatByPattern formats with an explicit pattern and locale. setUp runs
 * before each test, aligning the clocks and choosing a time zone.
 */
package im.arena.commons

import android.os.SystemClock
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Date
import java.util.Locale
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
        val now = System.currentTimeMillis()
        SystemClock.setCurrentTimeMillis(now)
        // Example: if now is 15:00 UTC, now / HOUR_MILLIS % 24 is 15, so the offset is 12 - 15 =
        // -3 and local time reads 12:00. The hour is always 0 to 23, so the offset stays between
        // -11 and +12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - (now / HOUR_MILLIS % 24).toInt())))
    }

    private fun ago(millis: Long) = Date(System.currentTimeMillis() - millis)

    @Test
    fun yesterdayGivesYesterdayString() {
        assertEquals(context.getString(R.string.commons_text_view_yesterday), ago(24 * HOUR_MILLIS).moments(context))
    }

    @Test
    fun todayGivesSecondsMinutesOrHoursAgo() {
        assertEquals(context.getString(R.string.commons_text_view_seconds_ago), ago(5 * SECOND_MILLIS).moments(context))
        // 59 minutes 30 seconds still reads as 59 minutes, so the count is not rounded up to the
        // next unit.
        assertEquals(context.getString(R.string.commons_text_view_minute_ago, 59), ago(59 * MINUTE_MILLIS + 30 * SECOND_MILLIS).moments(context))
        assertEquals(context.getString(R.string.commons_text_view_hour_ago, 3), ago(3 * HOUR_MILLIS + 10 * MINUTE_MILLIS).moments(context))
    }

    @Test
    fun olderThanYesterdayGivesFormattedDate() {
        val date = ago(72 * HOUR_MILLIS)
        assertEquals(date.formatByPattern(PATTERN_YYYY_MM_DD_T_HH_MM_Z), date.moments(context))
        assertEquals(date.formatByPattern(PATTERN_MM_DD_YYYY), date.moments(context, PATTERN_MM_DD_YYYY))
        val expected = context.getString(
            R.string.commons_text_view_seven_days_before,
            date.formatByPattern(PATTERN_MMM).capitalize(), date.formatByPattern(PATTERN_DD), date.formatByPattern(PATTERN_HH_MM)
        )
        assertEquals(expected, date.moments(context, PATTERN_MMM, PATTERN_DD, PATTERN_HH_MM))
    }

    @Test
    fun formatByPatternUsesPatternAndLocale() {
        val date = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 14, 7) }.time
        assertEquals("03/05/2024 14:07", date.formatByPattern(PATTERN_MM_DD_YYYY_HH_MM, Locale.US))
        assertEquals("mars", date.formatByPattern(PATTERN_MMM, Locale.FRENCH))
    }
}
