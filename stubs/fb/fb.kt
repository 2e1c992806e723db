// Stand-in for the obfuscated fb key made from eb parameters, with its key type.
package fb

class a_2 {
    companion object { @JvmField val a = a_2::class.java.name }
}
