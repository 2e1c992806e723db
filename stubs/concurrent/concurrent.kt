// Stand-in for CameraX's concurrency helpers.
package concurrent

import android.os.Handler
import android.os.Looper
import futures.CallbackToFutureAdapter
import java.util.concurrent.Executor

/** A completion that gets its completer later, handed in by its caller. */
fun interface DeferredCompletion { fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>) }

object ExecutorUtils {
    /** Runs tasks on the main looper. */
    fun listenerExecutor() = Executor { Handler(Looper.getMainLooper()).post(it) }
}
