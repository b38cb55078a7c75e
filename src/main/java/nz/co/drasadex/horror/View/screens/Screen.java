/*
 * The base for every screen: it inflates its layout into a shared container and becomes the active
 * screen by hiding the container's other children. Subclasses override inflate, call super first,
 * then look up their views. show relies on inflate having set the container and root view.
 */
package nz.co.drasadex.horror.View.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.view.GamePresenter;

public class Screen {
    // The id of the screen's layout within R.layout
    private int layoutId;

    // The game that presents this screen
    private GamePresenter game;

    // The activity that this screen is part of
    protected MainActivity activity;

    // The root view
    private View rootView;

    // The container view
    private ViewGroup container;

    public Screen(MainActivity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public GamePresenter getGame() {
        return game;
    }

    /**
     * Inflates this screen onto the container
     */
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        this.container = container;
        // attachToRoot is false and the view is added explicitly, so several screens can stack in
        // the same container.
        rootView = inflater.inflate(layoutId, container, false);
        container.addView(rootView);
    }

    public void setGame(GamePresenter game) {
        this.game = game;
    }

    /**
     * Shows this screen's view
     */
    public void show() {
        // Other children are made INVISIBLE rather than removed, so their views and listeners
        // persist for the next switch.
        for (int i = 0; i != container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != rootView) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        rootView.setVisibility(View.VISIBLE);
    }
}
