// Stand-in for CameraX's buffer provider, handed in by the encoder.
package buffer

interface BufferProvider
