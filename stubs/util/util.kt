// Stand-in for the player's utilities: listener events, value consumers and logging.
package util

import android.util.Log

class ListenerSet {
    fun interface Event<T> { fun invoke(listener: T) }
}

fun interface ValueConsumer<T> { fun accept(value: T) }

object Logger {
    fun error(tag: String, message: String, throwable: Throwable?) { Log.e(tag, message, throwable) }
}
