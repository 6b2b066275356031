package im.arena.commons

import android.content.Context
import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val SECOND_MILLIS: Long = 1000
const val MINUTE_MILLIS: Long = 60 * SECOND_MILLIS
/**
 * 60 * 60 * 1000 = 3,600,000 ms.
 */
const val HOUR_MILLIS: Long = 60 * MINUTE_MILLIS

const val PATTERN_YYYY = "yyyy"
const val PATTERN_MMM = "MMM"
const val PATTERN_DD = "dd"
const val PATTERN_HH_MM = "HH:mm"
const val PATTERN_SS = "ss"
const val PATTERN_MM = "mm"
const val PATTERN_HH = "HH"

const val PATTERN_YYYY_MM_DD_T_HH_MM_SS_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val PATTERN_YYYY_MM_DD_T_HH_MM_Z = "yyyy-MM-dd'T'HH:mm'Z'"
const val PATTERN_MM_DD_YYYY_HH_MM = "MM/dd/yyyy HH:mm"
const val PATTERN_MM_DD_YYYY = "MM/dd/yyyy"

fun Date.formatByPattern(pattern: String, locale: Locale = Locale.getDefault()): String {
    return try {
        SimpleDateFormat(pattern, locale).format(this)
    } catch (ignore: ParseException) {
        ""
    }
}

fun Date.moments(
    context: Context,
    firstFormat: String = PATTERN_MMM,
    secondFormat: String = PATTERN_DD,
    thirdFormat: String = PATTERN_HH_MM
): String {
    return when {
        isToday(this) -> {
            // Hours are truncated, so 59 minutes ago gives 0 and uses the minute branch, while 90
            // minutes ago gives 1.
            when (val hours = hoursDiff(this)) {
                0 -> {
                    val minutes = minutesDiff(this)
                    // A zero or negative minute count shows the seconds-ago text.
                    if (minutes > 0) context.getString(R.string.commons_text_view_minute_ago, minutes)
                    else context.getString(R.string.commons_text_view_seconds_ago)
                }
                else -> context.getString(R.string.commons_text_view_hour_ago, hours)
            }
        }
        isYesterday(this) -> context.getString(R.string.commons_text_view_yesterday)
        else -> {
            // Older than yesterday: three separately formatted parts fill one string resource, and
            // only the first part is capitalized.
            context.getString(
                R.string.commons_text_view_seven_days_before,
                formatByPattern(firstFormat).capitalize(),
                formatByPattern(secondFormat),
                formatByPattern(thirdFormat)
            )
        }
    }
}
/**
 * Gets time ago for the date, or the date in the given format if older than yesterday
 * @param context: context to read the strings
 * @param format: pattern used for older dates
 * @return time ago string or formatted date
 */
fun Date.moments(context: Context, format : String = PATTERN_YYYY_MM_DD_T_HH_MM_Z) : String {
    // Same today and yesterday rules as the overload above; older dates use the single pattern.
    return when {
        isToday(this) -> {
            when (val hours = hoursDiff(this)) {
                0 -> {
                    val minutes = minutesDiff(this)
                    if (minutes > 0) context.getString(R.string.commons_text_view_minute_ago, minutes)
                    else context.getString(R.string.commons_text_view_seconds_ago)
                }
                else -> context.getString(R.string.commons_text_view_hour_ago, hours)
            }
        }
        isYesterday(this) -> context.getString(R.string.commons_text_view_yesterday)
        else -> formatByPattern(format)
    }
}
/**
 * [isToday] checks that given date is today
 * @param date: date to check
 * @return true if date is today else false
 */
fun isToday(date: Date): Boolean {
    return DateUtils.isToday(date.time)
}
/**
 * [isYesterday] checks given date is yesterday
 * @param date: date to check
 * @return true date is yesterday else false
 */
fun isYesterday(date: Date): Boolean {
    // Adding one day moves a timestamp from yesterday into today, so DateUtils.isToday matches it.
    return DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)
}
/**
 * [hoursDiff] gets hours difference from given date
 * @param date: date to check
 * @return hours difference from now in integer
 */
fun hoursDiff(date: Date): Int {
    // Integer division truncates, so 7,199,999 ms ago gives 1 hour.
    return ((Date().time - date.time) / HOUR_MILLIS).toInt()
}
/**
 * [minutesDiff] gets minutes difference from given date
 * @param date: date to check
 * @return minutes difference from now in integer
 */
fun minutesDiff(date: Date): Int {

    return ((Date().time - date.time) / MINUTE_MILLIS).toInt()
}
