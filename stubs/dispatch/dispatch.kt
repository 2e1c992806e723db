// Stand-in for an event receiver, handed in by its caller, and an event waiting for it.
package dispatch

fun interface EventReceiver {
    fun onEvent(first: Any?, second: Any?)

    class PendingEvent(val first: Any?, val second: Any?)
}
