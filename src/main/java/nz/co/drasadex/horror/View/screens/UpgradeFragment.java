/*
 * Upgrade screen: show fills in the premium product's price and currency from the billing helper
 * before the base show, and inflate wires two buttons. The upgrade button hides itself and starts
 * the purchase flow, which reports back through a PremiumListener. The cancel button calls
 * onUpgradeComplete directly, so both paths end the same way.
 */
package nz.co.drasadex.horror.View.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.View.PurchaseManager;
import nz.co.drasadex.horror.View.billing.ProductInfo;
import nz.co.drasadex.horror3.R;

public class UpgradeFragment extends Screen {

    public UpgradeFragment(MainActivity mainActivity, int layoutId) {
        super(mainActivity, layoutId);
    }

    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        final Button doUpgradeButton = (Button)activity.findViewById(R.id.do_upgrade_button);
        doUpgradeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hide the button while the purchase flow runs
                doUpgradeButton.setVisibility(View.INVISIBLE);
                // The listener runs later, when the flow reports a premium state; until then the
                // button stays invisible and so cannot start a second flow.
                activity.getBillingHelper().launchPurchaseFlow(activity, new PurchaseManager.PremiumListener() {
                    public void onPremiumChanged(boolean premium) {
                        // premium is not checked here, so the same completion path runs whether or
                        // not the purchase succeeded; the flow is over, so the button comes back.
                        doUpgradeButton.setVisibility(View.VISIBLE);
                        activity.onUpgradeComplete();
                    }
                });
            }
        });

        Button cancelUpgradeButton = (Button)activity.findViewById(R.id.cancel_upgrade_button);
        cancelUpgradeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onUpgradeComplete();
            }
        });
    }

    public void show() {
        // Refresh purchase price
        ProductInfo productInfo = activity.getBillingHelper().getPremiumPurchase();
        TextView upgradePrice = (TextView)activity.findViewById(R.id.ugrade_price);
        if (upgradePrice != null) {
            upgradePrice.setText(productInfo.getPrice() + " " + productInfo.getCurrency());
        }
        super.show();
    }
}
