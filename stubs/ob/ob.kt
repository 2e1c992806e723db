// Stand-in for the obfuscated ob listener interface that PlatformAdapter implements.
package ob

interface f_2 { fun invoke(it: Any?) }
