// Stand-in for the camera plugin's acknowledgements of Dart replies that carry nothing; each
// leaves its object in [acks] as a trace.
package io.flutter.plugins.camerax

val acks = mutableListOf<Any>()

class AnalyzerHostApiImpl { object AnalyzerImpl { @JvmStatic fun a(reply: Void?) { acks += this } } }

object CameraInfoHostApiImpl { @JvmStatic fun f(reply: Void?) { acks += this } }

object ImageProxyHostApiImpl { @JvmStatic fun c(reply: Void?) { acks += this } }

object PendingRecordingHostApiImpl { @JvmStatic fun e(reply: Void?) { acks += this } }

object ProcessCameraProviderHostApiImpl { @JvmStatic fun i(reply: Void?) { acks += this } }
