/*
 * Robolectric tests of saving and continuing through the real activity. Saving from the location
 * menu adds a progress-saved notice, but saving during dialogue adds none. After the presenter is
 * dropped and the activity restarts, Continue restores the newest save. Continue is refused when
 * free storage is low.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import nz.co.drasadex.horror3.R;

public class SaveContinueTest extends AppTest {
    private int savedLines() {
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts the
        // notices. For example, one notice at the very end gives two pieces, so the count is 1.
        return messages().split("- progress saved -", -1).length - 1;
    }

    @Test
    public void saveFromTheLocationMenuButNotInDialogue() {
        startStandardGame();
        click(R.id.loc_menu_button);
        assertTrue(shown(R.id.loc_menu));
        click(R.id.loc_menu_save);
        assertTrue(messages().endsWith("- progress saved -\n"));

        words("TALK", "Clive");
        // Saving while talking to Clive adds no notice, so the count stays at the single notice
        // written before.
        click(R.id.loc_menu_save);
        assertEquals(1, savedLines());
    }

    @Test
    public void continueLoadsTheNewestSaveAfterARestart() {
        startStandardGame();
        words("OPEN", "Locker", "PUSH", "Bunk");
        assertEquals("Station Yard", text(R.id.location_text));
        controller.pause().stop().destroy();

        // Dropping the static presenter before start() keeps the restarted screen from reusing the
        // game held in memory. Location, inventory and the open locker must therefore come back
        // from the save.
        MainActivity.presenter = null;
        start();
        assertTrue(shown(R.id.continue_game_button));
        click(R.id.continue_game_button);

        assertEquals("Station Yard", text(R.id.location_text));
        words("READ", "(INVENTORY)");
        assertEquals("WALLET", shownWords().get(0));
        words("(CANCEL)", "WALK", "SOUTH");
        assertTrue(messages().contains("The locker hangs open, empty."));
    }

    @Test
    public void continueNeedsFreeStorage() {
        startStandardGame();
        words("PUSH", "Bunk");
        MainActivity.presenter = null;
        // At 100 free blocks the storage check refuses, and the main menu stays up with Continue
        // still offered.
        setFreeBlocks(100);
        start();

        click(R.id.continue_game_button);
        assertEquals("Insufficient Storage", dialogTitle());
        assertTrue(shown(R.id.continue_game_button));
    }
}
