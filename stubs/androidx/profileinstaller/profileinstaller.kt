// Stand-in for the profile installer's asynchronous handler.
package androidx.profileinstaller

import android.os.Handler
import android.os.Looper

class ProfileInstallerInitializer {
    object Handler28Impl { fun createAsync(looper: Looper): Handler = Handler.createAsync(looper) }
}
