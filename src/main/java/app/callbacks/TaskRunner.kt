/*
 * Packages a deferred action as a Runnable whose kind chooses what run does with its target and
 * argument. Each branch casts both values to the types it needs, then does one step: forwarding
 * camera callbacks, completing futures, setting up a surface, updating player state, running
 * database operations or answering a Flutter method channel. Work runs on whichever thread
 * executes the runnable, and kind 19 posts a further kind 18 runner to a handler. Any kind with no
 * branch, 13 and 14 included, reaches the last branch, which expects a MethodChannel.Result and a
 * ByteArrayOutputStream.
 */
package app.callbacks

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface

import androidx.camera.core.impl.LiveDataObservable
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.profileinstaller.ProfileInstallerInitializer

import async.CompletableTask
import audio.AudioRendererEventListener
import audio.AudioSink
import audio.MediaCodecAudioRenderer
import audiosource.AudioSource
import buffer.BufferProvider
import checks.Checks
import codec.CodecTask
import common.Timeline
import compat.CameraCaptureSessionCompat
import compat.CameraDeviceCompat
import compat.CameraManagerCompat
import concurrent.DeferredCompletion
import core.SurfaceRequest
import core.SurfaceRequestResult
import dispatch.EventReceiver
import exoplayer.ExoPlaybackException
import exoplayer.ExoPlayerImpl
import exoplayer.ExoPlayerImplInternal
import exoplayer.PlayerMessage
import exoplayer.PlaylistTimeline
import extractor.SeekMap
import futures.CallbackToFutureAdapter
import operations.Operation
import ops.BaseOperation
import processing.InputSurfaceReleaser
import processing.SurfaceProcessor
import res.ResourcesCompat
import source.ProgressiveMediaPeriod
import source.ProgressiveMediaSource
import sqlite.Database
import sqlite.DatabaseTask
import sqlite.DatabaseWorker
import startup.ContextTask
import util.Logger

import com.google.common.base.Preconditions

import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.Random
import java.util.function.Consumer

// Marks a time value that is not set.
private const val TIME_UNSET = -9223372036854775807L

/**
 * kind, target and argument must match one branch of run; a mismatch fails with a
 * ClassCastException only when run executes.
 */
