// Stand-in for a codec task, handed in by the codec.
package codec

fun interface CodecTask { fun execute() }
