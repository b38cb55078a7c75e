// Stand-in for a Google Play billing inventory (see BillingClient): product details and purchases
// by product id.
package nz.co.drasadex.horror.View.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, ProductInfo> details = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addSkuDetails(ProductInfo info) {
        details.put(info.getSku(), info);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public ProductInfo getSkuDetails(String sku) {
        return details.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
