/*
 * Drives the running activity by clicking views and reading their text, the dialogs they raise and
 * the intents they start. start, click, words, shown, text, dialog and setFreeBlocks come from
 * AppTest. Several tests clear MainActivity.presenter and call start again to mimic a restart, so
 * any state checked afterwards must come from storage or the billing stub. The map tests draw into
 * a Canvas that records text instead of pixels. They tap with synthesised touch events and then
 * run the main looper so that delayed handling happens before the checks.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import nz.co.drasadex.horror.View.billing.BillingClient;
import nz.co.drasadex.horror3.R;

/** The screens around play: menus, map, hints, credits and upgrade. */
public class ScreensTest extends AppTest {
    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next activity
     * started. It gives null once none are left, which the credits test relies on; calling getData
     * on that null would throw.
     */
    private Uri startedAddress() {
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    private String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    public void mainMenuAsksBeforeOverwritingAndNeedsStorage() {
        startStandardGame();
        words("PUSH", "Bunk");
        MainActivity.presenter = null;
        start();

        // A save already exists, so New Game asks first. The positive button goes on to the choice
        // between a standard and a premium game, and Back returns to the main menu.
        click(R.id.new_game_button);
        assertEquals("Save Game Exists", dialogTitle());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown(R.id.new_standard_game_button));
        click(R.id.back_button);
        assertTrue(shown(R.id.new_game_button));

        // With free storage lowered to 100 blocks, New Game is refused with a dialog instead.
        setFreeBlocks(100);
        click(R.id.new_game_button);
        assertEquals("Insufficient Storage", dialogTitle());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebStore() {
        start();
        click(R.id.rate_button);
        // Robolectric does not check that an activity can handle an intent unless told to, so the
        // store address is started as it is.
        assertEquals("market://details?id=nz.co.drasadex.horror3", startedAddress().toString());

        // with no store app only a browser can open the rating page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only this exact web intent is made to resolve, to a made-up browser entry. The store
        // intent now finds no handler, so the app's fallback to the web page is what gets started.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=nz.co.drasadex.horror3"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(R.id.rate_button);
        assertEquals(web.getData(), startedAddress());
    }

    @Test
    public void muteTogglesTheMusicAndItsLabel() {
        start();
        // Music starts with the main menu. Each press of mute flips both the playback and the
        // button's label.
        assertTrue(activity.isMusicPlaying());
        click(R.id.mute_button);
        assertFalse(activity.isMusicPlaying());
        assertEquals("UNMUTE", text(R.id.mute_button));
        click(R.id.mute_button);
        assertTrue(activity.isMusicPlaying());
        assertEquals("MUTE", text(R.id.mute_button));
    }

    @Test
    public void upgradeShowsThePriceAndComesBackUnpaid() {
        start();
        click(R.id.unlock_game_button);
        assertTrue(shown(R.id.ugrade_price));
        // The price comes from the billing stub, which gives every product 1.99 USD.
        assertEquals("1.99 USD", text(R.id.ugrade_price));

        // The stub's purchase flow always answers "cancelled", so the upgrade comes back to the
        // main menu with Unlock still offered and premium still off.
        click(R.id.do_upgrade_button);
        assertTrue(shown(R.id.new_game_button));
        assertTrue(shown(R.id.unlock_game_button));
        assertFalse(activity.getBillingHelper().isPremium());

        click(R.id.unlock_game_button);
        assertTrue(shown(R.id.do_upgrade_button));
        click(R.id.cancel_upgrade_button);
        assertTrue(shown(R.id.new_game_button));
    }

    @Test
    public void locationMenuAndTheTutorial() {
        startStandardGame();
        // The tutorial overlay shows on the first visit to a location. Once dismissed, it stays
        // gone even after the restart at the end of this test.
        assertTrue(shown(R.id.loc_tutorial));
        click(R.id.loc_tutorial_ok);
        assertFalse(shown(R.id.loc_tutorial));

        click(R.id.loc_menu_button);
        assertTrue(shown(R.id.loc_menu_unlock));
        click(R.id.loc_menu_mute);
        assertEquals("UNMUTE", text(R.id.loc_menu_mute));
        assertFalse(activity.isMusicPlaying());
        click(R.id.loc_menu_back);
        assertFalse(shown(R.id.loc_menu));

        click(R.id.loc_menu_button);
        click(R.id.loc_menu_hints);
        assertTrue(shown(R.id.hints_list));
        click(R.id.hints_close);
        // After the hints close, Unlock in the location menu opens the upgrade screen, and
        // cancelling returns to the same location.
        click(R.id.loc_menu_unlock);
        assertTrue(shown(R.id.do_upgrade_button));
        click(R.id.cancel_upgrade_button);
        assertEquals("Police Cells", location());

        MainActivity.presenter = null;
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.loc_tutorial).getVisibility());
    }

    /**
     * Collects the text of each child of the hints list in order. Every child must be a TextView,
     * or the cast fails.
     */
    private List<String> hints() {
        List<String> hints = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.hints_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            hints.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return hints;
    }

    @Test
    @Config(instrumentedPackages = "nz.co.drasadex.horror") // so that the hints countdown sees the test's clock
    public void hintsAreRevealedOneAtATimeUntilTheCountdown() {
        startStandardGame();
        click(R.id.loc_menu_button);
        click(R.id.loc_menu_hints);
        // All four hints start hidden, with two free reveals. Each tap on the counter reveals the
        // next hint in list order and lowers the count by one.
        assertEquals(List.of("?????", "?????", "?????", "?????"), hints());
        assertEquals("2 HINTS LEFT", text(R.id.hints_remaining));

        click(R.id.hints_remaining);
        assertEquals("Clive won't move for nothing. What's in the locker?", hints().get(0));
        assertEquals("?????", hints().get(1));
        assertEquals("1 HINTS LEFT", text(R.id.hints_remaining));

        // With no reveals left, the counter shows a countdown in seconds. A further tap offers the
        // upgrade instead of a hint.
        click(R.id.hints_remaining);
        assertTrue(text(R.id.hints_remaining).endsWith("SECS TILL NEXT HINTS"));
        click(R.id.hints_remaining);
        assertTrue(shown(R.id.do_upgrade_button));
        click(R.id.cancel_upgrade_button);

        // Moving the main looper's clock on by five minutes lets the countdown run out, which
        // restores the two free reveals.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertEquals("2 HINTS LEFT", text(R.id.hints_remaining));
        click(R.id.hints_close);
        assertEquals("Police Cells", location());
    }

    /** Draws the map, returning the room labels it shows. */
    private List<String> drawMap(MapView map) {
        List<String> labels = new ArrayList<>();
        // Records each drawText string instead of drawing it, so labels come back in drawing
        // order. Other drawing goes to a bitmap of the map's size, so the map must already be laid
        // out with a non-zero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
            }
        };
        map.draw(canvas);
        return labels;
    }

    /** Taps the map, rows of rooms away from the current one (north is up). */
    private void tapMap(MapView map, int roomsSouth) {
        float x = map.getWidth() / 2f;
        // Rows are 70 dp apart from the centre, where the current room is expected. A roomsSouth
        // of 1 taps one row lower (larger y) and -1 taps one row higher.
        float y = map.getHeight() / 2f + roomsSouth * map.dpToPixels(70);
        // A down and an up at the same point 10 ms apart make a tap. The 600 ms of looper time
        // afterwards lets any delayed tap handling run before a dialog is checked.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void mapShowsWhatWasSeenAndFastTravelNeedsPremium() {
        startStandardGame();
        click(R.id.loc_map_button);
        MapView map = activity.findViewById(R.id.map_view);
        assertTrue(map.isShown());
        // At the start only the current room is named, and its two neighbours show as ???.
        assertEquals(List.of("Police Cells", "???", "???"), drawMap(map));
        tapMap(map, 0);
        assertTrue(dialogMessage().startsWith("Fast travel is only available in premium versions"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        click(R.id.map_button);
        assertEquals("Police Cells", location());

        // Recording the premium purchase in the billing stub before the restart is what makes a
        // premium game available from New Game.
        BillingClient.setPurchased("premium", true);
        MainActivity.presenter = null;
        start();
        click(R.id.new_game_button);
        click(R.id.new_premium_game_button);
        click(R.id.loc_map_button);
        map = activity.findViewById(R.id.map_view);
        drawMap(map);
        tapMap(map, 0);
        // Even in a premium game, fast travel is refused at the very start.
        assertEquals("Fast travel is currently disabled.", dialogMessage());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        click(R.id.map_button);

        takeTorchToStationYard();
        words("WALK", "NORTH", "WALK", "NORTH", "WALK", "NORTH", "WALK", "EAST");
        click(R.id.loc_map_button);
        map = activity.findViewById(R.id.map_view);
        assertTrue(drawMap(map).containsAll(List.of("Church Grounds", "Station Yard", "Police Cells", "???")));
        // After the walk, the row above the current room has not been visited, so travel there is
        // refused. The row below is Station Yard, which has been visited, so travel there only
        // asks for confirmation.
        tapMap(map, -1);
        assertEquals("You can only fast travel to locations that you have already visited.", dialogMessage());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        tapMap(map, 1);
        assertEquals("Are you sure you want to travel to Station Yard?", dialogMessage());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Station Yard", location());
    }

    @Test
    public void creditsLinkOutAndReturnToTheMainMenu() {
        // Freeing Pastor Tim ends the story, and the story button leads on to the credits.
        toCage();
        words("TALK", "Pastor Tim", "FREE HIM");
        click(R.id.story_button);

        click(R.id.rate_button_2);
        assertEquals("market://details?id=nz.co.drasadex.horror3", startedAddress().toString());
        click(R.id.facebook_button);
        assertEquals("https://www.facebook.com/examplegames", startedAddress().toString());
        click(R.id.twitter_button);
        assertEquals("https://twitter.com/example_games", startedAddress().toString());
        // Each link started exactly one activity, so none is left over after the three checks.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.main_menu_button);
        assertTrue(shown(R.id.new_game_button));
        // Continue is offered after the credits, so a save exists once the game has been finished.
        assertTrue(shown(R.id.continue_game_button));
    }
}
