// Stand-in for the player engine: the parts of the player, its playback info and its messages
// that the callbacks read and write.
package exoplayer

import common.Timeline

class PlaylistTimeline(val timelines: Array<Timeline>) :
    Timeline(timelines.fold(mapOf()) { all, timeline -> all + timeline.periodOffsetsUs })

data class MediaPeriodId(val periodUid: Any, val adGroupIndex: Int = -1) {
    fun isAd() = adGroupIndex != -1
}

class PlaybackInfo(val timeline: Timeline, val periodId: MediaPeriodId, val positionUs: Long, val discontinuityStartPositionUs: Long)

class ExoPlayerImpl(var playbackInfo: PlaybackInfo, val mediaSourceHolderSnapshots: List<MediaSourceHolderSnapshot>) {
    var pendingOperationAcks = 0
    var pendingDiscontinuity = false
    var pendingDiscontinuityReason = 0
    var maskingWindowIndex = 0
    var maskingWindowPositionMs = 0L
    val period = Timeline.Period()

    /** The reason and position of the last reported discontinuity. */
    var reportedDiscontinuity: Pair<Int, Long>? = null

    fun updatePlaybackInfo(info: PlaybackInfo, timelineChangeReason: Int, positionDiscontinuity: Boolean,
                           discontinuityReason: Int, discontinuityPositionUs: Long, mediaItemTransitionReason: Int) {
        playbackInfo = info
        if (positionDiscontinuity) reportedDiscontinuity = discontinuityReason to discontinuityPositionUs
    }

    class MediaSourceHolderSnapshot(var timeline: Timeline)
}

class ExoPlayerImplInternal {
    class PlaybackInfoUpdate(val playbackInfo: PlaybackInfo, val operationAcks: Int,
                             val positionDiscontinuity: Boolean = false, val discontinuityReason: Int = 0)
}

class ExoPlaybackException(message: String) : Exception(message)

class PlayerMessage(val target: Target, val type: Int, val payload: Any?) {
    var isProcessed = false
    var isDelivered = false
    var isCanceled = false

    fun interface Target { fun handleMessage(type: Int, payload: Any?) }

    /**
     * Delivered is overwritten and no waiter is woken, while the Media3 message ORs it in and
     * notifies blocked threads.
     */
    fun markAsProcessed(delivered: Boolean) {
        isDelivered = delivered
        isProcessed = true
    }

    /**
     * Cancels without the Media3 check that the message was sent first.
     */
    fun cancel() {
        isCanceled = true
        markAsProcessed(false)
    }
}

class PlayerCallbacks { interface Callback }
