// Stand-in for the obfuscated h4 extractor types: the extractor base, the default extractor order
// and the form factor interface that PlatformAdapter implements.
package h4

import android.content.Context

interface n_2

object j_2 {
    @JvmField val p = IntArray(0)

    interface a_2 { interface a_3 { fun d(context: Context): String } }
}
