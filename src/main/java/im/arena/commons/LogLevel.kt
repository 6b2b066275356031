/*
 * Ordered log levels. Logger compares their declaration order, so DEBUG ranks above NONE.
 */
package im.arena.commons

import androidx.annotation.Keep

@Keep
enum class LogLevel {
    NONE, DEBUG
}
