// Stand-in for a task that its callback completes or fails.
package async

class CompletableTask {
    var isDone = false
    var value: Any? = null
    var error: Exception? = null

    fun complete(value: Any?) { this.value = value; isDone = true }

    fun fail(e: Exception) { error = e; isDone = true }

    interface Callback

    class CallbackImpl(val owner: CompletableTask) : Callback
}
