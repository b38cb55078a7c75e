/*
 * Story screen for one Item: setStory copies the item's name (through trimAfterTilde), examine
 * hint and description into the heading, text and button, and remembers the item. The button,
 * through a debounced listener, submits that description to the game as a command.
 */
package nz.co.drasadex.horror.View.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.engine.Item;
import nz.co.drasadex.horror3.R;

public class StoryFragment extends Screen {
    /**
     * Set only by setStory, and only when activity is non-null; openStory reads its description.
     */
    Item story;

    public StoryFragment(MainActivity mainActivity, int layoutId) {
        super(mainActivity, layoutId);
    }

    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);

        Button storyButton = activity.findViewById(R.id.story_button);
        if (storyButton != null) {
            storyButton.setOnClickListener( new DebouncedClickListener() {
                public void onDebouncedClick(View v) {
                    openStory();
                }
            });
        }
    }

    public void setStory(Item story) {
        if (activity != null) {
            TextView title = activity.findViewById(R.id.heading_text);
            if (title != null) {
                title.setText(activity.trimAfterTilde(story.getName()));
            }

            TextView text = activity.findViewById(R.id.story_text);
            if (text != null) {
                text.setText(story.getExamineHint());
            }

            Button button = activity.findViewById(R.id.story_button);
            if (button != null) {
                // The button shows the description in upper case, while openStory submits it
                // unchanged.
                button.setText(story.getDescription().toUpperCase());
            }

            this.story = story;
        }
    }

    public void openStory() {
        // story is dereferenced directly, so setStory must have stored an item before this runs.
        getGame().submitCommand(story.getDescription());
    }
}
