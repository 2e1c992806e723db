// Stand-in for the barcode scanner; closing it is what can be seen.
package barcode

class BarcodeScanner {
    var isClosed = false
        private set

    fun close() { isClosed = true }
}
