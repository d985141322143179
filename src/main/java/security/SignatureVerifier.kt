package security

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

/**
 * Checks a store purchase: the purchase JSON must carry the store's SHA1withRSA signature under the
 * app's public key (X.509, Base64).
 */
object SignatureVerifier {
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * True only when [signatureBase64] is a valid signature of [signedData] under
     * [publicKeyBase64]. False for empty input or a signature that doesn't verify or can't be read.
     *
     * @throws IOException when the public key can't be read.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun verifyPurchase(publicKeyBase64: String?, signedData: String?, signatureBase64: String?): Boolean {
        if (publicKeyBase64.isNullOrEmpty() || signedData.isNullOrEmpty() || signatureBase64.isNullOrEmpty()) {
            return false
        }
        return verify(generatePublicKey(publicKeyBase64), signedData, signatureBase64)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            val decoded = decode(encodedPublicKey)
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(X509EncodedKeySpec(decoded))
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalStateException(e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e", e)
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key encoding: $e", e)
        }
    }

    private fun verify(publicKey: PublicKey, signedData: String, signatureBase64: String): Boolean {
        val signatureBytes = try {
            decode(signatureBase64)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return try {
            val signature = Signature.getInstance(SIGNATURE_ALGORITHM)
            signature.initVerify(publicKey)
            signature.update(signedData.toByteArray(Charsets.UTF_8))
            signature.verify(signatureBytes)
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalStateException(e)
        } catch (e: InvalidKeyException) {
            false
        } catch (e: SignatureException) {
            false
        }
    }

    private fun decode(text: String): ByteArray =
        Base64.getDecoder().decode(text.filterNot { it.isWhitespace() })
}
