// Stand-in for the obfuscated c2 loader interface that PlatformAdapter implements.
package c2

import java.lang.reflect.Constructor

interface i_2 { interface b_2 { @Throws(Exception::class) fun b(): Constructor<*>? } }
