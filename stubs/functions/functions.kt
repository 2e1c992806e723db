// Stand-in for a consumer interface.
package functions

fun interface Consumer<T> { fun accept(t: T) }
