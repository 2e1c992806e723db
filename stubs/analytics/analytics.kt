// Stand-in for the player's analytics listener, handed in by its caller.
package analytics

import source.MediaLoadData

fun interface PlaybackAnalyticsListener {
    fun onMediaLoadData(eventTime: EventTime, mediaLoadData: MediaLoadData)

    class EventTime
}
