// Stand-in for Google Play in-app billing, which can't be had here. Setup succeeds; the inventory
// holds the details of each product asked for, and a purchase only where a test has recorded one
// with setPurchased; a purchase flow always answers unpaid (the user cancelled).
package nz.co.drasadex.horror.View.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    // Products paid for; only a test's own call to setPurchased changes it
    private static final Set<String> purchased = new HashSet<>();

    // The products asked for by the last full inventory query
    private List<String> skus = new ArrayList<>();

    public BillingClient(Context context, String publicKey) {
    }

    /** For tests: records (or forgets) a purchase of the product, as if the store had been paid. */
    public static void setPurchased(String sku, boolean paid) {
        if (paid) {
            purchased.add(sku);
        } else {
            purchased.remove(sku);
        }
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful"));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            List<String> moreSubSkus, QueryInventoryListener listener) throws GameException {
        skus = new ArrayList<>(moreSkus);
        queryInventoryAsync(listener);
    }

    /**
     * The listener is called before this method returns, on the caller's thread, whereas Google
     * Play billing answers asynchronously.
     */
    public void queryInventoryAsync(QueryInventoryListener listener) throws GameException {
        Inventory inventory = new Inventory();
        for (String sku : skus) {
            inventory.addSkuDetails(new ProductInfo(sku, "1.99", "USD"));
            if (purchased.contains(sku)) {
                inventory.addPurchase(new Purchase(sku));
            }
        }
        listener.onQueryInventoryFinished(new BillingResult(RESULT_OK, "Inventory refresh successful"), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseListener listener, String extraData) throws GameException {
        // Every purchase answers "cancelled", whatever product is asked for, even one recorded
        // with setPurchased.
        listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELED, "User cancelled"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, so no activity result is ever taken as a billing result here.
        return false;
    }
}
