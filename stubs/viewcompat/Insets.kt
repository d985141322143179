// Stand-in for the window insets that material's views receive (not served under this name).
package viewcompat

class Insets(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) {
    fun leftInset() = left
    fun topInset() = top
    fun rightInset() = right
    fun bottomInset() = bottom
}
