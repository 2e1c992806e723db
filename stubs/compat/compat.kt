// Stand-in for CameraX's compat wrappers, each holding the Android callback it wraps.
package compat

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager

class CameraCaptureSessionCompat {
    class StateCallbackExecutorWrapper(val wrappedCallback: CameraCaptureSession.StateCallback)
}

class CameraDeviceCompat {
    class StateCallbackExecutorWrapper(val wrappedCallback: CameraDevice.StateCallback)
}

class CameraManagerCompat {
    class AvailabilityCallbackExecutorWrapper(val wrappedCallback: CameraManager.AvailabilityCallback)
}
