/*
 * Keeps the app's premium unlock state and runs the billing flow that updates it. At construction
 * it restores a stored flag from shared preferences, keeping it only if its checksum matches. The
 * b lifecycle callback starts a BillingTask, which connects through startConnection;
 * SetupFinishedListener then records the result in connected and runs the purchase query.
 * PurchasesResponseHandler feeds each returned purchase to handlePurchase and persists the outcome
 * with storePremiumState. The premium and pending fields are shared state written by these helpers
 * and pushed to every registered GameSaver, and onDestroy closes and drops the client, after which
 * later connection attempts do nothing.
 */
package app.billing

import S0.b_2
import S0.o_2
import S0.r_2
import S0.s_2
import S0.u_2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.text.TextUtils

import androidx.lifecycle.f_2

import com.android.billingclient.api.Purchase
import com.facebook.ads.c_2
import com.google.android.gms.internal.play_billing.zzb

import checksum.ChecksumHelper
import E4.e_2
import security.SignatureVerifier

import java.io.IOException

import k0.v_2

import l.j_2

abstract class BillingManager(context: Context) : f_2 {
    @JvmField
    var connected = false

    @JvmField
    var pending = false

    @JvmField
    val productId = "sudoku_premium_001"

    /**
     * Passed to SignatureVerifier together with each purchase's JSON and signature; a purchase
     * that fails that check clears premium.
     */
    @JvmField
    val publicKey =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkD/1HH5ZlHxbPwBP/kFqme2x7ed/wAizXEnsARDjcMMSGq9bmiy3ceQkA/++EnSpsNKJKoYg+l7ABLW7R7zI+E+L0+5UsdoFjXQn0WBRmUhumVhEl/5zplelKXIEUcp7WKQd4kW7Y8prsStpzTavdfR0gu5S5hx1qmPQmqRNRxObzBHNdRUCLa2NCGyM8ygU+42cuOwgMdF4Q4DLRqP3zgTqVn02mfq+jpIHOBwL4c/DHJXiloM9EZQ7hE2zSUzogehK2Ui9/pv/CVcK+DlNYwMJRKcRZtWn3fkWxqBbCAeY8IsBkKrD56wS56CwCN+xN3jVMsMFrz2NAQ2GRMcUswIDAQAB"

    /**
     * These three preference keys are also written as literals in init, so renaming one here must
     * be matched there or stored state will stop verifying.
     */
    @JvmField
    val tokenKey = "GRIzOoVR"

    @JvmField
    val flagKey = "sumkEkZO"

    @JvmField
    val hashKey = "msbNHqwo"

    /**
     * Each entry receives premium and pending at the end of every handlePurchase call that passes
     * signature verification.
     */
    @JvmField
    val listeners = ArrayList<GameSaver>()

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(v_2.a(context), 0)

    /**
     * Nullable because onDestroy drops it; every use checks for null, so after destruction
     * connection and acknowledgement calls are skipped.
     */
    @JvmField
    var billingClient: b_2? = b_2(context, PurchasesResponseHandler(this))

    @JvmField
    var premium: Boolean

    init {
        val storedPremium = prefs.getBoolean("sumkEkZO", false)
        var verified = false
        if (storedPremium) {
            c_2.b()
            val token = prefs.getString("GRIzOoVR", null)
            val storedHash = prefs.getString("msbNHqwo", null)
            if (token != null && storedHash != null) {
                // Rebuilds the salted string the way storePremiumState does: token chars 0 to 7,
                // the flag text, then chars 8 to 15. For token abcdefghijklmnop and flag true this
                // gives abcdefghtrueijklmnop, whose checksum must equal the stored hash. The token
                // must be at least 16 characters long, which storePremiumState guarantees.
                if (storedHash == ChecksumHelper.checksum(token.substring(0, 8) + storedPremium + token.subSequence(8, 16))) {
                    c_2.b()
                    verified = true
                } else {
                    c_2.b()
                    // A mismatched hash, or a missing token or hash, wipes all three keys, so
                    // premium starts false until a verified purchase sets it again.
                    clearStoredState()
                }
            } else {
                c_2.b()
                clearStoredState()
            }
        }
        // Premium at startup is true only when the flag was stored and its checksum matched.
        premium = verified
    }

    final override fun a(owner: androidx.lifecycle.v_2) {
    }

    final override fun b(owner: androidx.lifecycle.v_2) {
        // Mode 0 connects first if needed and then runs the purchase query.
        startConnection(BillingTask(this, 0))
    }

    final override fun d(owner: androidx.lifecycle.v_2) {
    }

