package app.callbacks

import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.TagBundle

import futures.CallbackToFutureAdapter

// Completes the still-capture future when the capture completes, fails it when the capture fails.
class StillCaptureCallback(val completer: CallbackToFutureAdapter.Completer<Any?>) : CameraCaptureCallback() {
    override fun onCaptureCompleted(tagBundle: TagBundle) {
        completer.set(null)
    }

    override fun onCaptureFailed(reason: Int) {
        completer.setException(IllegalStateException("Capture failed with reason $reason"))
    }
}
