/*
 * Routes one object through four callback interfaces, and the constructor's kind, target and
 * payload decide what each call does. As a listener event, kinds 2 to 6 only cast the listener,
 * and every other kind forwards target and payload to onMediaLoadData. As a future resolver, kind
 * 0 attaches a still-capture callback, and other kinds tag a session config with the completer's
 * hash and install a stream-update observer with a cancellation runnable. accept fills Sentry
 * baggage from options and scope, then freezes it. onComplete turns a finished task into a
 * MethodChannel reply: a place-details map for kind 8, or a review-flow boolean otherwise.
 */
package app.callbacks

import android.util.Log

import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.SessionConfig

import com.google.android.libraries.places.api.net.FetchPlaceResponse

import io.flutter.plugin.common.MethodChannel
import io.sentry.Baggage
import io.sentry.IScope
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.protocol.SentryId

import java.util.concurrent.atomic.AtomicBoolean

import analytics.PlaybackAnalyticsListener
import concurrent.ExecutorUtils
import futures.CallbackToFutureAdapter as FutureAdapter
import inappreview.InAppReviewPlugin
import util.ListenerSet as ListenerRegistry
import places.PlacesPlugin
import review.ReviewInfo
import source.MediaLoadData
import tasks.OnCompleteListener
import tasks.Task
import tracing.PropagationContext
import video.StreamUpdateCallback