class TaskRunner(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when(kind) {
            // Every listener sees the capture result. Those that return true are gathered first
            // and removed after the loop, so the listener collection is not changed while it is
            // being iterated.
            0 -> {
                val sessionCallback = target as CameraControlImpl.SessionCallback
                val result = argument as TotalCaptureResult?
                val completed = HashSet<CameraControlImpl.CaptureResultListener>()
                val listeners = sessionCallback.resultListeners
                for (listener in listeners) {
                    if (listener.onCaptureResult(result)) {
                        completed.add(listener)
                    }
                }
                // When no listener has finished, the removal is skipped.
                if (!completed.isEmpty()) {
                    listeners.removeAll(completed)
                }
            }
            1 -> (target as androidx.camera.core.impl.y1_2.c_2).a()
            2 -> {
                // If stateCallback is null, requireNonNull throws a NullPointerException before
                // the finished session is forwarded.
                val session = target as CaptureSessionBase
                val finished = argument as SynchronizedCaptureSession?
                Objects.requireNonNull(session.stateCallback)
                session.stateCallback.onSessionFinished(finished)
            }
            3 -> {
                // Kinds 3 to 5 unwrap executor wrappers and deliver one camera event to the
                // wrapped callback on the current thread.
                val wrapper = target as CameraCaptureSessionCompat.StateCallbackExecutorWrapper
                wrapper.wrappedCallback.onActive(argument as CameraCaptureSession)
            }
            4 -> {
                val wrapper = target as CameraDeviceCompat.StateCallbackExecutorWrapper
                wrapper.wrappedCallback.onDisconnected(argument as CameraDevice)
            }
            5 -> {
                val wrapper = target as CameraManagerCompat.AvailabilityCallbackExecutorWrapper
                wrapper.wrappedCallback.onCameraAvailable(argument as String)
            }
            6 -> {
                val completion = target as DeferredCompletion
                completion.attachCompleter(argument as CallbackToFutureAdapter.Completer<Any?>)
            }
            // The consumer receives a SurfaceRequestResult with code 4 that carries the surface.
            7 -> {
                val listener = target as Consumer<Any?>
                listener.accept(SurfaceRequestResult(4, argument as Surface?))
            }
            // Resolves the completer from the current LiveData value. A missing value and a stored
            // error each become exceptions, so only a result without an error completes normally.
            8 -> {
                val observable = target as LiveDataObservable<*>
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val result = observable.mLiveData.value as LiveDataObservable.Result<*>?
                if (result == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else {
                    val error = result.mError
                    if (error == null) {
                        completer.set(result.mValue)
                    } else {
                        completer.setException(error)
                    }
                }
            }
            // Must run on the renderer's GL thread, which checkGlThread enforces. The input
            // surface count is raised first. A SurfaceTexture is then built on the external
            // texture and sized to the requested resolution, and the Surface wrapping it is handed
            // to the request with a releaser that holds the processor, texture and surface.
            9 -> {
                val processor = target as SurfaceProcessor
                val request = argument as SurfaceRequest
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                renderer.checkInitialized(true)
                renderer.checkGlThread()
                val textureId = renderer.externalTextureId
                val st = SurfaceTexture(textureId)
                st.setDefaultBufferSize(request.resolution.width, request.resolution.height)
                val viewFinderSurface = Surface(st)
                request.provideSurface(viewFinderSurface, processor.glExecutor, InputSurfaceReleaser(processor, st, viewFinderSurface))
                // Frame-available callbacks go to the processor on its GL handler, so frames are
                // handled on the same thread that created the texture.
                st.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            // The buffer provider is swapped only in CONFIGURED or STARTED, and only when a
            // different instance is given (identity check). A released source throws an
            // AssertionError, and other states ignore the call.
            10 -> {
                val audioSource = target as AudioSource
                val bufferProvider = argument as BufferProvider?
                when(audioSource.state) {
                    AudioSource.InternalState.CONFIGURED,
                    AudioSource.InternalState.STARTED -> {
                        if (audioSource.bufferProvider !== bufferProvider) audioSource.resetBufferProvider(bufferProvider)
                    }
                    AudioSource.InternalState.RELEASED -> throw AssertionError("AudioSource is released")
                    else -> {
                    }
                }
            }
            11 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
            12 -> {
                @Suppress("NAME_SHADOWING") val target = target as SpecialEffectsController.Operation
                @Suppress("NAME_SHADOWING") val argument = argument as DefaultSpecialEffectsController.TransitionEffect
                // Logs the completed transition only when FragmentManager verbose logging is on.
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation " + target + " has completed");
                }
                target.completeEffect(argument);
            }
            // The acknowledgements carried by the update are subtracted from the pending count,
            // and the update is applied only when that count reaches zero. For example, with 2
            // pending, an update carrying 1 leaves 1 and applies nothing; a second update carrying
            // 1 reaches 0 and applies.
            15 -> {
                @Suppress("NAME_SHADOWING") val target = target as ExoPlayerImpl
                @Suppress("NAME_SHADOWING") val argument = argument as ExoPlayerImplInternal.PlaybackInfoUpdate
                target.pendingOperationAcks -= argument.operationAcks;
                if (argument.positionDiscontinuity) {
                    target.pendingDiscontinuityReason = argument.discontinuityReason;
                    target.pendingDiscontinuity = true;
                }
                if (target.pendingOperationAcks == 0) {
                    val updatedTimeline = argument.playbackInfo.timeline;
                    // When the timeline goes from non-empty to empty, the masking index is reset
                    // to -1 and the masking position to 0.
                    if (!target.playbackInfo.timeline.isEmpty() && updatedTimeline.isEmpty()) {
                        target.maskingWindowIndex = -1;
                        target.maskingWindowPositionMs = 0;
                    }
                    if (!updatedTimeline.isEmpty()) {
                        // The playlist's child timelines must be exactly as many as the holder
                        // snapshots, otherwise checkState throws. Each snapshot then takes the
                        // child timeline at its index.
                        val timelines: List<Timeline> = Arrays.asList(*(updatedTimeline as PlaylistTimeline).timelines);
                        Preconditions.checkState(timelines.size == target.mediaSourceHolderSnapshots.size);
                        for (i in timelines.indices) {
                            target.mediaSourceHolderSnapshots[i].timeline = timelines[i];
                        }
                    }
                    var positionDiscontinuity = false;
                    var discontinuityPositionUs: Long = TIME_UNSET;
                    if (target.pendingDiscontinuity) {
                        // A discontinuity is reported only when the period changed or its start
                        // position differs from the current position.
                        if (argument.playbackInfo.periodId != target.playbackInfo.periodId ||
                            argument.playbackInfo.discontinuityStartPositionUs != target.playbackInfo.positionUs) {
                            // For an empty timeline or an ad period, the raw start position is
                            // used. Otherwise the period's offset in its window is added: a start
                            // of 2,000,000 us with positionInWindowUs 500,000 gives 2,500,000 us.
                            if (updatedTimeline.isEmpty() || argument.playbackInfo.periodId.isAd()) {
                                discontinuityPositionUs = argument.playbackInfo.discontinuityStartPositionUs;
                            } else {
                                val newPeriod = argument.playbackInfo.periodId;
                                val newPeriodStartPositionUs: Long = argument.playbackInfo.discontinuityStartPositionUs;
                                updatedTimeline.getPeriodByUid(
                                    newPeriod.periodUid,
                                    target.period
                                );
                                discontinuityPositionUs =
                                    newPeriodStartPositionUs + target.period.positionInWindowUs;
                            }
                            positionDiscontinuity = true;
                        }
                    }
                    // The pending flag is cleared before the update is applied, so the next batch
                    // starts fresh.
                    target.pendingDiscontinuity = false;
                    target.updatePlaybackInfo(
                        argument.playbackInfo,
                        1,
                        positionDiscontinuity,
                        target.pendingDiscontinuityReason,
                        discontinuityPositionUs,
                        -1,
                    );
                }
            }
            // markAsProcessed runs in the finally block, so the message is marked even when
            // handleMessage throws. An ExoPlaybackException is logged and then rethrown wrapped in
            // a RuntimeException.
            16 -> {
                @Suppress("NAME_SHADOWING") val argument = argument as PlayerMessage
                try {
                    // Synchronizes on the message before it is delivered.
                    synchronized(argument) {}
                    // A message cancelled after it was posted is dropped, not delivered.
                    if (argument.isCanceled) return
                    try {
                        argument.target.handleMessage(
                            argument.type,
                            argument.payload
                        )
                    } finally {
                        argument.markAsProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw RuntimeException(e);
                }
            }
            // Kinds 17 and 18 call the dispatcher's listener directly, on the thread running this
            // task.
            17 -> {
                (target as AudioRendererEventListener.EventDispatcher).listener.onAudioSinkError(argument as Exception?)
            }
            18 -> {
                (target as AudioRendererEventListener.EventDispatcher).listener.onAudioTrackInitialized(argument as AudioSink.AudioTrackConfig?)
            }
            // Reposts the track-initialized event as kind 18 onto the dispatcher's handler. With
            // no handler, the event is dropped.
            19 -> {
                val listener = target as MediaCodecAudioRenderer.AudioSinkListener
                val config = argument as AudioSink.AudioTrackConfig?
                val dispatcher = listener.renderer.eventDispatcher
                val handler = dispatcher.handler
                if (handler != null) {
                    handler.post(TaskRunner(18, dispatcher, config))
                }
            }
            20 -> {
                val event = target as EventReceiver.PendingEvent
                (argument as EventReceiver).onEvent(event.first, event.second)
            }
            // When ICY headers are present, an unseekable map with unset duration replaces the
            // extracted map, but durationUs still comes from the extracted map.
            21 -> {
                val period = target as ProgressiveMediaPeriod
                val seekMap = argument as SeekMap
                period.seekMap = when {
                    period.icyHeaders == null -> seekMap
                    else -> SeekMap.Unseekable(TIME_UNSET)
                }
                period.durationUs = seekMap.getDurationUs()
                // The period counts as live only when both the stream length and the duration are
                // unknown. dataType is 7 when live and 1 otherwise.
                period.isLive = (!period.isLengthKnown && seekMap.getDurationUs() == TIME_UNSET)
                period.dataType = if (period.isLive) 7 else 1
                // A prepared period reports the refreshed info to its source, and an unprepared
                // one tries to finish preparing.
                if (period.prepared) {
                    (period.listener as ProgressiveMediaSource).onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable(), period.isLive)
                } else period.maybeFinishPrepare()
            }
            22 -> {
                // This callback always fails once the check has run.
                Checks.checkNotNull(target)
                throw NullPointerException()
            }
            23 -> {
                (argument as CodecTask).execute()
            }
            // Posts ContextTask to the main looper after 5000 plus a random 0–999 ms, so between
            // 5000 and 5999 ms. On API 28 and above, the handler is created as async.
            24 -> {
                @Suppress("NAME_SHADOWING") val argument = argument as Context
                val handler: Handler = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                    }
                    else -> {
                        Handler(Looper.getMainLooper())
                    }
                }

                val randomDelay = Random().nextInt(1000)
                handler.postDelayed(
                    ContextTask(argument, 1),
                    (randomDelay + 5000).toLong(),
                )
            }
            25 -> {
                (target as MethodChannel.Result).success(argument as List<*>)
            }
            // The owner completes with null after the task runs, or fails with any Exception it
            // throws. Throwables that are not Exceptions propagate and leave the owner untouched.
            26 -> {
                val task = target as Runnable
                val callback = argument as CompletableTask.Callback
                try {
                    task.run()
                    (callback as CompletableTask.CallbackImpl).owner.complete(null)
                } catch (e: Exception) {
                    (callback as CompletableTask.CallbackImpl).owner.fail(e)
                }
            }
            // An operation opens a new transaction only when inTransaction is true, it has a
            // transactionId argument, and that argument's value is null.
            27 -> {
                val database = target as Database
                val call = argument as Operation

                val inTxn = call.getArgument("inTransaction")
                val boolInTxn = inTxn as? Boolean
                val isInTxn = boolInTxn == true && call.hasTransactionIdArgument() && (call.getArgument("transactionId") as Int?) == null
                // An operation that starts a transaction gets a new transaction id.
                if (isInTxn) {
                    // For example, with lastTransactionId 3 the new id is 4, and on success the
                    // reply is {"transactionId": 4}.
                    database.currentTransactionId = ++database.lastTransactionId
                }
                // When executeOrError returns false, an id opened just above is cleared.
                if (!database.executeOrError(call)) {
                    if (isInTxn) {
                        database.currentTransactionId = null
                    }
                } else if (isInTxn) {
                    val result: MutableMap<String, Any?> = HashMap()
                    result["transactionId"] = database.currentTransactionId
                    (call as BaseOperation).success(result)
                } else {
                    // An explicit inTransaction of false ends the current transaction by clearing
                    // its id, and the reply is then success(null).
                    if (boolInTxn == false) {
                        database.currentTransactionId = null
                    }
                    (call as BaseOperation).success(null)
                }
            }
            // The task runs synchronously. lastTask is set before onTaskCompleted runs, so the
            // completion callback sees this task as the last one.
            28 -> {
                val worker = target as DatabaseWorker
                val task = argument as DatabaseTask
                task.runnable.run()
                worker.lastTask = task
                worker.onTaskCompleted.run()
            }
            else -> {
                (target as MethodChannel.Result).success((argument as ByteArrayOutputStream).toByteArray())
            }
        }

    }
}
