// Stand-in for AndroidX's callback-to-future adapter: a resolver gets the completer of a new future.
package futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

object CallbackToFutureAdapter {
    fun interface Resolver<T> { fun attachCompleter(completer: Completer<T>): Any? }

    class Completer<T> {
        val future = CompletableFuture<T>()

        fun set(value: T) = future.complete(value)

        fun setException(t: Throwable) = future.completeExceptionally(t)

        /** [listener] runs on [executor] when the future is cancelled. */
        fun addCancellationListener(listener: Runnable, executor: Executor) {
            future.whenComplete { _, _ -> if (future.isCancelled) executor.execute(listener) }
        }
    }

    fun <T> getFuture(resolver: Resolver<T>): CompletableFuture<T> =
        Completer<T>().also { resolver.attachCompleter(it) }.future
}
