// Stand-in for a Google Play product's details (see BillingClient): its id, price and currency.
package nz.co.drasadex.horror.View.billing;

public class ProductInfo {
    private final String sku;
    private final String price;
    private final String currency;

    ProductInfo(String sku, String price, String currency) {
        this.sku = sku;
        this.price = price;
        this.currency = currency;
    }

    String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
