// Stand-in for the obfuscated n3 registrar interface that PlatformAdapter implements.
package n3

import com.google.firebase.components.ComponentRegistrar

interface f_2 { interface b_2 { fun c(registrar: ComponentRegistrar): List<*> } }