// Dispatches one of several callbacks; [kind] selects which one runs.
class CallbackDispatcher(
        @JvmField val kind: Int,
        @JvmField val target: Any?,
        @JvmField val payload: Any?
) :
        FutureAdapter.Resolver<Any?>,
        ListenerRegistry.Event<Any?>,
        OnCompleteListener<Any?>,
        Scope.IWithPropagationContext {

    /**
     * A listener that is not a PlaybackAnalyticsListener throws ClassCastException for every kind.
     * Only the else branch reads target and payload, so those values matter only for kinds outside
     * 2 to 6.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            2, 3, 4, 5, 6 -> {
                // Only the listener type is checked for these events.
                listener as PlaybackAnalyticsListener
            }
            else -> (listener as PlaybackAnalyticsListener).onMediaLoadData(
                    target as PlaybackAnalyticsListener.EventTime, payload as MediaLoadData)
        }
    }

    /**
     * Returns a label for the future: a fixed name for kind 0, otherwise the stream-update key
     * followed by the completer's hash in hex.
     */
    override fun attachCompleter(completer: FutureAdapter.Completer<Any?>): String? = when (kind) {
        0 -> { (payload as CaptureConfig.Builder).addCameraCaptureCallback(StillCaptureCallback(completer))
            "submitStillCapture"
        }
        else -> { val sessionBuilder = payload as SessionConfig.Builder
            val streamInfo = "androidx.camera.video.VideoCapture.streamUpdate"
            // The same hash goes into the tag map and into the returned label, so the tag and the
            // label can be matched to each other.
            val key = completer.hashCode()
            sessionBuilder.mCaptureConfigBuilder.mMutableTagBundle.mTagMap[streamInfo] = key

            // One flag instance is shared by the observer and the cancellation runnable, and it
            // starts false.
            val cancelled = AtomicBoolean(false)
            val mainExecutor = ExecutorUtils.listenerExecutor()

            // Create the callback that watches for the stream update
            val observer = StreamUpdateCallback(cancelled, completer, sessionBuilder)

            // The runnable gets the same flag, builder and observer, with 3 as its kind, and runs
            // on the listener executor when the future is cancelled.
            completer.addCancellationListener(RunnableDispatcher(cancelled, sessionBuilder, observer, 3), mainExecutor)
            sessionBuilder.mCaptureConfigBuilder.addCameraCaptureCallback(observer)
            // For example, a hash of 255 gives
            // "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
            streamInfo + String.format("[0x%x]", completer.hashCode())
        }
    }


    /**
     * target must be SentryOptions and payload must be IScope. Otherwise the casts throw before
     * the context is touched.
     */
    override fun accept(propagationContext: PropagationContext) {
        val options = target as SentryOptions;
        val scope = payload as IScope;
        // If there's no baggage, create a new instance.
        val baggage = propagationContext.baggage ?: Baggage(options.logger)
                .also { propagationContext.baggage = it }

        // Only mutable baggage is filled, and it is marked immutable at the end. A second accept
        // on the same context therefore changes nothing.
        if (baggage.mutable) {
            // Populate the baggage with values from the scope and the provided options.
            val scopeContext = scope.propagationContext
            // The scope's user and replay id are read once, before any baggage entry is written.
            val user = scope.user
            val replayId = scope.replayId

            // The trace id comes from the scope's propagation context, not from the context passed
            // to accept.
            baggage.set("sentry-trace_id", scopeContext.traceId.toString())
            // The public key is taken from the DSN that the options parse.
            baggage.set("sentry-public_key", options.retrieveParsedDsn().publicKey)
            baggage.set(
                    "sentry-release",
                    options.release
            )
            baggage.set(
                    "sentry-environment",
                    options.environment
            )

            // A replay id equal to SentryId.EMPTY_ID is left out rather than written.
            if (SentryId.EMPTY_ID != replayId) {
                baggage.set("sentry-replay_id", replayId.toString())
            }

            // Without a user, the segment entry is set to null.
            baggage.set("sentry-user_segment", if (user != null) Baggage.getSegment(user) else null)

            // Transaction, sample rate and sampled are set to null here rather than taken from the
            // scope.
            baggage.set(
                    "sentry-transaction",
                    null
            )
            baggage.set(
                    "sentry-sample_rate",
                    null
            )
            baggage.set(
                    "sentry-sampled",
                    null
            )

            // We've just finished populating the baggage, set it to immutable
            baggage.mutable = false
        }


    }

    /**
     * Both branches cast payload to MethodChannel.Result and reply through it exactly once per
     * completed task.
     */
    override fun onComplete(task: Task<Any?>) = when (kind) {
        8 -> { val channelResult = payload as MethodChannel.Result

            if (task.isSuccessful) {
                // A successful task whose response or place is null still replies success, with an
                // empty map.
                val res = (task.result as FetchPlaceResponse?)?.place.let {
                    if (it == null) mapOf<String, Any?>()
                    else mapOf(
                            "id" to it.id,
                            "address" to it.address,
                            "addressComponents" to it.addressComponents?.asList()
                                ?.map { mapOf("name" to it.name, "shortName" to it.shortName, "types" to it.types) },
                            "businessStatus" to it.businessStatus?.name,
                            "attributions" to it.attributions,
                            "latLng" to it.latLng.let { PlacesPlugin.latLngToMap(it) },
                            "name" to it.name,
                            "openingHours" to it.openingHours.let { openingHours ->
                                openingHours?.let {
                                    // Each opening period becomes a map whose open and close
                                    // entries are built by PlacesPlugin.timeOfWeekToMap.
                                    mapOf(
                                            "periods" to openingHours.periods.map {
                                                mapOf("open" to PlacesPlugin.timeOfWeekToMap(it.open), "close" to PlacesPlugin.timeOfWeekToMap(it.close))
                                            },
                                            "weekdayText" to openingHours.weekdayText
                                    )
                                }
                            },
                            "phoneNumber" to it.phoneNumber,
                            "photoMetadatas" to it.photoMetadatas.let {
                                // Each photo metadata becomes a map of width, height, attributions
                                // and a photo reference, which may be null.
                                it?.map { metadata ->
                                    val metadataClass = metadata.javaClass
                                    // The photo reference is not exposed, so it is read from the first matching field.
                                    val photoReference = sequence {
                                        // The walk goes from the runtime class up through each
                                        // superclass. The sequence is lazy, so it stops at the
                                        // first field named "zzb".
                                        var type: Class<*>? = metadataClass
                                        while (type != null) {
                                            yieldAll(type.declaredFields.asList())
                                            type = type.superclass
                                        }
                                    }.filter { it.name == "zzb" }
                                        .firstOrNull()
                                        ?.let { field -> field.apply { isAccessible = true }.get(metadata) as String? }
                                    // If no such field exists, photoReference is null and the
                                    // other entries are still filled.
                                    mapOf(
                                            "width" to metadata.width, "height" to metadata.height,
                                            "attributions" to metadata.attributions,
                                            "photoReference" to photoReference
                                    )
                                }
                            },
                            "plusCode" to it.let {
                                // A missing plus code gives null, not an empty map.
                                it.plusCode?.let {
                                    mapOf(
                                            "compoundCode" to it.compoundCode,
                                            "globalCode" to it.globalCode
                                    )
                                }

                            },
                            "priceLevel" to it.priceLevel,
                            "rating" to it.rating,
                            "types" to it.types?.map { it.name },
                            "userRatingsTotal" to it.userRatingsTotal,
                            "utcOffsetMinutes" to it.utcOffsetMinutes,
                            "viewport" to it.viewport.let {
                                // A missing viewport gives null. Otherwise both corners are
                                // converted by PlacesPlugin.latLngToMap.
                                it?.let {
                                    mapOf(
                                            "southwest" to it.southwest.let { PlacesPlugin.latLngToMap(it) },
                                            "northeast" to it.northeast.let { PlacesPlugin.latLngToMap(it) }
                                    )
                                }
                            },
                            "websiteUri" to it.websiteUri?.toString(),
                    )
                }
                print("FetchPlace Result: ${res}")
                // The map is sent even when many of its values are null.
                channelResult.success(res)
            } else {
                // The error code is always "API_ERROR_PLACE". A null message becomes "Unknown
                // exception", and a null exception gives the type "null".
                val e = task.exception
                print("FetchPlace Exception: ${e}")
                channelResult.error(
                        "API_ERROR_PLACE", e?.message ?: "Unknown exception",
                        mapOf("type" to (e?.javaClass?.toString() ?: "null")))
            }
        }
        else -> { val result = payload as MethodChannel.Result;
            // In this branch, target must be the InAppReviewPlugin that receives the review info.
            val plugin = target as InAppReviewPlugin

            if (task.isSuccessful) {
                Log.i("InAppReviewPlugin", "onComplete: Successfully requested review flow")
                // The task result is stored on the plugin as given, including null.
                plugin.reviewInfo = task.result as ReviewInfo?
                result.success(true)
            } else {
                Log.w("InAppReviewPlugin", "onComplete: Unsuccessfully requested review flow")
                // Failure still replies through success, with false, so the caller gets a boolean
                // in both cases and never a channel error.
                result.success(false)
            }
        }
    }
}
