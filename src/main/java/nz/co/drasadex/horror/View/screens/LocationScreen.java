/*
 * The main play screen shows the location text, a scrolling message log and a 3x3 grid of word
 * buttons. Tapping a word button submits its word as a command. A pop-up menu offers hints,
 * saving, music, upgrading and the map. inflate builds the grid, wires every control, then asks
 * the game to refresh so the setters receive current content. setWords keeps words aligned by
 * index with wordButtons, which is how a tap is turned back into a command. A first-run tutorial
 * overlay stays hidden once its marker file exists.
 */
package nz.co.drasadex.horror.View.screens;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import nz.co.drasadex.horror.View.AndroidFileStore;
import nz.co.drasadex.horror.View.AutoSizeButton;
import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.engine.DataWriter;
import nz.co.drasadex.horror.engine.Message;
import nz.co.drasadex.horror.engine.MessageType;
import nz.co.drasadex.horror3.R;

public class LocationScreen extends Screen {
    // The word buttons (9 in all)
    private ArrayList<Button> wordButtons = new ArrayList<>();

    // The words that are mapped to each button
    private ArrayList<String> words = new ArrayList<>();

    public LocationScreen(MainActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        final AndroidFileStore fileStore = new AndroidFileStore(activity);

        // Tutorial - show it the first time
        final RelativeLayout tutorial = activity.findViewById(R.id.loc_tutorial);
        // Only the marker file's existence is checked; the int written to it is never read here.
        if (fileStore.exists("tut_viewed")) {
            // Hide tutorial if user has seen it before
            tutorial.setVisibility(View.GONE);
        } else {
            Button okButton = activity.findViewById(R.id.loc_tutorial_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide the tutorial and remember that it has been seen
                    tutorial.setVisibility(View.GONE);
                    try {
                        DataWriter writer = fileStore.openWriter("tut_viewed");
                        writer.writeInt(0);
                        writer.close();
                    } catch (IOException ignore) {
                        // If we can't write, the tutorial is shown again next time, so we won't worry about it.
                    }
                }
            });
        }

        LinearLayout buttonTable = activity.findViewById(R.id.button_table);
        // Cleared so re-inflating does not keep buttons from the old grid, which would push the
        // new ones past index 8.
        wordButtons.clear();

        // Build our button grid - 3x3 buttons
        for (int row = 0; row < 3; ++row) {
            LinearLayout rowGroup = new LinearLayout(activity);
            rowGroup.setOrientation(LinearLayout.HORIZONTAL);
            // Height 0 with weight 1 splits the table's height evenly across the three rows;
            // widths within each row are split the same way.
            rowGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 3; ++col) {
                // Auto-sizing lets words of different lengths fit their equal-sized cells.
                Button wordButton = new AutoSizeButton(activity);
                // A placeholder label until setWords supplies real words.
                wordButton.setText("Button");
                wordButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

                // Sending the command when the button gets clicked
                wordButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // The tapped view's position in wordButtons selects the word at the same
                        // index in words.
                        int index = wordButtons.indexOf(v);
                        getGame().submitCommand(words.get(index));
                    }
                });
                wordButtons.add(wordButton);
                rowGroup.addView(wordButton);
            }
            buttonTable.addView(rowGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }

        // Pop up the menu when needed
        ImageButton menuButton = activity.findViewById(R.id.loc_menu_button);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are refreshed every time the menu opens, so music or premium changes made
                // elsewhere are shown.
                LinearLayout menu = activity.findViewById(R.id.loc_menu);
                menu.setVisibility(View.VISIBLE);
                Button muteButton = activity.findViewById(R.id.loc_menu_mute);
                if (activity.isMusicPlaying()) {
                    muteButton.setText("MUTE");
                } else {
                    muteButton.setText("UNMUTE");
                }
                Button unlockButton = activity.findViewById(R.id.loc_menu_unlock);
                // The unlock entry disappears once premium is owned.
                unlockButton.setVisibility(activity.getBillingHelper().isPremium() ? View.GONE : View.VISIBLE);
            }
        });

        // Unlock button that triggers the upgrade screen
        Button unlockButton = activity.findViewById(R.id.loc_menu_unlock);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.showUpgradeScreen();
                }
            }
        });

        // Back button that hides the menu
        Button backButton = activity.findViewById(R.id.loc_menu_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout menu = activity.findViewById(R.id.loc_menu);
                if (menu != null) {
                    menu.setVisibility(View.GONE);
                }
            }
        });

        // Hints button in the menu
        Button hintsButton = activity.findViewById(R.id.loc_menu_hints);
        hintsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGame().openHints();
            }
        });

        // Save button in the menu
        Button saveButton = activity.findViewById(R.id.loc_menu_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGame().saveGame();
            }
        });

        // Mute button
        final Button muteButton = activity.findViewById(R.id.loc_menu_mute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reflects the state after toggling: MUTE while music plays, UNMUTE
                // while it is stopped.
                activity.toggleMusic();
                if (activity.isMusicPlaying()) {
                    muteButton.setText("MUTE");
                } else {
                    muteButton.setText("UNMUTE");
                }
            }
        });

        // Map button
        ImageButton mapButton = activity.findViewById(R.id.loc_map_button);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGame().openMap();
            }
        });

        // Refresh the view if the game is ready
        if (getGame() != null) {
            // getGame is null if inflate runs before a presenter is attached; otherwise the
            // presenter is asked to redraw the new views.
            getGame().refreshView();
        }
    }

    /**
     * Sets the location text shown at the top of the screen
     * @param locationText The text to display
     */
    public void setLocationText(String locationText) {
        if (activity != null) {
            TextView locDescription = activity.findViewById(R.id.location_text);
            if (locDescription != null) {
                // The text passes through the activity's trimAfterTilde before display.
                locDescription.setText(activity.trimAfterTilde(locationText));
            }
        }
    }

    /**
     * Sets the words for all the buttons on the screen
     * @param words The words to display
     */
    public void setWords(ArrayList<String> words) {
        this.words.clear();
        // Iterates over the buttons, not the words, so words beyond the ninth are dropped. For
        // example, 7 words fill buttons 0 to 6 and hide buttons 7 and 8.
        for (int i = 0; i != wordButtons.size(); ++i) {
            if (i < words.size()) {
                String word = words.get(i);
                this.words.add(word);
                // An empty word keeps its slot in words so later indexes stay aligned, but its
                // button is hidden; INVISIBLE rather than GONE stops the other cells from
                // shifting.
                if (!word.isEmpty()) {
                    wordButtons.get(i).setVisibility(View.VISIBLE);
                    wordButtons.get(i).setText(activity.trimAfterTilde(word.toUpperCase()));
                } else {
                    wordButtons.get(i).setVisibility(View.INVISIBLE);
                }
            } else {
                wordButtons.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Displays the given messages on the screen
     * @param messages The messages to display
     * @param animate True if the scroll view should be animated from the existing location to the
     *                final location, false if it should not be scrolled
     */
    public void showMessages(ArrayList<Message> messages, boolean animate) {
        if (activity != null) {
            final LinearLayout messagesLayout = activity.findViewById(R.id.messages_layout);
            if (messagesLayout != null) {
                // The height before clearing is captured so the scroll target can be worked out
                // after layout.
                final int oldHeight = messagesLayout.getHeight();
                messagesLayout.removeAllViews();

                boolean first = true;
                for (Message message : messages) {
                    TextView messageView = new TextView(activity);
                    messageView.setText(message.getText());
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_size));

                    messageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    // Every message except the first gets 32dp of top padding; player actions
                    // always get it, plus a left indent, even when first.
                    if (!first) {
                        messageView.setPadding(0, activity.dpToPixels(32), 0, 0);
                    } else {
                        // Skip padding for the first line
                        first = false;
                    }
                    if (message.getType() == MessageType.PLAYER_ACTION) {
                        messageView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.action_indent), activity.dpToPixels(32), 0, 0);
                        messageView.setTextColor(Color.WHITE);
                    }
                    // Engine messages are centred in dark grey to set them apart from story text.
                    if (message.getType() == MessageType.ENGINE_MESSAGE) {
                        messageView.setTextColor(Color.DKGRAY);
                        messageView.setGravity(Gravity.CENTER);
                    }
                    messagesLayout.addView(messageView);
                }
                final ScrollView scroll = activity.findViewById(R.id.scroll_view);

                // Once laid out, scroll so the new messages come into view, without scrolling
                // further than the height the messages had before.
                if (scroll != null && animate) {
                    // Posted so the heights are read after the new views have been laid out.
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            int newHeight = messagesLayout.getHeight();
                            int screenHeight = scroll.getHeight();
                            if (newHeight > screenHeight) {
                                // Only scroll if we need to
                                int scrollPoint;
                                // Example with a 800px screen and old height 1000: a new height of
                                // 1500 adds 500, which fits, so it scrolls to 700 and aligns the
                                // bottom. A new height of 2000 adds 1000, which does not fit, so
                                // it scrolls to 1000, where the new messages begin.
                                if (newHeight - oldHeight > screenHeight) {
                                    // New messages don't fit the screen, scroll to where the
                                    // previous messages ended
                                    scrollPoint = oldHeight;
                                } else {
                                    // Scroll to align with the bottom of the screen
                                    scrollPoint = newHeight - screenHeight;
                                }

                                // Animates scrollY from its current value to the target over 500
                                // ms.
                                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scroll, "scrollY", scrollPoint);
                                objectAnimator.setDuration(500).start();
                            }
                        }
                    });
                }
            }
        }
    }
}
