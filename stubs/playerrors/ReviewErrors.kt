// Stand-in for the store's in-app review error table: a text and a constant name for each
// documented review error code.
package playerrors

object ReviewErrors {
    val messages: Map<Int, String> = mapOf(
        -1 to "The Play Store app is either not installed or not the official version.",
        -2 to "The request is invalid.",
        -100 to "An unknown internal error occurred.",
    )
    val names: Map<Int, String> = mapOf(
        -1 to "PLAY_STORE_NOT_FOUND",
        -2 to "INVALID_REQUEST",
        -100 to "INTERNAL_ERROR",
    )
}
