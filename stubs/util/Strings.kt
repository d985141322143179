// Stand-in for a string helper of the libraries (not served under this name).
package util

object Strings {
    /** [a] followed by [b]. */
    @JvmStatic
    fun concat(a: String, b: String): String = a + b
}
