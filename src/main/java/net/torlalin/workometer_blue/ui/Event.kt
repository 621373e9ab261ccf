package net.torlalin.workometer_blue.ui

/**
 * Wraps a value that is exposed through LiveData but must be acted on only once, such as a
 * navigation or a button click. Observers read it with [getContentIfNotHandled] (see
 * [EventObserver]); code that only needs to look at the value uses [peekContent].
 */
open class Event<out T>(private val content: T) {

    /**
     * Becomes true on the first call of [getContentIfNotHandled] and stays true.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null on every later call.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content whether or not it has been handled, without marking it handled.
     */
    fun peekContent(): T = content
}
