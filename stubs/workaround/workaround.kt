// Stand-in for CameraX's wait for the repeating request, which keeps the completer of its start.
package workaround

import futures.CallbackToFutureAdapter

class WaitForRepeatingRequestStart { var startStreamingCompleter: CallbackToFutureAdapter.Completer<*>? = null }