    fun handlePurchase(purchase: Purchase) {
        val originalJson: String = purchase.a
        val signature: String = purchase.b
        // An IOException from the verifier is treated the same as a bad signature.
        val verified = try {
            SignatureVerifier.verifyPurchase(publicKey, originalJson, signature)
        } catch (e: IOException) {
            false
        }
        if (!verified) {
            // A failed check clears both flags and returns before the listeners are notified; the
            // calling handler still persists the cleared value afterwards.
            premium = false
            pending = false
            return
        }
        // Purchases for other products leave premium and pending unchanged but still reach the
        // listener notification below.
        if (purchase.a().contains(productId)) {
            val purchaseJson = purchase.c
            // A purchaseState of 4 marks a pending purchase.
            val purchased = purchaseJson.optInt("purchaseState", 1) != 4
            // A missing purchaseState defaults to 1 and therefore counts as completed.
            if (purchased) {
                c_2.b()
                premium = true
                pending = false
                // Acknowledgement is attempted only when the JSON explicitly has acknowledged set
                // to false; a missing field defaults to true and skips it.
                if (!purchaseJson.optBoolean("acknowledged", true)) {
                    val purchaseToken: String? =
                        purchaseJson.optString("token", purchaseJson.optString("purchaseToken"))
                    if (purchaseToken == null) {
                        throw IllegalArgumentException("Purchase token must be set")
                    }
                    val params = e_2(0)
                    params.b = purchaseToken

                    val client = billingClient
                    if (client != null) {
                        val listener = I2.b_2(12)
                        // Each failure branch logs a coded result and passes it on without
                        // acknowledging; premium stays true whether or not acknowledgement
                        // succeeds.
                        if (!client.a()) {
                            val result = u_2.j
                            (client.f as N0.u_2).U(s_2.a(2, 3, result))
                            I2.b_2.c(result)
                        } else if (TextUtils.isEmpty(params.b)) {
                            zzb.zzk("BillingClient", "Please provide a valid purchase token.")
                            val result = u_2.g
                            (client.f as N0.u_2).U(s_2.a(26, 3, result))
                            I2.b_2.c(result)
                        } else if (!client.l) {
                            val result = u_2.b
                            (client.f as N0.u_2).U(s_2.a(27, 3, result))
                            I2.b_2.c(result)
                        } else if (client.f(o_2(client, params, listener, 3), 30000L, j_2(client, listener, 15), client.b()) == null) {
                            val result = client.d()
                            (client.f as N0.u_2).U(s_2.a(25, 3, result))
                            I2.b_2.c(result)
                        }
                    }
                }
            } else if (purchaseJson.optInt("purchaseState", 1) == 4) {
                c_2.b()
                premium = false
                pending = true
            }
        }
        // Runs for every verified purchase, matching or not, so listeners may get the same state
        // several times during one query.
        for (listener in listeners) {
            listener.onPremiumStateChanged(premium, pending)
        }
    }

    fun clearStoredState() {
        // Removes only these three keys and applies asynchronously; other values in the same
        // preferences file are kept.
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.remove(tokenKey)
        editor.remove(flagKey)
        editor.remove(hashKey)
        editor.apply()
    }

