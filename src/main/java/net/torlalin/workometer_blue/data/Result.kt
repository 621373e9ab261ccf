package net.torlalin.workometer_blue.data

/**
 * Outcome of a suspend call. A lost login has no status of its own: callers branch on exactly
 * these three, so loggedOut reports ERROR with the server's message.
 */
data class Result<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {
        fun <T> success(data: T): Result<T> = Result(Status.SUCCESS, data, null)

        fun <T> error(message: String): Result<T> = Result(Status.ERROR, null, message)

        fun <T> loggedOut(message: String): Result<T> = Result(Status.ERROR, null, message)
    }
}
