// Stand-in for the obfuscated b7 value type that l7.n_2 shares.
package b7

class c_2
