// Stand-in for the event store: it keeps the tally of dropped events per log source and reason.
package persistence

import logevents.LogEventDropped

class SQLiteEventStore {
    val dropped = HashMap<Pair<String, LogEventDropped.Reason>, Long>()

    fun recordLogEventDropped(count: Long, reason: LogEventDropped.Reason, logSource: String) {
        dropped.merge(logSource to reason, count, Long::plus)
    }

    fun interface Function<T, R> { fun apply(input: T): R }
}
