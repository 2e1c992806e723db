// Stand-in for the obfuscated o0 function interface that PlatformAdapter implements.
package o0

interface c_2 { fun apply(it: Any?): Any? }
