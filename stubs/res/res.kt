// Stand-in for AndroidX's font callback, handed in by its caller.
package res

class ResourcesCompat {
    fun interface FontCallback { fun onFontRetrieved(typeface: android.graphics.Typeface) }
}
