/*
 * Writes formatted messages to Android's log under a tag, gated by a configured level. A shared
 * instance is set by `configure` and read by `instance`, so `configure` must run first.
 */
package im.arena.commons

import android.util.Log

class Logger(private val logLevel: LogLevel, private val tag: String) {

    fun debug(format: String, vararg extra: Any) {
        if (shouldLog(LogLevel.DEBUG)) {
            Log.d(tag, String.format(format, *extra))
        }
    }

    fun error(error: Throwable?, format: String, vararg extra: Any) {
        // Errors are gated on DEBUG too, so a NONE logger prints nothing at all.
        if (shouldLog(LogLevel.DEBUG)) {
            Log.e(tag, String.format(format, *extra), error)
        }
    }

    /**
     * Checks if `level` should be printed with regards to the current `logLevel`.
     *
     * @param level The given level to assert
     */
    private fun shouldLog(level: LogLevel): Boolean {
        // Compares ordinals. A DEBUG logger checking DEBUG gives 1 vs 1, which is 0, so it logs. A
        // NONE logger gives 0 vs 1, which is -1, so it stays silent.
        return this.logLevel.compareTo(level) >= 0;
    }

    companion object {
        private const val DEFAULT_TAG = "Logger"
        private const val EXCEPTION_MESSAGE = "Logger not configured! Call Logger.configure() in Application's onCreate() method."

        private lateinit var logger: Logger

        private fun checkInitialized() {
            // Calling `instance` before `configure` throws IllegalAccessException.
            if (!::logger.isInitialized) {
                throw IllegalAccessException(EXCEPTION_MESSAGE)
            }
        }

        @Throws(IllegalAccessException::class)
        fun instance(): Logger {
            checkInitialized()
            return logger
        }

        fun configure(logLevel: LogLevel = LogLevel.NONE, tag: String? = null) {
            // Each call replaces the shared instance. A null tag becomes DEFAULT_TAG.
            this.logger = Logger(logLevel, tag ?: DEFAULT_TAG)
        }
    }
}
