/*
 * Checks TaskRunner, a Runnable made from a kind, a target and an optional argument, whose run
 * performs the step the kind selects on that target. Every test goes through run, which builds and
 * runs the task at once. The test then reads the effect from the target or from got, the log
 * shared by the MethodChannel result and audio listener fakes. Steps that post to the main
 * looper's Handler are only seen after idle drains it, and idle can advance the clock to release
 * delayed work.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.y1_2
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import async.CompletableTask
import audio.AudioRendererEventListener
import audio.AudioSink
import audio.MediaCodecAudioRenderer
import audiosource.AudioSource
import audiosource.AudioSource.InternalState.*
import buffer.BufferProvider
import codec.CodecTask
import common.Timeline
import compat.CameraCaptureSessionCompat
import compat.CameraDeviceCompat
import compat.CameraManagerCompat
import concurrent.DeferredCompletion
import core.SurfaceRequest
import core.SurfaceRequestResult
import dispatch.EventReceiver
import exoplayer.*
import extractor.SeekMap
import java.util.function.Consumer
import futures.CallbackToFutureAdapter.Completer
import io.flutter.plugin.common.MethodChannel
import ops.BaseOperation
import processing.SurfaceProcessor
import res.ResourcesCompat
import source.ProgressiveMediaPeriod
import source.ProgressiveMediaSource
import sqlite.Database
import sqlite.DatabaseTask
import sqlite.DatabaseWorker
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val h = Handler(Looper.getMainLooper())
    private val got = mutableListOf<Any?>()
    private val res = object : MethodChannel.Result {
        override fun success(result: Any?) { got += result }
        // Only the error code is logged, so a failing step shows up as a string such as
        // sqlite_error.
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { got += errorCode }
    }
    private val audio = object : AudioRendererEventListener {
        override fun onAudioSinkError(audioSinkError: Exception?) { got += audioSinkError }
        override fun onAudioTrackInitialized(audioTrackConfig: AudioSink.AudioTrackConfig?) { got += audioTrackConfig }
    }

    /**
     * Builds and runs one TaskRunner synchronously; argument defaults to null for kinds that need
     * only a target.
     */
    fun run(kind: Int, target: Any?, argument: Any? = null) = TaskRunner(kind, target, argument).run()
    /**
     * Advances the shadow main looper's clock by ms and runs everything due, so delayed posts fire
     * only once their time is reached.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun listenersAnsweringTrueTakenOff() {
        val cb = CameraControlImpl.SessionCallback()
        val done = CameraControlImpl.CaptureResultListener { got += 1; true }
        val keep = CameraControlImpl.CaptureResultListener { got += 2; false }
        cb.resultListeners += listOf(done, keep)
        // Each listener is called once: the one answering true is removed and the one answering
        // false stays, so two calls are logged and only keep remains.
        run(0, cb)
        assertEquals(setOf(keep), cb.resultListeners)
        assertEquals(2, got.size)
    }

    @Test fun runsC2() {
        run(1, y1_2.c_2 { got += 1 })
        assertEquals(listOf(1), got)
    }

    @Test fun sessionFinishedToStateCallback() {
        val base = CaptureSessionBase().apply { stateCallback = SynchronizedCaptureSession.StateCallback { got += it } }
        // Kind 2 hands the argument to the base's state callback as the finished session.
        run(2, base, base)
        assertEquals(listOf(base), got)
    }

    @Test fun cameraCallbacksReachWrappedOnes() {
        var dev: CameraDevice? = null
        var ses: CameraCaptureSession? = null
        val dc = object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { dev = camera }
            override fun onDisconnected(camera: CameraDevice) { got += camera }
            override fun onError(camera: CameraDevice, error: Int) {}
        }
        val sc = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) { ses = session }
            override fun onConfigureFailed(session: CameraCaptureSession) {}
            override fun onActive(session: CameraCaptureSession) { got += session }
        }
        val cm = context.getSystemService(CameraManager::class.java)!!
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        // Opening the shadow camera and creating the session both complete through the handler, so
        // each needs idle before dev and ses are set.
        cm.openCamera("0", dc, h); idle()
        dev!!.createCaptureSession(listOf(Surface(SurfaceTexture(0))), sc, h); idle()
        // Clearing drops callbacks fired during setup, so only the three wrapped calls below are
        // counted.
        got.clear()
        // Kinds 3, 4 and 5 reach onActive for the session, onDisconnected for the device and
        // onCameraAvailable for the id, the only methods here that log.
        run(3, CameraCaptureSessionCompat.StateCallbackExecutorWrapper(sc), ses)
        run(4, CameraDeviceCompat.StateCallbackExecutorWrapper(dc), dev)
        run(5, CameraManagerCompat.AvailabilityCallbackExecutorWrapper(object : CameraManager.AvailabilityCallback() {
            override fun onCameraAvailable(cameraId: String) { got += cameraId }
        }), "0")
        assertEquals(listOf(ses, dev, "0"), got)
    }

    @Test fun completerAttached() {
        val c = Completer<Any?>()
        // Kind 6 gives the completer argument to the DeferredCompletion target.
        run(6, DeferredCompletion { got += it }, c)
        assertEquals(listOf(c), got)
    }

    @Test fun consumerGetsResult4() {
        val s = Surface(SurfaceTexture(0))
        run(7, Consumer<Any?> { got += it }, s)
        val r = got[0] as SurfaceRequestResult
        // Kind 7 reports result code 4 together with the same Surface to the consumer.
        assertEquals(4, r.resultCode)
        assertSame(s, r.surface)
    }

    @Test fun liveDataValueErrorOrNoneToCompleter() {
        val o = LiveDataObservable<String>()
        // Each call makes a new completer, runs kind 8 and folds the future's value or failure
        // into one value to compare.
        fun f() = Completer<Any?>().also { run(8, o, it) }.future.handle { v, t -> t ?: v }.get()
        // With no value set on the live data yet, the completer fails with IllegalStateException.
        assertTrue(f() is IllegalStateException)
        o.mLiveData.value = LiveDataObservable.Result("v")
        assertEquals("v", f())
        val e = Exception()
        o.mLiveData.value = LiveDataObservable.Result(null, e)
        // A Result carrying an error fails the completer with that very throwable.
        assertSame(e, f())
    }

    @Test fun inputSurfaceOnlyWhenInitialized() {
        fun p() = SurfaceProcessor(h)
        val r = SurfaceRequest(Size(640, 480))
        // An uninitialized renderer makes kind 9 throw before any surface is given, so r.surface
        // stays null.
        assertEquals("Renderer initialized: false", assertThrows(IllegalStateException::class.java) { run(9, p(), r) }.message)
        assertNull(r.surface)
        val p = p().apply { renderer.init() }
        run(9, p, r)
        assertNotNull(r.surface)
        // After init exactly one input surface is created and handed to the request.
        assertEquals(1, p.inputSurfaceCount)
    }

    @Test fun audioSourceSwitchesBufferProvider() {
        val a = object : BufferProvider {}
        val b = object : BufferProvider {}
        val s = object : AudioSource(CONFIGURED, a) {
            override fun resetBufferProvider(bufferProvider: BufferProvider?) { got += bufferProvider; super.resetBufferProvider(bufferProvider) }
        }
        // Passing the current provider a in CONFIGURED changes nothing; b there and a again in
        // STARTED both reset, so got is b then a. In RELEASED the call fails with AssertionError.
        run(10, s, a)
        run(10, s, b)
        s.state = STARTED
        run(10, s, a)
        assertEquals(listOf(b, a), got)
        s.state = RELEASED
        assertThrows(AssertionError::class.java) { run(10, s, b) }
    }

    @Test fun fontToCallback() {
        run(11, ResourcesCompat.FontCallback { got += it }, Typeface.DEFAULT)
        assertEquals(listOf(Typeface.DEFAULT), got)
    }

    @Test fun transitionCompletesOperation() {
        val e = DefaultSpecialEffectsController.TransitionEffect()
        val o = SpecialEffectsController.Operation(e)
        // Kind 12 completes the operation that owns the transition effect.
        run(12, o, e)
        assertTrue(o.isComplete)
    }

    @Test fun playbackInfoUpdate() {
        val tl = Timeline(mapOf("p" to 10_000_000L))
        fun info(t: Timeline, start: Long) = PlaybackInfo(t, MediaPeriodId("p"), 0, start)
        val holder = ExoPlayerImpl.MediaSourceHolderSnapshot(Timeline())
        val old = info(tl, 0)
        // Two pending acks mean an update carrying one ack is only partly applied; playbackInfo
        // changes once the count reaches zero.
        val p = ExoPlayerImpl(old, listOf(holder)).apply { pendingOperationAcks = 2 }
        fun up(i: PlaybackInfo, acks: Int, d: Boolean = false) = run(15, p, ExoPlayerImplInternal.PlaybackInfoUpdate(i, acks, d, 3))
        val next = info(PlaylistTimeline(arrayOf(tl)), 2_000_000)
        // With one of two acks, the discontinuity and its reason 3 are kept pending while
        // playbackInfo stays old.
        up(next, 1, true)
        assertTrue(p.pendingDiscontinuity)
        assertEquals(3, p.pendingDiscontinuityReason)
        assertSame(old, p.playbackInfo)
        // The second ack makes next current, gives the holder the playlist's first timeline and
        // reports the pending discontinuity.
        up(next, 1)
        assertSame(next, p.playbackInfo)
        assertSame(tl, holder.timeline)
        // 12,000,000 equals the start 2,000,000 plus period p's 10,000,000.
        assertEquals(3 to 12_000_000L, p.reportedDiscontinuity)
        assertFalse(p.pendingDiscontinuity)
        p.reportedDiscontinuity = null
        // A discontinuity on the unchanged timeline at position 0 with no acks reports nothing.
        up(info(next.timeline, 0), 0, true)
        assertNull(p.reportedDiscontinuity)
        p.maskingWindowPositionMs = 5
        // An empty timeline resets masking to index -1 and position 0.
        up(info(Timeline(), 0), 0)
        assertEquals(-1 to 0L, p.maskingWindowIndex to p.maskingWindowPositionMs)
    }

    @Test fun playerMessageDeliveredAndProcessed() {
        val m = PlayerMessage({ t, p -> got += t to p }, 1, "x")
        // Kind 16 delivers x to its target and marks it processed; the cancelled message y never
        // reaches its target.
        run(16, null, m)
        run(16, null, PlayerMessage({ t, p -> got += t to p }, 2, "y").apply { cancel() })
        assertEquals(listOf(1 to "x"), got)
        assertTrue(m.isProcessed)
        // A throwing target still leaves the message processed; ExoPlaybackException arrives
        // wrapped in a RuntimeException, while IllegalStateException is rethrown as is.
        for (e in listOf(IllegalStateException(), ExoPlaybackException("e"))) {
            val f = PlayerMessage({ _, _ -> throw e }, 1, null)
            val x = assertThrows(RuntimeException::class.java) { run(16, null, f) }
            assertSame(e, if (e is ExoPlaybackException) x.cause else x)
            assertTrue(f.isProcessed)
        }
    }

    @Test fun audioSinkErrorAndTrackInitializedToListener() {
        val d = AudioRendererEventListener.EventDispatcher(null, audio)
        val e = Exception()
        val c = AudioSink.AudioTrackConfig()
        // Kinds 17 and 18 pass the error and then the track config to the dispatcher's listener.
        run(17, d, e)
        run(18, d, c)
        assertEquals(listOf(e, c), got)
    }

    @Test fun trackInitializedRepostedToHandler() {
        fun sink(h: Handler?) = MediaCodecAudioRenderer.AudioSinkListener(MediaCodecAudioRenderer(AudioRendererEventListener.EventDispatcher(h, audio)))
        val c = AudioSink.AudioTrackConfig()
        // A null handler drops the event; a real handler posts it, so nothing shows until idle
        // runs the post.
        run(19, sink(null), c)
        run(19, sink(h), c)
        assertTrue(got.isEmpty())
        idle()
        assertEquals(listOf(c), got)
    }

    @Test fun pendingEventToReceiver() {
        // Kind 20 gives the event's two values to the receiver in order.
        run(20, EventReceiver.PendingEvent(1, 2), EventReceiver { a, b -> got += a to b })
        assertEquals(listOf(1 to 2), got)
    }

    @Test fun seekMapToProgressivePeriod() {
        fun map(d: Long) = object : SeekMap { override fun getDurationUs() = d; override fun isSeekable() = true }
        val src = ProgressiveMediaSource()
        val p = ProgressiveMediaPeriod(src).apply { prepared = true }
        val m = map(-9223372036854775807)
        // The prepared period keeps this map, records data type 1 and pushes the map's duration,
        // seekable true and live false into the source's timeline.
        run(21, p, m)
        assertSame(m, p.seekMap)
        assertEquals(1, p.dataType)
        assertEquals(listOf(m.getDurationUs(), true, false), listOf(src.timelineDurationUs, src.timelineIsSeekable, src.timelineIsLive))
        // An icy period with no source gets an unseekable map, becomes live and prepared, and
        // records data type 7.
        val icy = ProgressiveMediaPeriod(null, "icy", false)
        run(21, icy, m)
        assertTrue(icy.seekMap is SeekMap.Unseekable)
        assertTrue(icy.isLive && icy.prepared)
        assertEquals(7, icy.dataType)
    }

    @Test fun alwaysThrowsNpe() {
        // With a plain object as target, kind 22 throws NullPointerException.
        assertThrows(NullPointerException::class.java) { run(22, Any()) }
    }

    @Test fun codecTaskExecuted() {
        run(23, null, CodecTask { got += 1 })
        assertEquals(listOf(1), got)
    }

    @Test fun profileTaskRunsAfter5To6Seconds() {
        val f = File(context.filesDir, "profile-written")
        // Kind 24 writes the file only after a delay: absent at 4,999 ms, present by 5,999 ms.
        run(24, null, context)
        idle(4999)
        assertFalse(f.exists())
        idle(1000)
        assertTrue(f.exists())
    }

    @Test fun listOrStreamBytesToResult() {
        // A list is passed to success unchanged; with kind 99 a ByteArrayOutputStream is replied
        // as its bytes.
        run(25, res, listOf(1))
        run(99, res, ByteArrayOutputStream().apply { write(7) })
        assertEquals(listOf(1), got[0])
        assertArrayEquals(byteArrayOf(7), got[1] as ByteArray)
    }

    @Test fun taskCompletesOrFailsOwner() {
        val ok = CompletableTask()
        // Kind 26 runs the runnable and completes the task, or stores what it throws as the task's
        // error.
        run(26, Runnable { got += 1 }, CompletableTask.CallbackImpl(ok))
        assertTrue(ok.isDone && ok.error == null && got == listOf(1))
        val e = Exception()
        val bad = CompletableTask()
        run(26, Runnable { throw e }, CompletableTask.CallbackImpl(bad))
        assertSame(e, bad.error)
    }

    @Test fun sqfliteTransactionIds() {
        val db = Database(SQLiteDatabase.create(null))
        fun op(sql: String, tx: Boolean) = BaseOperation(mapOf("sql" to sql, "inTransaction" to tx, "transactionId" to null), res)
        // Each BEGIN IMMEDIATE takes the next id, 1 then 2. COMMIT outside a transaction clears it
        // and replies null. A failing statement clears it too and replies sqlite_error.
        run(27, db, op("BEGIN IMMEDIATE", true))
        assertEquals(1, db.currentTransactionId)
        run(27, db, BaseOperation(mapOf("sql" to "COMMIT", "inTransaction" to false), res))
        assertNull(db.currentTransactionId)
        run(27, db, op("BEGIN IMMEDIATE", true))
        assertEquals(2, db.currentTransactionId)
        run(27, db, op("BOGUS", true))
        assertNull(db.currentTransactionId)
        assertEquals(listOf(mapOf("transactionId" to 1), null, mapOf("transactionId" to 2), "sqlite_error"), got)
    }

    @Test fun workerRunsRecordsThenSignals() {
        // lateinit lets the signal lambda read w, which exists only once the constructor returns.
        lateinit var w: DatabaseWorker
        val t = DatabaseTask { got += 1 }
        w = DatabaseWorker { got += w.lastTask }
        // The worker runs the task first, then its signal already sees lastTask, so got is 1 then
        // t.
        run(28, w, t)
        assertEquals(listOf(1, t), got)
    }
}
