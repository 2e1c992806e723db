package app.callbacks

import android.hardware.camera2.TotalCaptureResult

class CameraControlImpl {
    // Receives every capture result of the session and hands it to the listeners (TaskRunner kind 0).
    class SessionCallback {
        val resultListeners: MutableSet<CaptureResultListener> = HashSet()
    }

    // Answers true once it is done, which takes it off the session callback.
    fun interface CaptureResultListener {
        fun onCaptureResult(result: TotalCaptureResult?): Boolean
    }
}
