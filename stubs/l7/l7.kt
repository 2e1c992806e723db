// Stand-in for the obfuscated l7 key manager: its shared value and the factory interface that
// PlatformAdapter implements.
package l7

import java.security.GeneralSecurityException

object n_2 {
    @JvmField val o = b7.c_2()

    interface a_2 { @Throws(GeneralSecurityException::class) fun e(parameters: android.support.v4.media.a_2): Any }
}
