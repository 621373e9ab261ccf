/*
 * Passes each Event's content to the callback only when getContentIfNotHandled returns it
 * non-null.
 */
package net.torlalin.workometer_blue.ui

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>?> {

    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    }
}
