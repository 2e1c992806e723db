// Stand-in for the player's media sources: a progressive period, its source, load data.
package source

import extractor.SeekMap

class MediaLoadData

class SourceCallbacks { interface Callback }

class ProgressiveMediaPeriod(val listener: Any?, val icyHeaders: Any? = null, val isLengthKnown: Boolean = true) {
    var seekMap: SeekMap? = null
    var durationUs = 0L
    var isLive = false
    var dataType = 0
    var prepared = false

    /**
     * Only waits for a seek map, while Media3 also waits for every sample queue's format.
     */
    fun maybeFinishPrepare() { if (seekMap != null) prepared = true }
}

class ProgressiveMediaSource {
    var timelineDurationUs = 0L
    var timelineIsSeekable = false
    var timelineIsLive = false

    fun onSourceInfoRefreshed(durationUs: Long, isSeekable: Boolean, isLive: Boolean) {
        timelineDurationUs = durationUs
        timelineIsSeekable = isSeekable
        timelineIsLive = isLive
    }
}
