// Stand-in for CameraX's surface processor, its input-surface releaser and its GL renderer.
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import core.SurfaceRequestResult
import java.util.function.Consumer
import java.util.concurrent.Executor

class SurfaceProcessor(val glHandler: Handler) : SurfaceTexture.OnFrameAvailableListener {
    var inputSurfaceCount = 0
    val renderer = OpenGlRenderer()
    val glExecutor = Executor { glHandler.post(it) }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {}
}

/** A plain stand-in for the GL renderer: it knows its thread and texture and draws nothing. */
class OpenGlRenderer {
    private var glThread: Thread? = null
    var externalTextureId = -1
        private set

    fun init() {
        glThread = Thread.currentThread()
        externalTextureId = 1
    }

    fun checkInitialized(initialized: Boolean) = check((glThread != null) == initialized) { "Renderer initialized: ${!initialized}" }

    fun checkGlThread() = check(Thread.currentThread() === glThread) { "Not on the GL thread" }
}

/** Once the request is done with the input surface, releases it and its texture. */
class InputSurfaceReleaser(val processor: SurfaceProcessor, val texture: SurfaceTexture, val surface: Surface) :
    Consumer<SurfaceRequestResult> {
    override fun accept(t: SurfaceRequestResult) {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.inputSurfaceCount--
    }
}
