// Stand-in for the obfuscated eb key parameters.
package eb

class a_2 : android.support.v4.media.a_2()
