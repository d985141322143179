// Stand-in for Play Billing's BillingClient (Play Billing is not served here), under the field and
// method names the project's billing code uses. It binds to the store's billing service found on
// the device (com.android.vending.billing.IInAppBillingService, e.g. InAppBillingStore put there by
// a test) and asks it; with no store on the device the project's own code reports the billing
// service unavailable. Results come back on the main thread. Nothing is sent anywhere.
package S0;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.billing.PurchasesResponseHandler;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import l.j_2;

import org.json.JSONException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class b_2 {
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int CLOSED = 3;

    /** The connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a = DISCONNECTED;
    /** The library version told to the store when binding. */
    public final String b = "6.2.1";
    /** The main thread's handler: results are delivered there. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /** Delivers purchase updates (the end of a purchase flow) to the listener. */
    public final ReceiverHolder d;
    /** The application context. */
    public final Context e;
    /** The log of records (N0.u_2 keeps them in memory). */
    public final N0.u_2 f = new N0.u_2();
    /** The bound store service, null until connected. */
    public volatile IInAppBillingService g;
    /** The service connection, set when a connection starts. */
    public r_2 h;
    /** Whether the store supports the calls of this client (acknowledging purchases). */
    public volatile boolean l;
    /** Runs the store calls; created on first use, shut down when the client ends. */
    public ExecutorService u;

    public b_2(Context context, PurchasesResponseHandler purchasesListener) {
        Context app = context.getApplicationContext();
        this.e = app != null ? app : context;
        this.d = new ReceiverHolder(this.e, purchasesListener);
    }

    /** Ready: connected to the store service. */
    public boolean a() {
        return a == CONNECTED && g != null && h != null;
    }

    /** The handler of the calling thread, or the main thread's. */
    public Handler b() {
        Looper looper = Looper.myLooper();
        return looper == null ? c : new Handler(looper);
    }

    /** The result of a call that could not be started. */
    public g_2 d() {
        return a == DISCONNECTED || a == CLOSED ? u_2.j : u_2.l;
    }

    /**
     * Runs the call on the executor. If it has not finished after about timeoutMillis, it is
     * cancelled and onTimeout runs on the handler. Null when the call can't be started.
     */
    public Future<?> f(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        try {
            final Future<?> future = executor().submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zzb.zzk("BillingClient", "The store did not answer in time.");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        } catch (Exception e) {
            zzb.zzl("BillingClient", "A store call failed.", e);
            return null;
        }
    }

    /** Asks the store about one in-app product; the listener hears on the main thread. */
    public void queryProductDetailsAsync(String productId, ProductDetailsResponseListener listener) {
        if (!a()) {
            g_2 result = u_2.j;
            f.U(s_2.a(2, 7, result));
            listener.onProductDetailsResponse(result, zzai.zzk());
        } else if (f(new o_2(this, productId, listener, 2), 30000L, new j_2(this, listener, 13), b()) == null) {
            g_2 result = d();
            f.U(s_2.a(25, 7, result));
            listener.onProductDetailsResponse(result, zzai.zzk());
        }
    }

    /**
     * Runs the store's purchase flow for the product. No store screen runs here: the store's answer
     * to getBuyIntent is the flow's outcome, delivered to the purchases listener on the main thread
     * as the end of a real flow would be. Returns the result of the launch.
     */
    public g_2 launchBillingFlow(Activity activity, ProductDetails details) {
        g_2 result;
        List<Purchase> purchases = null;
        IInAppBillingService service = g;
        if (!a() || service == null) {
            result = u_2.j;
            f.U(s_2.a(2, 2, result));
        } else if (activity == null || details == null) {
            result = new g_2(u_2.DEVELOPER_ERROR, "An activity and product details must be given.");
            f.U(s_2.a(20, 2, result));
        } else {
            zzb.zzj("BillingClient", "Asking the store to sell " + details.getProductId());
            String packageName = e.getPackageName();
            try {
                Bundle answer = executor()
                        .submit(() -> service.getBuyIntent(3, packageName, details.getProductId(),
                                details.getProductType(), null))
                        .get(5000L, TimeUnit.MILLISECONDS);
                result = resultOf(answer);
                if (result.a == u_2.OK) {
                    String data = answer.getString(IInAppBillingService.INAPP_PURCHASE_DATA);
                    String signature = answer.getString(IInAppBillingService.INAPP_DATA_SIGNATURE);
                    if (data == null || signature == null) {
                        result = new g_2(u_2.ERROR, "The store gave no purchase.");
                        f.U(s_2.a(21, 2, result));
                    } else {
                        purchases = java.util.Collections.singletonList(new Purchase(data, signature));
                    }
                } else {
                    f.U(s_2.a(22, 2, result));
                }
            } catch (java.util.concurrent.TimeoutException ex) {
                result = u_2.k;
                f.U(s_2.a(4, 2, result));
            } catch (JSONException ex) {
                result = new g_2(u_2.ERROR, "The store's purchase could not be read.");
                f.U(s_2.a(21, 2, result));
            } catch (Exception ex) {
                zzb.zzl("BillingClient", "The purchase flow could not start.", ex);
                result = u_2.j;
                f.U(s_2.a(5, 2, result));
            }
        }
        d.deliver(c, result, purchases);
        return result;
    }

    synchronized ExecutorService executor() {
        if (u == null) {
            u = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "PlayBillingLibrary");
                thread.setDaemon(true);
                return thread;
            });
        }
        return u;
    }

    /** The store's answer as a result: its response code and debug message. */
    static g_2 resultOf(Bundle answer) {
        if (answer == null) {
            return new g_2(u_2.ERROR, "The store gave no answer.");
        }
        return new g_2(answer.getInt(IInAppBillingService.RESPONSE_CODE, u_2.ERROR),
                answer.getString(IInAppBillingService.DEBUG_MESSAGE, ""));
    }
}
