package app.callbacks

// A capture session that tells its state callback when it has finished (TaskRunner kind 2).
open class CaptureSessionBase : SynchronizedCaptureSession {
    lateinit var stateCallback: SynchronizedCaptureSession.StateCallback
}
