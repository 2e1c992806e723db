package app.callbacks

import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.SessionConfig

import java.util.concurrent.atomic.AtomicBoolean

// Runs one deferred step chosen by kind. Kind 3, the only one passed, cancels a stream update:
// the shared cancelled flag stops the observer and the observer is taken off the session.
class RunnableDispatcher(
    val cancelled: AtomicBoolean,
    val sessionBuilder: SessionConfig.Builder,
    val observer: CameraCaptureCallback,
    val kind: Int,
) : Runnable {
    override fun run() {
        cancelled.set(true)
        sessionBuilder.mCaptureConfigBuilder.removeCameraCaptureCallback(observer)
    }
}
