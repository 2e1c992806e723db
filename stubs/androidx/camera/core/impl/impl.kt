// Stand-in for CameraX's core implementation types: capture callbacks and configs with their tag
// bundle, the live-data observable, and a handed-in callback.
package androidx.camera.core.impl

/** What the camera tells a capture's callbacks. */
open class CameraCaptureCallback {
    open fun onCaptureCompleted(tagBundle: TagBundle) {}

    open fun onCaptureFailed(reason: Int) {}
}

class TagBundle { val mTagMap = HashMap<String, Any?>() }

class CaptureConfig {
    class Builder {
        val mMutableTagBundle = TagBundle()

        /** The callbacks the camera calls for this capture. */
        val cameraCaptureCallbacks = mutableListOf<CameraCaptureCallback>()

        fun addCameraCaptureCallback(callback: CameraCaptureCallback) { cameraCaptureCallbacks += callback }

        fun removeCameraCaptureCallback(callback: CameraCaptureCallback) = cameraCaptureCallbacks.remove(callback)
    }
}

class SessionConfig {
    class Builder { val mCaptureConfigBuilder = CaptureConfig.Builder() }
}

class LiveDataObservable<T> {
    val mLiveData = MutableLiveData<Result<T>>()

    class MutableLiveData<V> { var value: V? = null }

    class Result<T>(val mValue: T?, val mError: Throwable? = null)
}

class y1_2 { fun interface c_2 { fun a() } }
