/*
 * Social network providers with their lowercase string keys, plus `normalize` to map free text
 * onto them.
 */
package im.arena.commons

import androidx.annotation.Keep

@Keep
enum class Provider(val value: String) {
    TWITTER("twitter"),
    FACEBOOK("facebook"),
    YOUTUBE("youtube"),
    INSTAGRAM("instagram"),
    UNKNOWN("unknown");

    companion object {
        fun normalize(provider: String?): Provider {
            // Lowercasing makes matching case-insensitive, so "YouTube" maps to YOUTUBE. Null or
            // unmatched input gives UNKNOWN.
            val normalized = provider?.toLowerCase()

            return when(normalized) {
                TWITTER.value -> TWITTER
                FACEBOOK.value -> FACEBOOK
                YOUTUBE.value -> YOUTUBE
                INSTAGRAM.value -> INSTAGRAM
                else -> UNKNOWN
            }
        }
    }
}
