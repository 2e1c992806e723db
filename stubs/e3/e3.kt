// Stand-in for the obfuscated e3 callback interfaces that PlatformAdapter implements.
package e3

import android.content.Context

interface d_2 { fun accept(it: Any?) }

interface k_2 { interface a_2 { fun a(context: Context): Any? } }
