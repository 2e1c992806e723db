// Stand-in for CameraX's surface request, which keeps the surface it is given.
package core

import android.util.Size
import android.view.Surface
import java.util.function.Consumer
import java.util.concurrent.Executor

class SurfaceRequest(val resolution: Size) {
    var surface: Surface? = null
    var executor: Executor? = null
    var resultListener: Consumer<SurfaceRequestResult>? = null

    /**
     * A later call overwrites the earlier one here, while CameraX tells the listener that a
     * surface was already provided.
     */
    fun provideSurface(surface: Surface, executor: Executor, resultListener: Consumer<SurfaceRequestResult>) {
        this.surface = surface
        this.executor = executor
        this.resultListener = resultListener
    }
}

class SurfaceRequestResult(val resultCode: Int, val surface: Surface?)
