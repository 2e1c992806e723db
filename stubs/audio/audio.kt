// Stand-in for the player's audio renderer: its event listener and dispatcher, the sink's types.
package audio

import android.os.Handler

/** Audio events, handed in by the player's caller. */
interface AudioRendererEventListener {
    fun onAudioSinkError(audioSinkError: Exception?)

    fun onAudioTrackInitialized(audioTrackConfig: AudioSink.AudioTrackConfig?)

    class EventDispatcher(val handler: Handler?, val listener: AudioRendererEventListener)
}

interface AudioSink {
    interface Listener

    class AudioTrackConfig
}

class MediaCodecAudioRenderer(val eventDispatcher: AudioRendererEventListener.EventDispatcher) {
    class AudioSinkListener(val renderer: MediaCodecAudioRenderer) : AudioSink.Listener
}
