// Stand-in for the secure storage plugin's ciphers: the key cipher type, a releasable part, and
// the key cipher made for a context.
package com.it_nomads.fluttersecurestorage.ciphers

import android.content.Context

interface a_2

interface c_2 { fun release() }

class e_2(val context: Context) : a_2
