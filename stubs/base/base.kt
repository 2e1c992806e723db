// Stand-in for state preconditions.
package base

object Preconditions {
    fun checkState(expression: Boolean) = check(expression)
}
