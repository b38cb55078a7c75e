/*
 * Shows a character's conversation topics as a column of selectable buttons. Tapping one
 * highlights it, shows that topic's reply and reveals the continue button, which submits the
 * chosen topic's keyword to the game. Buttons are created on demand and kept in choiceButtons
 * across calls, so later characters reuse them and any surplus is hidden. inflate must run first,
 * since it resets the list and wires the continue button.
 */
package nz.co.drasadex.horror.View.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.engine.Character;
import nz.co.drasadex.horror.engine.Topic;
import nz.co.drasadex.horror3.R;

public class ChoicesScreen extends Screen {
    // Topic currently chosen
    Topic selectedChoice;

    // Buttons, one for each topic
    ArrayList<Button> choiceButtons = new ArrayList<>();

    public ChoicesScreen(MainActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    /**
     * Updates the style of a button
     * @param button The button to alter
     * @param resourceId The resource ID of the button's background to use
     */
    private void styleButton(Button button, int resourceId) {
        button.setBackgroundResource(resourceId);

        // 16dp is converted to pixels for the current screen density.
        int padding = activity.dpToPixels(16);
        button.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        // Buttons recorded from an earlier inflation belonged to the previous view tree, so the
        // pool starts empty again.
        choiceButtons.clear();
        final Button continueButton = activity.findViewById(R.id.choices_continue_button);

        if (continueButton != null) {
            continueButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    getGame().submitCommand(selectedChoice.getKeyword());
                }
            });
        }
    }

    /**
     * Configures the choices screen for the given character.
     */
    public void showChoices(Character character) {
        if (activity != null) {
            TextView headingView = activity.findViewById(R.id.choices_heading);
            if (headingView != null) {
                headingView.setText(character.getName());
            }

            TextView greetingView = activity.findViewById(R.id.choices_intro);
            if (greetingView != null) {
                greetingView.setText(character.getGreeting());
            }

            final TextView description = activity.findViewById(R.id.choice_description);

            LinearLayout layout = activity.findViewById(R.id.choices_list);
            if (layout != null) {
                int buttonNum = 0;
                for (final Topic topic : character.getTopics()) {
                    // The pool only grows when this character has more topics than any earlier
                    // one; with 3 buttons and 5 topics, 2 new buttons are created.
                    if (choiceButtons.size() <= buttonNum) {
                        Button button = new Button(activity);
                        styleButton(button, R.drawable.button_enabled);
                        layout.addView(button);
                        choiceButtons.add(button);
                    }

                    final Button choiceButton = choiceButtons.get(buttonNum);
                    choiceButton.setVisibility(View.VISIBLE);
                    choiceButton.setText(topic.getKeyword().toUpperCase());
                    // The listener is replaced on every call so that a reused button is bound to
                    // the current topic, not the one it showed before.
                    choiceButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every button, hidden ones included, is reset before this one is
                            // marked pressed, so exactly one appears selected.
                            for (Button otherButton : choiceButtons) {
                                styleButton(otherButton, R.drawable.button_enabled);
                            }
                            styleButton(choiceButton, R.drawable.button_pressed);
                            description.setText(topic.getReply());
                            selectedChoice = topic;
                            Button continueButton = activity.findViewById(R.id.choices_continue_button);
                            if (continueButton != null) {
                                continueButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    buttonNum++;
                }
                // Buttons left over from a character with more topics are hidden
                for (int i = buttonNum; i < choiceButtons.size(); i++) {
                    choiceButtons.get(i).setVisibility(View.GONE);
                }
            }
        }
    }
}
