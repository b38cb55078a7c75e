/*
 * Tracks whether the premium upgrade is owned by combining the billing service's inventory with a
 * marker file on the device, so the answer survives being offline. connect must be called first:
 * it creates the file store and billing client. After setup it registers a receiver for
 * purchase-update broadcasts and queries the inventory. Query results, purchase results and
 * broadcast-triggered refreshes all update the shared premium flag and report to the most recently
 * supplied PremiumListener. They pass true when billing answered and false when it failed or could
 * not be reached.
 */
package nz.co.drasadex.horror.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nz.co.drasadex.horror.View.billing.BillingClient;
import nz.co.drasadex.horror.View.billing.BillingResult;
import nz.co.drasadex.horror.View.billing.CallbackReceiver;
import nz.co.drasadex.horror.View.billing.GameException;
import nz.co.drasadex.horror.View.billing.Inventory;
import nz.co.drasadex.horror.View.billing.ProductInfo;
import nz.co.drasadex.horror.View.billing.Purchase;

public class PurchaseManager implements CallbackReceiver.Callback {

    /**
     * The boolean says whether the billing operation succeeded, not whether premium is unlocked;
     * callers read isPremium for that.
     */
    public interface PremiumListener {
        // Called when a billing operation has finished, successfully or not
        void onPremiumChanged(boolean connected);
    }

    // The billing client that this instance manages
    private BillingClient billingClient;

    // The listener notified of the outcome of billing operations
    private PremiumListener listener;

    // A receiver to monitor for changes from the google store
    private CallbackReceiver purchaseReceiver;

    // The public key of the app as used in signing verification
    private String publicKey;

    // Details of the premium upgrade as retrieved from google
    private ProductInfo premiumPurchase;

    // The current state of the premium unlock for the device
    private boolean premium = false;

    // A file store to save whether this is premium, so this can be dealt with offline
    private AndroidFileStore storage;

    /**
     * Make a new purchase manager
     * @param publicKey: the public android publish key, as supplied by google, to verify the
     *                   authenticity of the transactions
     */
    public PurchaseManager(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Determines whether the given purchase is valid <br/><br/>
     * <b>Note:</b> this currently accepts every purchase.
     * @param purchase The purchase record as returned by google billing
     * @return True if the given purchase object represents a valid purchase (not including the product
     * type)
     */
    private boolean isValidPurchase(Purchase purchase) {
        return true;
    }

    // A query listener to receive the purchase inventory and the premium product details
    private BillingClient.QueryInventoryListener queryListener = new BillingClient.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (billingClient != null && !result.isFailure()) {
                if (!result.isFailure()) {
                    // The field receives the product details, while the local variable of the same
                    // name declared next holds the purchase record.
                    premiumPurchase = inventory.getSkuDetails("premium");
                    Purchase premiumPurchase = inventory.getPurchase("premium");
                    premium = (premiumPurchase != null && isValidPurchase(premiumPurchase));
                    // When the store reports no valid premium purchase, the marker file is deleted
                    // so a later offline start does not unlock premium.
                    if (!premium) {
                        if (storage.exists("status")) {
                            storage.delete("status");
                        }
                    }
                    listener.onPremiumChanged(true);
                }
            } else {
                // Billing did not answer, so the flag falls back to the marker file written by an
                // earlier successful purchase.
                premium = storage.exists("status");
                listener.onPremiumChanged(false);
            }
        }
    };

    // A listener to be notified when a purchase has completed
    private BillingClient.PurchaseListener purchaseListener = new BillingClient.PurchaseListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (billingClient != null && !result.isFailure() && isValidPurchase(purchase)) {
                // Purchases of other products leave premium unchanged and do not call the
                // listener.
                if (purchase.getSku().equals("premium")) {
                    try {
                        // Only the marker file's existence is checked elsewhere; its contents are
                        // never read here.
                        storage.openWriter("status").writeString("status");
                    } catch (IOException e) {
                        // We tried - no worries if this doesn't work
                    }
                    // Premium is set even if the marker write failed, so it holds for this session
                    // but may not survive an offline restart.
                    premium = true;
                    listener.onPremiumChanged(true);
                }
            } else {
                listener.onPremiumChanged(false);
            }
        }
    };

    /**
     * Launches the purchase flow if it is ready to do so
     * @param activity The activity that should be responsible for launching the purchase flow
     */
    public void launchPurchaseFlow(Activity activity, PremiumListener premiumListener) {
        // Replaces the listener used by every later callback, including broadcast-triggered
        // inventory refreshes.
        this.listener = premiumListener;
        try {
            // Requires connect to have created the client. The outcome reaches purchaseListener
            // once the activity's result is passed through handleActivityResult.
            billingClient.launchPurchaseFlow(activity, "premium", 10001, purchaseListener, "");
        } catch (GameException e) {
            premiumListener.onPremiumChanged(false);
        }
    }

    /**
     * Instruct this purchase manager to connect to billing, and call the given listener when
     * finished with a success or failure
     * @param modifyListener The listener to call back when completed or failed
     */
    public void connect(Context context, PremiumListener modifyListener) {
        storage = new AndroidFileStore(context);
        // Read before setup starts so that every failure path below can fall back to it.
        boolean storedPremium = storage.exists("status");
        this.listener = modifyListener;
        billingClient = new BillingClient(context, publicKey);
        billingClient.enableDebugLogging(true);
        billingClient.startSetup(new BillingClient.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (billingClient != null && result.isSuccess()) {
                    purchaseReceiver = new CallbackReceiver(PurchaseManager.this);
                    // Purchase changes made outside this flow arrive as this broadcast. The
                    // receiver then calls onTriggered to query the inventory again.
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    context.registerReceiver(purchaseReceiver, filter);
                    try {
                        List<String> skus = new ArrayList<>();
                        skus.add("premium");
                        // Asks for both ownership and details of the premium product only; the
                        // result goes to queryListener.
                        billingClient.queryInventoryAsync(true, skus, null, queryListener);
                    } catch (GameException e) {
                        premium = storedPremium;
                        modifyListener.onPremiumChanged(false);
                    }
                } else {
                    premium = storedPremium;
                    modifyListener.onPremiumChanged(false);
                }
            }
        });
    }

    /**
     * Fetches the premium product details
     * @return The premium product details, or null if the product is not yet available
     */
    public ProductInfo getPremiumPurchase() {
        return premiumPurchase;
    }

    /**
     * Indicates whether the premium upgrade is unlocked
     * @return True if the premium upgrade is unlocked, false otherwise
     */
    public boolean isPremium() {
        return premium;
    }

    /**
     * Called when an activity result is delivered to the given activity - forwards the result to
     * google billing if it is recognised, otherwise ignores it
     * @param requestCode The request code that was provided by this activity to the startIntentSender method
     * @param resultCode The resultCode set to setResult() by the Activity
     * @param data The Intent that was set to the setResult() call
     * @return True if the request and code were handled by google billing (and therefore should
     * probably not be handled by any other part of the application), false if the application
     * did not process them
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false before connect has created a client.
        return billingClient != null && billingClient.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Executed by the receiver to indicate that the application needs to update the product
     * inventory
     */
    @Override
    public void onTriggered() {
        try {
            // Reuses queryListener, so the premium flag and marker file are reconciled again with
            // the store.
            billingClient.queryInventoryAsync(queryListener);
        } catch (GameException e) {
            listener.onPremiumChanged(false);
        }
    }
}
