// Stand-in for CameraX's audio source: its state and the buffer provider it reads into.
package audiosource

import buffer.BufferProvider

open class AudioSource(var state: InternalState, var bufferProvider: BufferProvider?) {
    enum class InternalState { CONFIGURED, STARTED, RELEASED }

    open fun resetBufferProvider(bufferProvider: BufferProvider?) { this.bufferProvider = bufferProvider }
}
