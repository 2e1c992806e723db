// Stand-in for null checks.
package checks

object Checks {
    fun checkNotNull(reference: Any?) = reference ?: throw NullPointerException()
}
