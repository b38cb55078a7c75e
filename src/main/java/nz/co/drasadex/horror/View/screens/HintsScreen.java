/*
 * Shows the hint chain and the control for requesting the next hint, whose label and action depend
 * on premium status and the free-hint count. update stores the counts, rewrites the label and
 * rebuilds the list by following hint numbers from 0. When no free hints remain, it starts a
 * once-per-second countdown on the Handler that ends by asking the game to refill hints. inflate
 * must run before update, since it creates the Handler and wires the buttons.
 */
package nz.co.drasadex.horror.View.screens;

import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.engine.Session;
import nz.co.drasadex.horror3.R;

public class HintsScreen extends Screen {
    // Timer to schedule events
    Handler handler;

    // The number of hints left that the user can access immediately
    int hintsRemaining;

    // The time at which another hint will be released to the user
    long nextHintTime;

    public HintsScreen(MainActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    /**
     * Adds rows to the hints list table, following the chain of hints
     * @param number The number of the next hint to add
     * @param depth The current tree depth
     * @param hints All hints in the game - obscuring the content of hints that have not been seen yet
     * @param hintsList The table to populate with hints
     * @param context The current context
     */
    private void addHintRows(int number, int depth, ArrayList<Session> hints, LinearLayout hintsList, MainActivity context) {
        // Linear search for the step with the wanted number; the first match is used and the rest
        // of the list is skipped.
        for (Session step : hints) {
            if (step.getNumber() == number) {
                TextView hintText = new TextView(context);

                // We only show hints that we've already seen - the rest are obscured until they are
                // provided.
                hintText.setText(step.isFinished() ? step.getMessage() : "?????");
                hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.text_size));
                hintText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // The indent grows by 24dp per level, so a chain 0, 3, 7 renders three rows
                // indented 0, 24 and 48dp, each with 16dp below.
                hintText.setPadding(context.dpToPixels(24) * depth, 0, 0, context.dpToPixels(16));
                hintsList.addView(hintText);

                // The chain ends when no step carries the requested next number.
                addHintRows(step.getNextNumber(), depth + 1, hints, hintsList, context);
                break;
            }
        }
    }

    /**
     * Determines how many more seconds it will be until the hints are automatically unlocked - this
     * function schedules itself to get called every second until the hints are unlocked
     */
    private void updateCountdown() {
        final MainActivity context = activity;
        // Stops once the activity is gone or shut down, which also ends the rescheduling loop.
        if (context != null && !context.isShutDown()) {
            long now = System.currentTimeMillis();
            if (nextHintTime != 0 && now <= nextHintTime) {
                // Integer division truncates, so 4,500 ms left shows as 4 seconds.
                long secondsLeft = (nextHintTime - now) / 1000;
                Button hintsRemainingButton = context.findViewById(R.id.hints_remaining);
                if (hintsRemainingButton != null) {
                    hintsRemainingButton.setText(secondsLeft + " SECS TILL NEXT HINTS");
                }

                // Update again in a bit
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                    }
                }, 1000);
            } else {
                // Time is up or no time was set: no further tick is posted and the game is asked
                // to refill hints.
                getGame().refillHints();
            }
        }
    }

    /**
     * Called when the hints are updated.
     * @param hintsRemaining The number of free hints still available to the user immediately
     * @param nextHintTime The time when the next free hint will be available
     * @param availableHints The set of hints that should be shown, depending on how far the user
     *                       has gotten in the game
     */
    public void update(int hintsRemaining, long nextHintTime, ArrayList<Session> availableHints) {
        this.hintsRemaining = hintsRemaining;
        this.nextHintTime = nextHintTime;

        final MainActivity context = activity;
        if (context != null) {
            // Print how long the user will have to wait till they get their next hint, or how many
            // hints they have left
            Button hintsRemainingButton = context.findViewById(R.id.hints_remaining);
            if (hintsRemainingButton != null) {
                // Premium users get a plain label and never start a countdown.
                if (context.getBillingHelper().isPremium()) {
                    hintsRemainingButton.setText("NEXT HINT");
                } else {
                    if (hintsRemaining > 0) {
                        hintsRemainingButton.setText(hintsRemaining + " HINTS LEFT");
                    } else {
                        // Only one countdown runs at a time
                        handler.removeCallbacksAndMessages(null);
                        updateCountdown();
                    }
                }
            }

            // Show each activated hint
            LinearLayout hintsList = context.findViewById(R.id.hints_list);
            if (hintsList != null) {
                // The list is rebuilt from scratch on every update, starting at hint number 0 with
                // no indent.
                hintsList.removeAllViews();
                addHintRows(0, 0, availableHints, hintsList, context);
            }
        }
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        handler = new Handler();
        Button closeButton = activity.findViewById(R.id.hints_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    getGame().submitCommand("DONE");
                }
            });
        }
        final Button remainingButton = activity.findViewById(R.id.hints_remaining);
        if (remainingButton != null) {
            remainingButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    MainActivity context = activity;
                    // With no free hints and no premium, a tap opens the upgrade screen instead of
                    // requesting a hint.
                    if (hintsRemaining > 0 || context.getBillingHelper().isPremium()) {
                        getGame().submitCommand("NEXT");
                    } else {
                        context.showUpgradeScreen();
                    }
                }
            });
        }
    }
}
