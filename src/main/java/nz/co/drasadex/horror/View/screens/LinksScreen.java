/*
 * Wires the links screen's buttons: rate the app in the store, open two social pages and return to
 * the main menu. Each view is looked up on the activity after the base inflate has added the
 * layout, so every referenced id must exist in the layout passed to this screen.
 */
package nz.co.drasadex.horror.View.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror3.R;

public class LinksScreen extends Screen {
    public LinksScreen(MainActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Each opening gets its own task and is not kept in the history stack once the user leaves
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        Button rateButton = activity.findViewById(R.id.rate_button_2);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the store listing for this app's own package name, so the link needs no
                // change when the package id does.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // No market app installed, fall back to the web store
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            }
        });
        ImageButton facebookButton = activity.findViewById(R.id.facebook_button);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.facebook.com/examplegames");
            }
        });

        ImageButton twitterButton = activity.findViewById(R.id.twitter_button);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://twitter.com/example_games");
            }
        });

        Button backButton = activity.findViewById(R.id.main_menu_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is left to the presenter rather than switching screens directly here.
                getGame().returnToMainMenu();
            }
        });
    }
}
