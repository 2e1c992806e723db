// Stand-in for the reasons an event is dropped.
package logevents

class LogEventDropped {
    enum class Reason { MESSAGE_TOO_OLD }
}
