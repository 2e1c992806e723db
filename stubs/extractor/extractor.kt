// Stand-in for an extractor's seek map.
package extractor

interface SeekMap {
    fun getDurationUs(): Long

    fun isSeekable(): Boolean

    class Unseekable(private val durationUs: Long) : SeekMap {
        override fun getDurationUs() = durationUs

        override fun isSeekable() = false
    }
}
