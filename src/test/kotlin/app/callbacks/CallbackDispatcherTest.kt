/*
 * Checks CallbackDispatcher, built from a kind and two values, in its roles as analytics listener
 * invoker, future resolver, baggage filler and task completion handler. Outcomes go to shared
 * recorders. calls collects every MethodChannel success value or error triple in order, and start
 * keeps both the completer and the label that attachCompleter returns, so a test can inspect them
 * after the future is built. JUnit makes a new instance per test, so calls starts empty in each
 * one.
 */
package app.callbacks

import analytics.PlaybackAnalyticsListener
import android.os.Looper
import androidx.camera.core.impl.*
import com.google.android.libraries.places.api.model.*
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import futures.CallbackToFutureAdapter
import inappreview.InAppReviewPlugin
import io.flutter.plugin.common.MethodChannel
import io.sentry.*
import io.sentry.protocol.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.ReviewInfo
import source.MediaLoadData
import tasks.Task
import tracing.PropagationContext

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    private val calls = mutableListOf<Any?>()
    /**
     * Errors are stored as a list of code, message and details, so one list can hold successes and
     * failures in call order.
     */
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { calls.add(result) }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { calls.add(listOf(errorCode, errorMessage, errorDetails)) }
    }

    private var label: Any? = null
    private lateinit var c: CallbackToFutureAdapter.Completer<Any?>
    /**
     * getFuture runs the lambda before returning, so c and label are set as soon as start returns
     * and are overwritten by the next start.
     */
    private fun start(d: CallbackDispatcher) =
        CallbackToFutureAdapter.getFuture<Any?> { c = it; d.attachCompleter(it).also { label = it } }

    @Test
    fun invokeDeliversMediaLoadDataExceptKinds2To6() {
        val t = PlaybackAnalyticsListener.EventTime()
        val p = MediaLoadData()
        val l = PlaybackAnalyticsListener { e, d -> calls.add(e); calls.add(d) }
        // Kinds 2 to 6 must accept the listener without recording anything, yet throw
        // ClassCastException when handed a plain object.
        for (k in 2..6) CallbackDispatcher(k, t, p).run {
            invoke(l)
            assertThrows(ClassCastException::class.java) { invoke(Any()) }
        }
        for (k in listOf(1, 7)) CallbackDispatcher(k, t, p).invoke(l)
        // Only kinds 1 and 7 record, giving time and data twice.
        assertEquals(listOf(t, p, t, p), calls)
    }

    @Test
    fun stillCaptureCompletesOrFailsTheFuture() {
        val b = CaptureConfig.Builder()
        // Kind 0 with a CaptureConfig.Builder registers exactly one StillCaptureCallback, and the
        // future stays open until the camera reports.
        val f = start(CallbackDispatcher(0, null, b))
        assertEquals("submitStillCapture", label)
        assertTrue(b.cameraCaptureCallbacks.single() is StillCaptureCallback)
        assertFalse(f.isDone)
        b.cameraCaptureCallbacks.forEach { it.onCaptureCompleted(TagBundle()) }
        assertNull(f.get())
        val b2 = CaptureConfig.Builder()
        val f2 = start(CallbackDispatcher(0, null, b2))
        // Failing with reason 3 completes the second future exceptionally instead of with null.
        b2.cameraCaptureCallbacks.forEach { it.onCaptureFailed(3) }
        assertTrue(f2.isCompletedExceptionally)
    }

    @Test
    fun streamUpdateCompletesOnTagAndCancelUnhooksOnMainLooper() {
        // The completer's hash code is stored under this tag key, and the label shows it in hex: a
        // hash of 255 would read as the key followed by [0xff].
        val key = "androidx.camera.video.VideoCapture.streamUpdate"
        val s = SessionConfig.Builder()
        val cb = s.mCaptureConfigBuilder
        val f = start(CallbackDispatcher(1, null, s))
        assertEquals(c.hashCode(), cb.mMutableTagBundle.mTagMap[key])
        assertEquals("$key[0x${Integer.toHexString(c.hashCode())}]", label)
        assertFalse(f.isDone)
        // toList iterates a copy, so the loop is not disturbed if a callback changes the list
        // while it runs.
        cb.cameraCaptureCallbacks.toList().forEach { it.onCaptureCompleted(cb.mMutableTagBundle) }
        assertNull(f.get())
        val s2 = SessionConfig.Builder()
        val observers = s2.mCaptureConfigBuilder.cameraCaptureCallbacks
        // Cancelling succeeds, but the observer stays registered until the main looper is idled,
        // because the removal only runs there.
        assertTrue(start(CallbackDispatcher(1, null, s2)).cancel(true))
        assertEquals(1, observers.size)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(observers.isEmpty())
    }

    @Test
    fun acceptFillsAndFreezesBaggageOnlyWhenMutable() {
        // The public key part, release and environment given here reappear as baggage entries
        // below.
        val o = SentryOptions("https://key@host/1", "1.0", "prod")
        fun scope(r: SentryId, u: User?) = object : IScope {
            override val propagationContext = PropagationContext(); override val user = u; override val replayId = r
        }
        val replay = SentryId()
        val sc = scope(replay, User("seg"))
        val ctx = PropagationContext()
        // A fresh context's baggage is filled from options and scope and then frozen, so mutable
        // is false afterwards.
        CallbackDispatcher(0, o, sc).accept(ctx)
        val b = ctx.baggage!!
        assertFalse(b.mutable)
        // Every key carries the sentry- prefix; transaction, sample_rate and sampled are present
        // with null values.
        assertEquals(mapOf("trace_id" to sc.propagationContext.traceId.toString(), "public_key" to "key",
            "release" to "1.0", "environment" to "prod", "replay_id" to replay.toString(), "user_segment" to "seg",
            "transaction" to null, "sample_rate" to null, "sampled" to null).mapKeys { "sentry-" + it.key }, b.values)
        val ctx2 = PropagationContext()
        // An EMPTY_ID replay and a null user must leave the replay_id key out altogether.
        CallbackDispatcher(0, o, scope(SentryId.EMPTY_ID, null)).accept(ctx2)
        assertFalse("sentry-replay_id" in ctx2.baggage!!.values)
        // Baggage that is already frozen is left untouched, so its values stay empty.
        val frozen = Baggage(o.logger).apply { mutable = false }
        CallbackDispatcher(0, o, sc).accept(PropagationContext(baggage = frozen))
        assertTrue(frozen.values.isEmpty())
    }

    @Test
    fun placeFetchMapsPlaceOrEmptyOrError() {
        fun ll(a: Double, b: Double) = mapOf("latitude" to a, "longitude" to b)
        // Kind 8 reports place fetch outcomes to the MethodChannel result, one entry per
        // completion.
        val d = CallbackDispatcher(8, null, result)
        d.onComplete(Task(FetchPlaceResponse(Place("i", "n", "a", AddressComponents(listOf(AddressComponent("Main", "M", listOf("route")))),
            Place.BusinessStatus.OPERATIONAL, listOf("at"), LatLng(1.0, 2.0),
            OpeningHours(listOf(Period(TimeOfWeek("MONDAY", 9, 30), null)), listOf("Mon")), "p",
            listOf(PhotoMetadata(4, 3, "pa", "ref")), PlusCode("c", "g"), 2, 4.5, listOf(Place.Type.CAFE), 7, 60,
            LatLngBounds(LatLng(0.0, 1.0), LatLng(2.0, 3.0))))))
        // A response without a place replies with an empty map, not null.
        d.onComplete(Task(FetchPlaceResponse(null)))
        // A failed task reports API_ERROR_PLACE with the exception message and its class under
        // type.
        d.onComplete(Task<Any?>(null, IllegalStateException("boom")))
        // Fields become a map keyed by name: enums turn into their names (OPERATIONAL, CAFE),
        // coordinates into latitude/longitude maps, and the absent website into websiteUri with
        // null.
        val full = mapOf("id" to "i", "address" to "a",
            "addressComponents" to listOf(mapOf("name" to "Main", "shortName" to "M", "types" to listOf("route"))),
            "businessStatus" to "OPERATIONAL", "attributions" to listOf("at"), "latLng" to ll(1.0, 2.0), "name" to "n",
            "openingHours" to mapOf("periods" to listOf(mapOf("open" to mapOf("day" to "MONDAY", "hours" to 9, "minutes" to 30),
                "close" to null)), "weekdayText" to listOf("Mon")),
            "phoneNumber" to "p",
            "photoMetadatas" to listOf(mapOf("width" to 4, "height" to 3, "attributions" to "pa", "photoReference" to "ref")),
            "plusCode" to mapOf("compoundCode" to "c", "globalCode" to "g"), "priceLevel" to 2, "rating" to 4.5,
            "types" to listOf("CAFE"), "userRatingsTotal" to 7, "utcOffsetMinutes" to 60,
            "viewport" to mapOf("southwest" to ll(0.0, 1.0), "northeast" to ll(2.0, 3.0)), "websiteUri" to null)
        assertEquals(listOf(full, mapOf<String, Any?>(),
            listOf("API_ERROR_PLACE", "boom", mapOf("type" to "class java.lang.IllegalStateException"))), calls)
    }

    @Test
    fun reviewRequestKeepsInfoAndReportsOutcome() {
        val plugin = InAppReviewPlugin()
        val info = ReviewInfo()
        // With kind 9, a successful task stores the ReviewInfo on the plugin and replies true; a
        // failed one replies false.
        val d = CallbackDispatcher(9, plugin, result)
        d.onComplete(Task(info))
        assertSame(info, plugin.reviewInfo)
        d.onComplete(Task<Any?>(null, Exception()))
        assertEquals(listOf(true, false), calls)
    }
}
