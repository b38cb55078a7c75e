/*
 * Checks the app's launch flow: the loading screen and its tip, the main menu after the wait, the
 * first location of a standard game and its line spacing, and how a premium game depends on the
 * purchase state held in BillingClient.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import nz.co.drasadex.horror.View.billing.BillingClient;
import nz.co.drasadex.horror3.R;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsTipThenMainMenu() {
        // Built by hand instead of with start, so the loading screen can be checked before the
        // looper is idled.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shown(R.id.loading_screen_message));
        // Before the wait the message holds a tip rather than Loading..., while the premium test
        // expects Loading... once the purchase is made.
        assertNotEquals("Loading...", text(R.id.loading_screen_message));
        assertFalse(shown(R.id.new_game_button));

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertTrue(shown(R.id.new_game_button));
        // Checked as GONE, a state that isShown alone would not tell apart from INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.continue_game_button).getVisibility());
        assertTrue(shown(R.id.unlock_game_button));
        assertFalse(shown(R.id.loading_screen_message));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void newStandardGameShowsPoliceCells() {
        startStandardGame();

        assertTrue(shown(R.id.location_text));
        assertEquals("Police Cells", text(R.id.location_text));
        assertTrue(messages().startsWith("You wake on the cold floor of a police cell."));
        assertTrue(messages().contains("Clive, the night constable"));
        // On arrival the nine verbs fill all nine slots.
        assertEquals(Arrays.asList("WALK", "LOOK", "TAKE", "OPEN", "PUSH", "READ", "TALK", "GIVE", "USE"), shownWords());
        // 32 dp between lines is 48 px at 240 dpi
        ViewGroup lines = activity.findViewById(R.id.messages_layout);
        assertEquals(48, lines.getChildAt(1).getPaddingTop());
    }

    @Test
    public void premiumGameWaitsForThePurchase() {
        start();
        click(R.id.new_game_button);
        // Without the purchase the premium button opens the purchase dialog, and no location is
        // shown.
        click(R.id.new_premium_game_button);

        assertEquals("Premium Content", dialogTitle());
        assertFalse(shown(R.id.location_text));

        // once bought, the premium world starts, with the tunnels below the cells
        BillingClient.setPurchased("premium", true);
        // Cleared again, as setUpDevice does, so the second start begins without the first run's
        // presenter.
        MainActivity.presenter = null;
        start();
        assertEquals("Loading...", text(R.id.loading_screen_message));
        assertFalse(shown(R.id.unlock_game_button));
        click(R.id.new_game_button);
        click(R.id.new_premium_game_button);

        assertEquals("Police Cells", text(R.id.location_text));
        words("WALK");
        // Slot 6 holds DOWN in the premium world, a slot that stays empty for WALK in the standard
        // game.
        assertEquals("DOWN", shownWords().get(6));
        click(R.id.loc_menu_button);
        // Once bought, neither the main menu nor the location menu offers the unlock button.
        assertFalse(shown(R.id.loc_menu_unlock));
    }
}
