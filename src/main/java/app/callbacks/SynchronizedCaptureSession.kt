/*
 * Lets a session tell its state callback that it finished.
 */
package app.callbacks

interface SynchronizedCaptureSession {
    fun interface StateCallback {
        fun onSessionFinished(session: SynchronizedCaptureSession?)
    }
}
