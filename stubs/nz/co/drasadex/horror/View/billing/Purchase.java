// Stand-in for a Google Play purchase record (see BillingClient): the product bought.
package nz.co.drasadex.horror.View.billing;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
