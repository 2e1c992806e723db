// Stand-in for the base type of key parameters (not in android-all).
package android.support.v4.media

open class a_2
