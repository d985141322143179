/*
 * Checks SignatureVerifier.verifyPurchase against RSA keys made fresh for each test. The purchase
 * JSON is signed with SHA1withRSA, and both the signature and the public key's encoded form are
 * handed over as Base64. Verification must succeed only when the data, key and signature belong
 * together; altered data, another key, bad signatures and empty or null inputs must return false.
 * The last test reads the app's own key from GameViewModel and checks that a key string that
 * decodes but is not a key throws IOException.
 */
package security

import app.ads.GameViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import com.fennelio.android.sudoku.AppTest
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

class SignatureVerifierTest : AppTest() {
    /**
     * purchaseState 0 and the zeros in the product id are what replace("0", "1") alters in the
     * tampering check.
     */
    private val data = """{"orderId":"GPA.1","productId":"sudoku_premium_001","purchaseState":0,"purchaseToken":"t"}"""

    /**
     * Each call makes a new 2048-bit pair, so two calls give unrelated keys.
     */
    private fun keyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /**
     * The signature covers the UTF-8 bytes of the text and is encoded with the standard Base64
     * alphabet.
     */
    private fun sign(keys: KeyPair, text: String): String =
        Base64.getEncoder().encodeToString(Signature.getInstance("SHA1withRSA").run {
            initSign(keys.private)
            update(text.toByteArray(Charsets.UTF_8))
            sign()
        })

    /**
     * An RSA public key's encoded form is X.509 SubjectPublicKeyInfo, sent here as Base64.
     */
    private fun publicKeyOf(keys: KeyPair): String = Base64.getEncoder().encodeToString(keys.public.encoded)

    @Test
    fun signatureOfTheDataUnderTheKeyVerifies() {
        val keys = keyPair()
        assertTrue(SignatureVerifier.verifyPurchase(publicKeyOf(keys), data, sign(keys, data)))
    }

    @Test
    fun changedDataOtherKeyOrUnreadableSignatureDoNotVerify() {
        val keys = keyPair()
        val signature = sign(keys, data)
        // The replace turns purchaseState 0 into 1 and sudoku_premium_001 into sudoku_premium_111,
        // so the signed bytes no longer match.
        assertFalse(SignatureVerifier.verifyPurchase(publicKeyOf(keys), data.replace("0", "1"), signature))
        assertFalse(SignatureVerifier.verifyPurchase(publicKeyOf(keyPair()), data, signature))
        // The first string holds characters outside Base64. "AAAA" is valid Base64 but far shorter
        // than the 256 bytes of a 2048-bit RSA signature.
        assertFalse(SignatureVerifier.verifyPurchase(publicKeyOf(keys), data, "not a signature!"))
        assertFalse(SignatureVerifier.verifyPurchase(publicKeyOf(keys), data, "AAAA"))
    }

    @Test
    fun emptyInputDoesNotVerify() {
        val keys = keyPair()
        val signature = sign(keys, data)
        // Each empty or null argument must yield false rather than an exception.
        assertFalse(SignatureVerifier.verifyPurchase("", data, signature))
        assertFalse(SignatureVerifier.verifyPurchase(publicKeyOf(keys), "", signature))
        assertFalse(SignatureVerifier.verifyPurchase(publicKeyOf(keys), data, ""))
        assertFalse(SignatureVerifier.verifyPurchase(null, data, signature))
    }

    @Test
    fun theAppsKeyIsReadAndAnUnreadableKeyThrowsIOException() {
        // generatePublicKey must accept the app's key, or the test fails. A signature made with an
        // unrelated key must then be rejected under it.
        val appKey = GameViewModel(RuntimeEnvironment.getApplication()).publicKey
        SignatureVerifier.generatePublicKey(appKey)
        assertFalse(SignatureVerifier.verifyPurchase(appKey, data, sign(keyPair(), data)))
        // Unlike an empty key, which returns false, a key string that decodes but cannot be read
        // as a key makes verifyPurchase throw IOException.
        try {
            SignatureVerifier.verifyPurchase("bm90IGEga2V5", data, "AAAA")
            fail("an unreadable key must throw")
        } catch (expected: IOException) {
        }
    }
}
