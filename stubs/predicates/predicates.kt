// Stand-in for a predicate interface.
package predicates

fun interface Predicate<T> { fun test(t: T): Boolean }
