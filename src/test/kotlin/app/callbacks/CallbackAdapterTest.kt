/*
 * Checks CallbackAdapter, which wraps one target object under an integer kind and answers through
 * many callback interfaces: sinks, receivers, cursor functions, future resolvers, task listeners,
 * message handlers, replies and predicates. Each test builds a fresh adapter around a real target,
 * calls one interface method, and asserts the effect on the target or on a recording lambda. The
 * kind is varied only where the tests pair it with a distinct outcome. Examples are
 * attachCompleter storage, invoke forwarding, onComplete handling, and the host or Flutter API
 * types given to onMessage and reply.
 */
package app.callbacks

import android.content.Intent
import android.database.MatrixCursor
import android.location.Location
import barcode.BarcodeScanner
import com.google.firebase.messaging.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.TopicsSubscriber
import com.google.firebase.messaging.l0_2
import common.DeviceInfo
import common.Player
import delivery.Dispatcher
import futures.CallbackToFutureAdapter
import futures.CallbackToFutureAdapter.Completer
import geolocation.LocationMapper
import imagecapture.RequestWithCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import logevents.LogEventDropped.Reason.MESSAGE_TOO_OLD
import matching.MatchCandidate
import payloads.Payload
import persistence.SQLiteEventStore
import tasks.Task
import workaround.WaitForRepeatingRequestStart
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    @Test
    fun positionGoesToSinkAsMap() {
        val l = Location("gps").apply { latitude = 1.5; longitude = 2.5 }
        var got: Any? = null
        CallbackAdapter(0, EventChannel.EventSink { got = it }).onPositionChanged(l)
        assertEquals(LocationMapper.toHashMap(l), got)
        // The map uses the key latitude, so the 1.5 set on the Location comes back unchanged.
        assertEquals(1.5, (got as Map<*, *>)["latitude"])
    }

    @Test
    fun payloadGoesToReceiver() {
        val p = Payload()
        var got: Payload? = null
        CallbackAdapter(0, Dispatcher.Receiver { got = it }).accept(p)
        // assertSame requires the receiver to get the very Payload instance, not an equal one.
        assertSame(p, got)
    }

    @Test
    fun rowsRecordedAsDroppedTooOld() {
        val store = SQLiteEventStore()
        val c = MatrixCursor(arrayOf("count", "log_source"))
        c.addRow(arrayOf(3, "a")); c.addRow(arrayOf(2, "b")); c.addRow(arrayOf(4, "a"))
        CallbackAdapter(0, store).apply(c)
        // Rows are grouped by log_source and their counts summed as Long: a gives 3 + 4 = 7, b
        // gives 2, each recorded with reason MESSAGE_TOO_OLD.
        assertEquals(mapOf(("a" to MESSAGE_TOO_OLD) to 7L, ("b" to MESSAGE_TOO_OLD) to 2L), store.dropped)
    }

    @Suppress("UNCHECKED_CAST")
    private fun checkCompleter(kind: Int, target: Any, label: String, stored: () -> Completer<*>?) {
        val a = CallbackAdapter(kind, target)
        val f = CallbackToFutureAdapter.getFuture(a)
        (stored() as Completer<Any?>).set("done")
        assertEquals("done", f.get())
        assertEquals(label, a.attachCompleter(Completer()))
    }

    @Test
    fun kind1StoresCompleterOnRepeatingRequestWait() {
        val w = WaitForRepeatingRequestStart()
        // The expected label embeds the target's toString, so it differs for each
        // WaitForRepeatingRequestStart instance.
        checkCompleter(1, w, "WaitForRepeatingRequestStart[$w]") { w.startStreamingCompleter }
    }

    @Test
    fun otherKindsStoreCompleterOnCaptureRequest() {
        val r = RequestWithCallback()
        // Kind 2 is the case checked for kinds other than 1; the completer lands in
        // completeCompleter and the label is fixed.
        checkCompleter(2, r, "RequestCompleteFuture") { r.completeCompleter }
    }

    @Test
    fun onlyKind4ForwardsDeviceInfo() {
        val info = DeviceInfo()
        val got = mutableListOf<DeviceInfo>()
        val listener = Player.Listener { got += it }
        CallbackAdapter(4, info).invoke(listener)
        // Kind 3 gets the same listener, and the list must still hold info only once, from the
        // kind 4 call.
        CallbackAdapter(3, info).invoke(listener)
        assertEquals(listOf(info), got)
    }

    @Test
    fun kind12EndsWakefulHold() {
        // The intent starts marked wakeful; completing a task with a null result under kind 12
        // must strip that extra.
        val i = Intent().putExtra(l0_2.WAKEFUL, true)
        CallbackAdapter(12, i).onComplete(Task(null))
        assertFalse(i.hasExtra(l0_2.WAKEFUL))
    }

    @Test
    fun otherKindsCloseScanner() {
        val s = BarcodeScanner()
        // Under kind 0, completion closes the scanner even though the task result is null.
        CallbackAdapter(0, s).onComplete(Task(null))
        assertTrue(s.isClosed)
    }

    @Test
    fun hostApiByKindRepliesResultOrError() {
        var got: Any? = null
        val reply = BasicMessageChannel.Reply<Any?> { got = it }
        // Arguments arrive as a list; this API joins 1 and 2 into "1+2", and the reply wraps the
        // value in a one-element list.
        CallbackAdapter(17, GeneratedCameraXLibrary.CameraControlHostApi { it.joinToString("+") }).onMessage(listOf(1, 2), reply)
        assertEquals(listOf("1+2"), got)
        // The thrown IllegalStateException is turned into a reply of simple class name, message
        // and null details instead of escaping.
        CallbackAdapter(0, GeneratedCameraXLibrary.RecordingHostApi { error("boom") }).onMessage(listOf<Any>(), reply)
        assertEquals(listOf("IllegalStateException", "boom", null), got)
    }

    @Test
    fun topicSyncFollowsAutoInitThenDataCollectionDefault() {
        // Each triple is autoInit, data collection default and expected sync: a non-null autoInit
        // decides alone, so true syncs even with default false, and only null falls back to the
        // default.
        for ((autoInit, default, sync) in listOf(
            Triple(true, false, true), Triple(false, true, false),
            Triple(null, true, true), Triple(null, false, false))) {
            val s = TopicsSubscriber()
            CallbackAdapter(0, FirebaseMessaging(FirebaseApp(default), autoInit)).onSuccess(s)
            // The message names the case, such as null/false, since the loop would otherwise hide
            // which triple failed.
            assertEquals("$autoInit/$default", sync, s.syncStarted)
        }
    }

    @Test
    fun replyGoesToFlutterApiOfKind() {
        val got = mutableListOf<Any?>()
        CallbackAdapter(21, GeneratedCameraXLibrary.FocusMeteringResultFlutterApi.Reply { got += it }).reply("f")
        CallbackAdapter(25, GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply { got += it }).reply("p")
        CallbackAdapter(0, GeneratedCameraXLibrary.RecorderFlutterApi.Reply { got += it }).reply("r")
        // Each reply reaches only its own lambda, so the list keeps call order f, p, r.
        assertEquals(listOf("f", "p", "r"), got)
    }

    @Test
    fun matchesEqualCandidateOnly() {
        val a = CallbackAdapter(0, MatchCandidate("x"))
        // test compares by equality, not identity: a second MatchCandidate with x matches, one
        // with y does not.
        assertTrue(a.test(MatchCandidate("x")))
        assertFalse(a.test(MatchCandidate("y")))
    }
}