    /**
     * Every path reports a result to the SetupFinishedListener, except a successful bind, where it
     * is only handed to the connection object stored in client.h. A null client means nothing
     * runs, not even the runnable.
     */
    fun startConnection(runnable: Runnable?) {
        val client = billingClient
        if (client != null) {
            val c_: SetupFinishedListener = SetupFinishedListener(
                this,
                runnable
            )
            // An already ready client gets an immediate success result, with no rebind.
            if (client.a()) {
                zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.")
                (client.f as N0.u_2).V(s_2.b(6))
                c_.onSetupFinished(u_2.i)
            } else {
                // client.a is a connection state: this method sets 1 while setup runs and resets
                // it to 0 on failure, and onDestroy sets 3. States 1 and 3 each report their own
                // result without retrying.
                if (client.a == 1) {
                    zzb.zzk(
                        "BillingClient",
                        "Client is already in the process of connecting to billing service."
                    )
                    (client.f as N0.u_2).U(
                        s_2.a(
                            37,
                            6,
                            u_2.d
                        )
                    )
                    c_.onSetupFinished(u_2.d)
                } else if (client.a == 3) {
                    zzb.zzk(
                        "BillingClient",
                        "Client was already closed and can't be reused. Please create another instance."
                    )
                    (client.f as N0.u_2).U(
                        s_2.a(
                            38,
                            6,
                            u_2.j
                        )
                    )
                    c_.onSetupFinished(u_2.j)
                } else {
                    client.a = 1
                    zzb.zzj("BillingClient", "Starting in-app billing setup.")
                    client.h = r_2(
                        client,
                        c_
                    )
                    // Only the first resolved service is used, and it must belong to
                    // com.android.vending and have a class name.
                    val intent: Intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                    intent.setPackage("com.android.vending")
                    val queryIntentServices: List<ResolveInfo>? =
                        client.e.getPackageManager().queryIntentServices(intent, 0)
                    // Code for the failure report: 41 when nothing resolves, 40 for a service
                    // outside that package or without a name, 39 when binding is refused, and 1
                    // when the first match has no service info.
                    var responseCode = 1
                    if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                        val serviceInfo: ServiceInfo? = queryIntentServices.get(0).serviceInfo
                        if (serviceInfo != null) {
                            val packageName = serviceInfo.packageName
                            val name = serviceInfo.name
                            if ("com.android.vending" != packageName || name == null) {
                                zzb.zzk(
                                    "BillingClient",
                                    "The device doesn't have valid Play Store."
                                )
                                responseCode = 40
                            } else {
                                val componentName = ComponentName(packageName, name)
                                val bindIntent: Intent = Intent(intent)
                                bindIntent.setComponent(componentName)
                                bindIntent.putExtra(
                                    "playBillingLibraryVersion",
                                    client.b
                                )
                                if (client.e
                                        .bindService(bindIntent, client.h, 1)
                                ) {
                                    zzb.zzj("BillingClient", "Service was bonded successfully.")
                                    // No setup result is reported from this method on this path.
                                    return
                                } else {
                                    zzb.zzk("BillingClient", "Connection to Billing service is blocked.")
                                    responseCode = 39
                                }
                            }
                        }
                    } else {
                        responseCode = 41
                    }
                    // Any fall-through resets the state to 0 so a later call can try again, and
                    // reports u_2.c; the listener then sets connected false and still runs the
                    // runnable.
                    client.a = 0
                    zzb.zzj("BillingClient", "Billing service unavailable on device.")
                    (client.f as N0.u_2).U(
                        s_2.a(
                            responseCode,
                            6,
                            u_2.c
                        )
                    )
                    c_.onSetupFinished(u_2.c)
                }
            }
        }
    }

    // Stores a random token with a checksum so the premium flag can be verified on the next start.
    fun storePremiumState(premium: Boolean) {
        if (premium) {
            var token = ""
            // Appends one letter per pass from the 52-letter alphabet until there are 16, the
            // length init needs to split the token at 8 and 16.
            while (token.length < 16) {
                token += "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz".get(
                    X3.e_2.b.a(52)
                )
            }
            val substring: String = token.substring(0, 8)
            // Same layout that init rebuilds; this branch runs only when premium is true, so the
            // middle part is always the text true.
            val salted = substring + premium + token.subSequence(8, 16)
            val computed: String = ChecksumHelper.checksum(salted)
            c_2.b()
            c_2.b()
            "DECRYPT: " + salted
            c_2.b()
            c_2.b()
            // All three values go through one editor and one apply, so they are written together.
            val editPrefs: SharedPreferences.Editor = prefs.edit()
            editPrefs.putString(tokenKey, token)
            editPrefs.putBoolean(flagKey, premium)
            editPrefs.putString(hashKey, computed)
            editPrefs.apply()
        } else {
            // Storing false removes the keys instead of saving a false flag, so init then finds no
            // flag and skips verification.
            clearStoredState()
        }
    }

    final override fun onDestroy(owner: androidx.lifecycle.v_2) {
        // Cleared first so BillingTask will not query through a closing client.
        connected = false
        val client = billingClient
        // Teardown runs only when the client reports ready; in both cases the reference is dropped
        // at the end.
        if (client != null && client.a()) {
            val endingClient = billingClient
            if (endingClient != null) {
                (endingClient.f as N0.u_2).V(s_2.b(12))
                try {
                    if (endingClient.d != null) {
                        val receiverHolder = endingClient.d
                        val receiverContext = receiverHolder.a
                        receiverHolder.d.b(receiverContext)
                        receiverHolder.e.b(receiverContext)
                    }

                    if (endingClient.h != null) {
                        val connection = endingClient.h
                        synchronized(connection.a) {
                            connection.c = null
                            connection.b = true
                        }
                    }

                    // Unbinding happens only when both the connection and g are set.
                    if (endingClient.h != null && endingClient.g != null) {
                        zzb.zzj("BillingClient", "Unbinding from service.")
                        endingClient.e.unbindService(endingClient.h)
                        endingClient.h = null
                    }

                    endingClient.g = null
                    val executor = endingClient.u
                    if (executor != null) {
                        executor.shutdownNow()
                        endingClient.u = null
                    }
                } catch (e: Exception) {
                    zzb.zzl("BillingClient", "There was an exception while ending connection!", e)
                } finally {
                    // State 3 is set even if teardown throws, so startConnection on this client
                    // would report it as closed.
                    endingClient.a = 3
                }
            }
        }
        // After this, every later startConnection and acknowledgement call does nothing.
        billingClient = null
    }

    final override fun onStart(owner: androidx.lifecycle.v_2) {
    }

    final override fun onStop(owner: androidx.lifecycle.v_2) {
    }
}
