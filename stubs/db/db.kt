// Stand-in for the obfuscated db cipher factory interface that PlatformAdapter implements.
package db

import android.content.Context

interface p_2 { interface a_2 { @Throws(Exception::class) fun f(context: Context): com.it_nomads.fluttersecurestorage.ciphers.a_2 } }
