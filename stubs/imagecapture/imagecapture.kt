// Stand-in for CameraX's capture request, which keeps the completer of its completion.
package imagecapture

import futures.CallbackToFutureAdapter

class RequestWithCallback { var completeCompleter: CallbackToFutureAdapter.Completer<*>? = null }
