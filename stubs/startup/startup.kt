// Stand-in for the profile write: it leaves the file `profile-written` holding its kind.
package startup

import android.content.Context
import java.io.File

class ContextTask(val context: Context, val kind: Int) : Runnable {
    override fun run() { File(context.filesDir, "profile-written").writeText("$kind") }
}
