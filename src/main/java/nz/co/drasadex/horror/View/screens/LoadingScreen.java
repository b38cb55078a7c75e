/*
 * A screen that shows one status message; it finds its text view after inflation and updates it
 * when asked.
 */
package nz.co.drasadex.horror.View.screens;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror3.R;

public class LoadingScreen extends Screen {
    // A simple text view for displaying the message
    private TextView messageView;

    public LoadingScreen(MainActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);
        // Looked up within the container; until this runs, setMessage does nothing.
        messageView = container.findViewById(R.id.loading_screen_message);
    }

    /**
     * Sets the message that should be displayed by this screen
     * @param message The display message
     */
    public void setMessage(String message) {
        if (messageView != null) {
            this.messageView.setText(message);
        }
    }
}
