package checksum

import java.security.MessageDigest

/**
 * The one hash of the app: SHA-256 of the text, as lowercase hex.
 */
object ChecksumHelper {

    @JvmStatic
    fun checksum(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
