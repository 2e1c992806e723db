/*
 * Adapts one object to many single-method callback interfaces by casting the stored target to
 * whatever each callback expects and forwarding the call to it. Where one interface serves several
 * targets (attachCompleter, invoke, onComplete, onMessage, reply), the kind field picks the
 * branch. The adapter never changes its own fields. A kind that does not match the target's real
 * type surfaces as a ClassCastException when the callback fires, not at construction.
 */
package app.callbacks

import android.content.Intent
import android.database.Cursor
import android.location.Location

import barcode.BarcodeScanner
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.TopicsSubscriber
import common.DeviceInfo
import common.Player
import delivery.Dispatcher
import exoplayer.PlayerCallbacks
import futures.CallbackToFutureAdapter
import geolocation.LocationMapper
import geolocation.PositionChangedCallback
import imagecapture.RequestWithCallback
import logevents.LogEventDropped
import matching.MatchCandidate
import matching.MatchTarget
import payloads.Payload
import persistence.SQLiteEventStore
import source.SourceCallbacks
import tasks.OnCompleteListener
import tasks.OnSuccessListener
import tasks.Task
import util.ListenerSet
import util.ValueConsumer
import workaround.WaitForRepeatingRequestStart

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary

import java.util.function.Predicate

/**
 * kind and target are fixed at construction, so the pairing chosen by the creator decides every
 * cast below; callbacks that ignore kind always cast target to one type.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any?,
) : CallbackToFutureAdapter.Resolver<Any?>,
    ListenerSet.Event<Any?>,
    PlayerCallbacks.Callback,
    SourceCallbacks.Callback,
    ValueConsumer<Any?>,
    PositionChangedCallback,
    SQLiteEventStore.Function<Any?, Any?>,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    Predicate<Any?>,
    BasicMessageChannel.MessageHandler<Any?>,
    BasicMessageChannel.Reply<Any?>
{
    /**
     * Converts the fix to a map with LocationMapper and pushes it as a success event, so every
     * position change becomes one event on the stream.
     */
    override fun onPositionChanged(location: Location) {
        val events = target as EventChannel.EventSink
        events.success(LocationMapper.toHashMap(location))
    }

    override fun accept(p0: Any?) {
        (target as Dispatcher.Receiver).receive(p0 as Payload?)
    }

    /**
     * Each cursor row is read as (count in column 0, log source in column 1) and recorded as
     * dropped for MESSAGE_TOO_OLD. For example, rows (3, "a") and (1, "b") record 3 drops for "a"
     * and 1 for "b". An empty cursor records nothing, and the result is always null.
     */
    override fun apply(p0: Any?): Any? {
        val cl = target as SQLiteEventStore
        val result = p0 as Cursor
        while (result.moveToNext()) {
            val count = result.getInt(0)
            val logSource = result.getString(1)
            cl.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, logSource)
        }
        return null
    }

    /**
     * Kind 1 hands the completer to a WaitForRepeatingRequestStart and returns a label built from
     * that request's string form. Every other kind treats target as a RequestWithCallback and
     * returns a fixed label.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): String {
        return when(kind) {
            1 -> {
                val request = target as WaitForRepeatingRequestStart
                request.startStreamingCompleter = completer
                "WaitForRepeatingRequestStart[" + request + "]"
            }
            else -> {
                (target as RequestWithCallback).completeCompleter = completer
                "RequestCompleteFuture"
            }
        }
    }

    /**
     * Only kind 4 acts: it tells the given listener that the device info changed to the target.
     * Every other kind ignores the call.
     */
    override fun invoke(p0: Any?) {
        when(kind) {
            4 -> {
                val cl = target as DeviceInfo
                (p0 as Player.Listener).onDeviceInfoChanged((cl))
            }
            else -> {
            }
        }
    }

    /**
     * The completed task is never inspected, so success and failure are handled alike. Kind 12
     * passes the target intent on, and any other kind closes the scanner.
     */
    override fun onComplete(p0: Task<Any?>) {
        when(kind) {
            12 -> com.google.firebase.messaging.l0_2.a(target as Intent?)
            else -> (target as BarcodeScanner).close()
        }
    }

    /**
     * Routes an incoming channel message and its reply to the host API handler chosen by kind. Any
     * kind not listed falls to RecordingHostApi.
     */
    override fun onMessage(p0: Any?, p1: BasicMessageChannel.Reply<Any?>) {
        when(kind) {
            15 -> GeneratedCameraXLibrary.AspectRatioStrategyHostApi.a((target as GeneratedCameraXLibrary.AspectRatioStrategyHostApi), p0, p1)
            16 -> GeneratedCameraXLibrary.Camera2CameraInfoHostApi.a((target as GeneratedCameraXLibrary.Camera2CameraInfoHostApi), p0, p1)
            17 -> GeneratedCameraXLibrary.CameraControlHostApi.d((target as GeneratedCameraXLibrary.CameraControlHostApi), p0, p1)
            18 -> GeneratedCameraXLibrary.CameraInfoHostApi.d((target as GeneratedCameraXLibrary.CameraInfoHostApi), p0, p1)
            19 -> GeneratedCameraXLibrary.CameraSelectorHostApi.a((target as GeneratedCameraXLibrary.CameraSelectorHostApi), p0, p1)
            20 -> GeneratedCameraXLibrary.DeviceOrientationManagerHostApi.c((target as GeneratedCameraXLibrary.DeviceOrientationManagerHostApi), p0, p1)
            22 -> GeneratedCameraXLibrary.ImageCaptureHostApi.b((target as GeneratedCameraXLibrary.ImageCaptureHostApi), p0, p1)
            23 -> GeneratedCameraXLibrary.ImageProxyHostApi.a((target as GeneratedCameraXLibrary.ImageProxyHostApi), p0, p1)
            24 -> GeneratedCameraXLibrary.LiveDataHostApi.a((target as GeneratedCameraXLibrary.LiveDataHostApi), p0, p1)
            26 -> GeneratedCameraXLibrary.PreviewHostApi.a((target as GeneratedCameraXLibrary.PreviewHostApi), p0, p1)
            27 -> GeneratedCameraXLibrary.ProcessCameraProviderHostApi.d((target as GeneratedCameraXLibrary.ProcessCameraProviderHostApi), p0, p1)
            else -> GeneratedCameraXLibrary.RecordingHostApi.a((target as GeneratedCameraXLibrary.RecordingHostApi), p0, p1)
        }
    }

    /**
     * An explicit auto-init setting wins; when none is set, the app's data-collection default
     * decides. The default is read while holding both the autoInit lock and then the storage lock,
     * in that order. Topic sync starts only when the outcome is true.
     */
    override fun onSuccess(p0: Any?) {
        val messaging = target as FirebaseMessaging
        val subscriber = p0 as TopicsSubscriber
        val autoInit = messaging.autoInit
        val enabled = synchronized(autoInit) {
            autoInit.initialize()
            val autoInitEnabled = autoInit.autoInitEnabled
            if (autoInitEnabled != null) {
                autoInitEnabled
            } else {
                val app = messaging.firebaseApp
                app.checkNotDeleted()
                val storage = app.dataCollectionConfigStorage.get()
                synchronized(storage) {
                    storage.dataCollectionDefaultEnabled
                }
            }
        }
        if (enabled) {
            subscriber.startTopicsSyncIfNecessary()
        }
    }

    /**
     * Passes the channel's reply value to the Flutter API handler for kind 21 or 25; any other
     * kind goes to RecorderFlutterApi.
     */
    override fun reply(p0: Any?) {
        when(kind) {
            21 -> GeneratedCameraXLibrary.FocusMeteringResultFlutterApi.a(target as GeneratedCameraXLibrary.FocusMeteringResultFlutterApi.Reply, p0)
            25 -> GeneratedCameraXLibrary.PendingRecordingFlutterApi.a(target as GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply, p0)
            else -> GeneratedCameraXLibrary.RecorderFlutterApi.a(target as GeneratedCameraXLibrary.RecorderFlutterApi.Reply, p0)
        }
    }

    /**
     * Matches when the candidate's equals accepts the target, so that equals method decides the
     * result.
     */
    override fun test(p0: Any?): Boolean {
        val cl = target as MatchTarget
        val candidate = p0 as MatchCandidate
        return candidate.equals(cl)
    }

}
