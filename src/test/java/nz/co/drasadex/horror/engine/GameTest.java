/*
 * Builds a real Game with analytics and file storage on Robolectric's application context and
 * starts a standard game before each test. The tests check engine rules against the shipped world.
 * A hazard keeps firing until its effect moves the player off it, and saving is skipped in a maze
 * location.
 */
package nz.co.drasadex.horror.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.drasadex.horror.View.AnalyticsLogger;
import nz.co.drasadex.horror.View.AndroidFileStore;
import nz.co.drasadex.horror.engine.effect.CombatEffect;

/** Rules of the engine beneath the play jobs, on the shipped world. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Game game;

    @Before
    public void startGame() {
        game = new Game(new AnalyticsLogger(RuntimeEnvironment.getApplication()),
                new AndroidFileStore(RuntimeEnvironment.getApplication()), false);
        game.startGame(Difficulty.STANDARD);
    }

    @Test
    public void aHazardFiresUntilThePlayerIsMovedOffIt() {
        Hazard bridge = game.getWorld().getCurrentArea().findHazard("Old Bridge");
        // The bridge's effects are replaced with one hit for 1 that sends a defeated player to
        // Station Yard. A chance of 100 makes it fire on every try.
        CombatEffect slip = new CombatEffect("Station Yard", "", "1", "");
        slip.setValue("1");
        bridge.getSuccessEvents().clear();
        bridge.getSuccessEvents().add(slip);
        bridge.setChance(100);

        game.getPlayer().moveTo(game, "Station Yard");
        game.processInput("WALK");
        game.processInput("NORTH");

        // three slips of 1 health each before the last one moves the player to the yard
        assertEquals(0, game.getPlayer().getHealth());
        assertEquals("Station Yard", game.getPlayer().getPosition());
    }

    @Test
    public void progressIsNotSavedInAMaze() {
        game.getPlayer().moveTo(game, "Thick Swamp");
        // Nothing is written in Thick Swamp, so no save exists yet. The Police Armory is an
        // ordinary location, and saving there writes one.
        game.saveProgress();
        assertFalse(game.hasSavedGame());

        game.getPlayer().moveTo(game, "Police Armory");
        game.saveProgress();
        assertTrue(game.hasSavedGame());
    }
}
