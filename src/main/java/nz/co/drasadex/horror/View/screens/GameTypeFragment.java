/*
 * Difficulty-selection screen that wires three buttons found on the activity after the base Screen
 * has inflated the layout. The standard button starts a STANDARD game at once. The premium button
 * starts a PREMIUM game only when the billing helper reports premium, and otherwise offers to open
 * the upgrade screen. The back button returns to the main menu.
 */
package nz.co.drasadex.horror.View.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.engine.Difficulty;
import nz.co.drasadex.horror3.R;

public class GameTypeFragment extends Screen {

    public GameTypeFragment(MainActivity mainActivity, int layoutId) {
        super(mainActivity, layoutId);
    }

    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);

        final Button standardGameButton = activity.findViewById(R.id.new_standard_game_button);
        standardGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getGame().startNewGame(Difficulty.STANDARD);
            }
        });

        // Start a new premium game or make user upgrade first
        final Button premiumGameButton = activity.findViewById(R.id.new_premium_game_button);
        premiumGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Premium status is checked at each click rather than at inflate time, so a
                // purchase made while this screen exists takes effect on the next tap.
                if (!activity.getBillingHelper().isPremium()) {
                    // Choosing NO only dismisses the dialog, and no game is started.
                    new AlertDialog.Builder(activity)
                            .setTitle("Premium Content")
                            .setMessage("This version of the game is only available after upgrading to premium. Would you like to upgrade now and support the developer?")
                            .setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    activity.showUpgradeScreen();
                                }
                            })
                            .setNegativeButton("NO", null)
                            .show();
                } else {
                    getGame().startNewGame(Difficulty.PREMIUM);
                }
            }
        });

        // Return to the main menu
        Button backGameButton = activity.findViewById(R.id.back_button);
        backGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.showMainMenu();
            }
        });
    }
}
