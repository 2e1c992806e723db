// Stand-in for the obfuscated ic scope callback interface that PlatformAdapter implements.
package ic

import io.sentry.k0_2

interface f_2 { interface a_2 { fun h(scope: k0_2) } }
