/*
 * Pairs a load status with optional data and error. Nothing ties which of those fields are set to
 * the status.
 */
package im.arena.commons

class ViewData<out D : Any>(val status: Status, val data: D? = null, val error: Throwable? = null) {

    enum class Status {
        LOADING, SUCCESS, ERROR
    }
}
