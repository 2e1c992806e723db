// Stand-in for Play services tasks: a finished task made from a result or an exception.
package tasks

class Task<T>(val result: T?, val exception: Exception? = null) {
    val isSuccessful get() = exception == null
}

fun interface OnCompleteListener<T> { fun onComplete(task: Task<T>) }

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
