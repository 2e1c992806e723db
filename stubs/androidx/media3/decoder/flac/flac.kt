// Stand-in for the optional FLAC decoder extension. It has no native part to load, so it is
// available whenever it is on the class path.
package androidx.media3.decoder.flac

object FlacLibrary { @JvmStatic fun isAvailable() = true }

class FlacExtractor(val flags: Int) : h4.n_2
