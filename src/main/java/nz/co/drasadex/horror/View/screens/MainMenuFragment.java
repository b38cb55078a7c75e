/*
 * Main menu screen that keeps two flags, whether a save exists and whether the unlock button
 * shows, and applies them both in inflate and in the setters. inflate wires the new game, unlock,
 * continue, rate and mute buttons. New game and continue first ask the game whether storage is
 * sufficient, and new game warns before overwriting a save. Each setter stores its flag and
 * updates the button at once if it can be found, so the flags may be set before or after
 * inflation.
 */
package nz.co.drasadex.horror.View.screens;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror3.R;

public class MainMenuFragment extends Screen {

    /**
     * Whether a saved game exists; it drives the continue button's visibility and the overwrite
     * warning in newGame.
     */
    private boolean saveExists;
    /**
     * True makes the unlock button visible and false hides it.
     */
    private boolean unlocked;

    public MainMenuFragment(MainActivity mainActivity, int layoutId) {
        super(mainActivity, layoutId);
    }

    /**
     * Loads the save only when the game reports enough storage; otherwise only an OK dialog
     * appears and nothing is loaded.
     */
    private void continueGame() {
        // Don't allow player to continue game if no room on device
        if (getGame().hasEnoughStorage()) {
            getGame().loadSavedGame();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Insufficient Storage")
                    .setMessage("There is not enough internal storage available. Please free more space on your device before continuing your game.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Two gates stand before the new game screen: storage first, then, if a save exists, a YES/NO
     * confirmation in which NO leaves the menu as it is. With no save the new game screen opens
     * directly.
     */
    private void newGame() {
        // Don't allow player to reset game if no room on device
        if (getGame().hasEnoughStorage()) {
            if (saveExists) {
                new AlertDialog.Builder(activity)
                        .setTitle("Save Game Exists")
                        .setMessage("The existing save game will be overwritten. Are you sure?")
                        .setPositiveButton("YES",  new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activity.showNewGameScreen();
                            }
                        })
                        .setNegativeButton("NO", null)
                        .show();
            } else {
                activity.showNewGameScreen();
            }
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Insufficient Storage")
                    .setMessage("There is not enough internal storage available. Please free more space on your device before starting a new game.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);

        // Start a new game, warn first if save exists
        Button newGameButton = activity.findViewById(R.id.new_game_button);
        newGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newGame();
            }
        });

        // Show premium options screen
        Button unlockGameButton = activity.findViewById(R.id.unlock_game_button);
        unlockGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (activity != null) {
                    activity.showUpgradeScreen();
                }
            }
        });
        // Visibility is applied from the stored flag because setUnlocked may have run before the
        // layout existed, when it found no button.
        if (unlocked) {
            unlockGameButton.setVisibility(View.VISIBLE);
        } else {
            unlockGameButton.setVisibility(View.GONE);
        }

        // Load the players saved game
        Button continueGameButton = activity.findViewById(R.id.continue_game_button);
        continueGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                continueGame();
            }
        });
        // Likewise reflects a setHasSave call made before inflation.
        if (saveExists) {
            continueGameButton.setVisibility(View.VISIBLE);
        } else {
            continueGameButton.setVisibility(View.GONE);
        }

        // Direct user to rate this app in Google Play store
        Button rateButton = activity.findViewById(R.id.rate_button);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tries the store app's market: URI first; if no activity handles it,
                // startActivity throws ActivityNotFoundException and the same details page opens
                // as a web URL instead.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store in a separate task and keep it out of the activity
                // history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" +
                                    activity.getPackageName())));
                }
            }
        });

        // If player toggles mute the music
        final Button muteButton = activity.findViewById(R.id.mute_button);
        muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.toggleMusic();
                // The label is chosen from isMusicPlaying after the toggle, so it names the action
                // the next tap performs: MUTE while music plays, UNMUTE while silent.
                if (activity.isMusicPlaying()) {
                    muteButton.setText("MUTE");
                } else {
                    muteButton.setText("UNMUTE");
                }
            }
        });

    }

    /**
     * The flag is stored even when activity is null, so a later inflate still applies it; if the
     * button is not found, only the flag changes.
     */
    public void setHasSave(boolean hasSave) {
        this.saveExists = hasSave;
        if (activity != null) {
            Button continueGameButton = activity.findViewById(R.id.continue_game_button);
            if (continueGameButton != null) {
                if (saveExists) {
                    continueGameButton.setVisibility(View.VISIBLE);
                } else {
                    continueGameButton.setVisibility(View.GONE);
                }
            }
        } else {
            Log.d("MainMenuFragment", "Error - mainActivity is null");
        }
    }

    /**
     * Works like setHasSave for the unlock button, but logs nothing when activity is null.
     */
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        if (activity != null) {
            Button unlockGameButton = activity.findViewById(R.id.unlock_game_button);
            if (unlockGameButton != null) {
                if (unlocked) {
                    unlockGameButton.setVisibility(View.VISIBLE);
                } else {
                    unlockGameButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
