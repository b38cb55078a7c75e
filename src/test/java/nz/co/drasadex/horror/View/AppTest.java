/*
 * Base for the Robolectric UI tests. Device setup runs before each test, start builds MainActivity
 * and idles past the loading screen, and the helpers then drive the screen by clicking views and
 * word buttons and read back texts, shown words and dialogs. Route helpers chain word presses, so
 * toCage builds on toStationYardWithTorch, which builds on startStandardGame. Every helper that
 * reads activity needs start to have run first.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import nz.co.drasadex.horror.View.billing.BillingClient;
import nz.co.drasadex.horror3.R;

/**
 * Runs the app as a device would: music can play, storage is free, nothing is bought, and each
 * test starts with a fresh game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set by start and null before it, so every view helper depends on start having been called.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * Resets the static MainActivity.presenter to null and the premium purchase to not bought, so
     * each test begins from the same state whatever the test order.
     */
    @Before
    public void setUpDevice() {
        // a long track, so the looping music never ends within a test
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        // 50000 free blocks of 4 KiB is about 195 MiB.
        setFreeBlocks(50000);
        BillingClient.setPurchased("premium", false);
        MainActivity.presenter = null;
    }

    /** Free storage in blocks of 4 KiB. */
    protected void setFreeBlocks(int blocks) {
        // registerStats takes total, free and available blocks: the total is fixed at 100000 and
        // free equals available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, blocks, blocks);
    }

    /** Starts the app and waits out the loading screen. */
    protected MainActivity start() {
        // setup drives the activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Four seconds of main-looper time runs the delayed posts that end the loading screen;
        // startShowsTipThenMainMenu checks that the menu appears after the same wait.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return activity;
    }

    /** Starts the app and a new standard game. */
    protected void startStandardGame() {
        start();
        click(R.id.new_game_button);
        click(R.id.new_standard_game_button);
    }

    protected String location() {
        return text(R.id.location_text);
    }

    /** Bribes Clive and takes the torch, which makes the bridge safe, then goes to the yard. */
    protected void toStationYardWithTorch() {
        startStandardGame();
        takeTorchToStationYard();
    }

    protected void takeTorchToStationYard() {
        // Order matters, because each verb fills the buttons with nouns and the next word must be
        // visible then. (INVENTORY) switches the list to carried things, so GIVE Wallet Clive
        // hands the wallet over.
        words("OPEN", "Locker", "GIVE", "(INVENTORY)", "Wallet", "Clive", "WALK", "EAST", "TAKE", "Torch",
                "WALK", "WEST", "WALK", "NORTH");
    }

    protected void toThickSwamp() {
        toStationYardWithTorch();
        words("WALK", "NORTH");
        // Asserting inside the helper makes a broken route fail at the step that went wrong
        // instead of later in the test.
        assertEquals("Thick Swamp", location());
    }

    /** Plays the standard game from the start into the Cage, with the shotgun. */
    protected void toCage() {
        toStationYardWithTorch();
        // USE Key Shotgun frees the shotgun, and USE Shotgun Chain opens the final NORTH into the
        // Cage.
        words("PUSH", "Fountain", "TAKE", "Key", "WALK", "SOUTH", "WALK", "EAST", "USE", "(INVENTORY)", "Key", "Shotgun",
                "TAKE", "Shotgun", "WALK", "WEST", "WALK", "NORTH", "WALK", "NORTH",
                "WALK", "NORTH", "WALK", "NORTH", "WALK", "EAST", "USE", "(INVENTORY)", "Shotgun", "Chain", "WALK", "NORTH");
        assertEquals("Cage", location());
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    /** Clicks, then lets time pass so the next click on the same button is not ignored. */
    protected void click(View view) {
        // The 600 ms idle also runs any posted UI updates, so reads made right after click see the
        // new screen.
        view.performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    protected boolean shown(int id) {
        // isShown is false when the view or any ancestor is not visible, not only the view itself.
        return activity.findViewById(id).isShown();
    }

    protected String text(int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses word buttons of the location screen in turn. */
    protected void words(String... words) {
        for (String word : words) {
            click(wordButton(word));
        }
    }

    /** The nine word buttons, in order. */
    protected List<Button> wordButtons() {
        List<Button> buttons = new ArrayList<>();
        ViewGroup table = activity.findViewById(R.id.button_table);
        // Rows are read top to bottom and buttons left to right, which gives the slot indexes the
        // tests compare against; index 8 holds (CANCEL), for example.
        for (int row = 0; row < table.getChildCount(); row++) {
            ViewGroup group = (ViewGroup) table.getChildAt(row);
            for (int col = 0; col < group.getChildCount(); col++) {
                buttons.add((Button) group.getChildAt(col));
            }
        }
        return buttons;
    }

    /** The words on the location screen's buttons, blank where a button is hidden. */
    protected List<String> shownWords() {
        List<String> words = new ArrayList<>();
        for (Button button : wordButtons()) {
            // Hidden buttons become empty strings so the list keeps slot positions, as in the WALK
            // test where only NORTH and EAST fill slots 1 and 5.
            words.add(button.getVisibility() == View.VISIBLE ? button.getText().toString() : "");
        }
        return words;
    }

    protected Button wordButton(String word) {
        for (Button button : wordButtons()) {
            // Matching ignores case, so tests can write Locker for a button showing LOCKER, and
            // only visible buttons count.
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equalsIgnoreCase(word)) {
                return button;
            }
        }
        // fail throws AssertionError, so the return after it is never reached.
        fail("no word button " + word + " in " + shownWords());
        return null;
    }

    /** The lines of the location screen, one a line. */
    protected String messages() {
        StringBuilder lines = new StringBuilder();
        ViewGroup layout = activity.findViewById(R.id.messages_layout);
        // Each child is one TextView line, and a newline follows every line, so the endsWith
        // checks in tests include a final newline.
        for (int i = 0; i < layout.getChildCount(); i++) {
            lines.append(((TextView) layout.getChildAt(i)).getText()).append('\n');
        }
        return lines.toString();
    }

    protected AlertDialog dialog() {
        // The latest dialog is kept after it closes, which is why dialogTitle also checks
        // isShowing.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected String dialogTitle() {
        AlertDialog dialog = dialog();
        // Returns null when no dialog was shown or the latest one is closed.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
    }

    protected void dialogButton(int which) {
        // Throws NullPointerException when no dialog exists, so call it only after one has been
        // shown.
        dialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }
}
