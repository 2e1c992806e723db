// Stand-in for the Flutter engine's channel interfaces, handed in by the engine.
package io.flutter.plugin.common

class BasicMessageChannel {
    fun interface MessageHandler<T> { fun onMessage(message: T, reply: Reply<T>) }

    fun interface Reply<T> { fun reply(reply: T) }
}

class EventChannel {
    fun interface EventSink { fun success(event: Any?) }
}

class MethodChannel {
    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }
}
