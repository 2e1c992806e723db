// Stand-in for CameraX's stream-update callback: the first completed capture tagged with its
// completer's hash completes it, unless cancelled, and takes the callback off the session.
package video

import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.TagBundle
import futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicBoolean

class StreamUpdateCallback(
    private val cancelled: AtomicBoolean,
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val sessionBuilder: SessionConfig.Builder,
) : CameraCaptureCallback() {
    override fun onCaptureCompleted(tagBundle: TagBundle) {
        if (tagBundle.mTagMap["androidx.camera.video.VideoCapture.streamUpdate"] != completer.hashCode()) return
        if (!cancelled.get()) completer.set(null)
        sessionBuilder.mCaptureConfigBuilder.removeCameraCaptureCallback(this)
    }
}
