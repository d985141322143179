// Stand-in for Play Billing's service connection (Play Billing is not served here). When the store
// service connects and supports in-app billing, it marks the client connected and reports OK to
// the setup listener; otherwise it reports the billing service unavailable. a is the lock, b set
// once the client ended, c the setup listener (cleared when the client ends).
package S0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.billing.SetupFinishedListener;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

public final class r_2 implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public SetupFinishedListener c;
    private final b_2 client;

    public r_2(b_2 client, SetupFinishedListener listener) {
        this.client = client;
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        zzb.zzj("BillingClient", "Bound to the store.");
        IInAppBillingService service = asService(binder);
        g_2 result;
        if (service == null) {
            result = u_2.c;
        } else {
            int code;
            try {
                code = service.isBillingSupported(3, client.e.getPackageName(), "inapp");
            } catch (RuntimeException e) {
                zzb.zzl("BillingClient", "The store could not say whether it sells in-app products.", e);
                code = u_2.ERROR;
            }
            result = code == u_2.OK ? u_2.i : new g_2(code, "Billing is not supported.");
        }
        if (result.a == u_2.OK) {
            client.g = service;
            client.l = true;
            client.a = b_2.CONNECTED;
            client.f.V(s_2.b(6));
        } else {
            client.g = null;
            client.a = b_2.DISCONNECTED;
            client.f.U(s_2.a(42, 6, result));
        }
        report(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zzb.zzk("BillingClient", "The store went away.");
        client.g = null;
        client.a = b_2.DISCONNECTED;
        client.f.V(s_2.b(8));
    }

    @Override
    public void onNullBinding(ComponentName name) {
        onServiceConnected(name, null);
    }

    private void report(g_2 result) {
        SetupFinishedListener listener;
        synchronized (a) {
            if (b) {
                return;
            }
            listener = c;
        }
        if (listener != null) {
            listener.onSetupFinished(result);
        }
    }

    private static IInAppBillingService asService(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
        if (local instanceof IInAppBillingService) {
            return (IInAppBillingService) local;
        }
        return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
    }
}
