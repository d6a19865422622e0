// Stand-in for the billing library's BillingProcessor, under the obfuscated name the app calls.
// No app store here: it answers unpaid. Only a test's own call to setPurchased marks a product owned.
package c.b.a.a.a;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class c_2 {

    /**
     * Static, so an owned mark from setPurchased holds for every instance and for later tests
     * until it is cleared.
     */
    private static final Set<String> purchased = new HashSet<>();

    public final c_3 handler;

    public c_2(Context context, String licenseKey, c_3 handler) {
        this.handler = handler;
    }

    // initialize: there is no store to bind to, so it is ready at once
    public void g() {
        handler.c();
    }

    // isPurchased
    public boolean k(String productId) {
        synchronized (purchased) {
            return purchased.contains(productId);
        }
    }

    // For tests alone: the app never calls it
    public static void setPurchased(String productId, boolean owned) {
        synchronized (purchased) {
            if (owned) {
                purchased.add(productId);
            } else {
                purchased.remove(productId);
            }
        }
    }

    // IBillingHandler
    public interface c_3 {
        // onBillingInitialized
        void c();

        // onBillingError
        void f(int errorCode, Throwable error);

        // onPurchaseHistoryRestored
        void g();

        // onProductPurchased
        void j(String productId, g details);
    }
}
