/*
 * Applies each kind of effect directly to a freshly started standard game and checks the world
 * afterwards. The tests lean on the shipped content: Police Cells as the start with Clive, the
 * Locker and Blanket, the Backup countdown, the Old Bridge, a starting health of 3 and two free
 * hints. Effects take their constructor arguments first and then get value, detail and enabled
 * through with(). Each is applied once, or run through an EventQueue ticked twice to see which
 * effects remain queued.
 */
package nz.co.drasadex.horror.engine.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.drasadex.horror.View.AnalyticsLogger;
import nz.co.drasadex.horror.View.AndroidFileStore;
import nz.co.drasadex.horror.engine.Action;
import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Countdown;
import nz.co.drasadex.horror.engine.Difficulty;
import nz.co.drasadex.horror.engine.EventQueue;
import nz.co.drasadex.horror.engine.Fixture;
import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Message;
import nz.co.drasadex.horror.engine.MessageType;
import nz.co.drasadex.horror.engine.Prop;
import nz.co.drasadex.horror.engine.Screen;
import nz.co.drasadex.horror.engine.Thing;

/** The rules of the effect table, on the shipped world. */
@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    private Game game;
    private Area area;

    @Before
    public void startGame() {
        game = new Game(new AnalyticsLogger(RuntimeEnvironment.getApplication()),
                new AndroidFileStore(RuntimeEnvironment.getApplication()), false);
        game.startGame(Difficulty.STANDARD);
        area = game.getWorld().getCurrentArea();
    }

    /**
     * Sets the three fields the constructors don't take and returns the same effect with its own
     * type. This lets a configured effect be applied, or kept for reuse, in one expression.
     */
    private static <E extends Effect> E with(E effect, String value, String detail, boolean enabled) {
        effect.setValue(value);
        effect.setDetail(detail);
        effect.setEnabled(enabled);
        return effect;
    }

    private String lastLog() {
        // Gives the text of the newest log message, or null when the log is empty.
        return game.getLog().isEmpty() ? null : game.getLog().get(game.getLog().size() - 1).getText();
    }

    @Test
    public void onlyTheOnceEffectsLeaveTheirQueue() {
        EventQueue queue = new EventQueue();
        queue.add(new ItemEffect("Wallet", "Police Cells", ""));
        queue.add(new RewardEffect("2"));
        queue.add(new MarkerEffect("Police Armory"));
        queue.add(new MoneyEffect("Wallet", ""));

        queue.tick(game);
        queue.tick(game);

        // the reward came once, the wallet went in and out once, the marker stays
        assertEquals(1, queue.size());
        // The area starts with two free hints, so 4 means the reward of 2 was paid only once
        // across the two ticks.
        assertEquals(4, area.getFreeHints());
        assertNull(game.getPlayer().findItem("Wallet"));
        assertTrue(game.getCurrentLocation().getThings().contains(game.findThing("Wallet")));
    }

    @Test
    public void itemEffectPutsTheThingFirstInTheInventory() {
        // Even with empty location and detail, the Blanket leaves the current location and goes to
        // index 0 of the inventory.
        new ItemEffect("Blanket", "", "").apply(game);

        assertEquals("Blanket", game.getPlayer().getInventory().get(0).getTitle());
        assertNull(game.getCurrentLocation().findThing("Blanket"));
    }

    @Test
    public void enabledFlagDecidesLocksSwitchesAndTakeability() {
        // The Shotgun lies in the Police Armory, not where the player stands, so it is fetched by
        // location. The ShopEffect changes it there all the same.
        Thing shotgun = (Thing) game.findThingIn("Shotgun", "Police Armory");
        // The enabled flag of each effect is what counts. True unlocks the exit east of Police
        // Cells, false disables Clive, and true makes the Shotgun takeable; the second pair
        // reverses the exit and the Shotgun.
        with(new LinkEffect("Police Cells", "EAST"), null, null, true).apply(game);
        with(new SwitchEffect("Clive", "Police Cells", ""), null, null, false).apply(game);
        with(new ShopEffect("Shotgun", "Police Armory", ""), null, null, true).apply(game);
        assertFalse(game.getCurrentLocation().findExit("EAST").isLocked());
        assertFalse(game.getCurrentLocation().findActor("Clive").isEnabled());
        assertTrue(shotgun.isTakeable());

        with(new LinkEffect("Police Cells", "EAST"), null, null, false).apply(game);
        with(new ShopEffect("Shotgun", "Police Armory", ""), null, null, false).apply(game);
        assertTrue(game.getCurrentLocation().findExit("EAST").isLocked());
        assertFalse(shotgun.isTakeable());
    }

    @Test
    public void timerSetsRemainingOnlyWhenGivenAndPauseStopsIt() {
        // A value sets the remaining count and starts the countdown. An empty value restarts the
        // countdown and leaves the count alone, so it is still 5 after the pause.
        Countdown backup = area.findCountdown("Backup");
        with(new TimerEffect("Backup"), "5", null, true).apply(game);
        assertEquals(5, backup.getRemaining());
        assertTrue(backup.isRunning());

        new PauseEffect("Backup").apply(game);
        assertFalse(backup.isRunning());

        with(new TimerEffect("Backup"), "", null, true).apply(game);
        assertEquals(5, backup.getRemaining());
        assertTrue(backup.isRunning());
    }

    @Test
    public void textSoundAndTravelActOnlyAtTheirLocation() {
        game.getLog().clear();
        // Each effect names a location other than the player's, so none of them logs anything or
        // moves the player. The travel effect's second argument is the required starting location.
        new TextEffect("elsewhere", "Station Yard").apply(game);
        new SoundEffect("elsewhere", "Station Yard", "").apply(game);
        new TravelEffect("Station Yard", "Police Armory").apply(game);
        assertEquals("Police Cells", game.getPlayer().getPosition());
        assertTrue(game.getLog().isEmpty());

        new TextEffect("a whisper", "Police Cells").apply(game);
        assertEquals("a whisper", lastLog());
        // An empty location acts anywhere, and the sound is logged as an engine message.
        new SoundEffect("a scream", "", "").apply(game);
        Message sound = game.getLog().get(game.getLog().size() - 1);
        assertEquals(MessageType.ENGINE_MESSAGE, sound.getType());
        new TravelEffect("Station Yard", "Police Cells").apply(game);
        assertEquals("Station Yard", game.getPlayer().getPosition());
    }

    @Test
    public void combatMovesThePlayerOnlyWhenHealthRunsOut() {
        // From a health of 3, the first hit of 2 leaves 1 and no move. The second hit reaches -1,
        // and the story screen is shown instead of the location.
        CombatEffect hit = with(new CombatEffect("Death by Crocodile", "", "", ""), "2", null, true);
        hit.apply(game);
        assertEquals(1, game.getPlayer().getHealth());
        assertEquals("Police Cells", game.getPlayer().getPosition());

        hit.apply(game);
        assertEquals(-1, game.getPlayer().getHealth());
        assertEquals(Screen.STORY_VIEW, game.getView());

        // Healing and then respawning brings back health 3, the starting location and the location
        // view.
        new HealEffect("3").apply(game);
        new SpawnEffect().apply(game);
        assertEquals(3, game.getPlayer().getHealth());
        assertEquals("Police Cells", game.getPlayer().getPosition());
        assertEquals(Screen.LOCATION_VIEW, game.getView());
    }

    @Test
    public void dialogueEffectsChangeStatesAndOptions() {
        Fixture clive = game.getCurrentLocation().findActor("Clive");
        // A value of 1 sets Clive's dialogue state to 1.
        with(new ProgressEffect("Clive", "Police Cells"), "1", null, true).apply(game);
        assertEquals(1, clive.getState());

        // The value picks state 0 and the detail picks option 2 in that state. The enabled flag
        // decides whether the option is offered.
        with(new ChoiceEffect("Clive", "", ""), "0", "2", true).apply(game);
        assertTrue(clive.findState(0).findOption(2).isOffered());
        with(new ChoiceEffect("Clive", "", ""), "0", "2", false).apply(game);
        assertFalse(clive.findState(0).findOption(2).isOffered());
    }

    @Test
    public void entityEffectsChangeResponsesDescriptionsAndFlags() {
        Thing locker = game.getCurrentLocation().findThing("Locker");
        // The value is the verb and the detail is the response installed for it. The SkipEffect
        // leaves OPEN with an empty handler list rather than removing it.
        with(new ShowDialogEffect("Locker", "", ""), "LOOK", "Empty now.", true).apply(game);
        new SceneEffect("Locker", "Police Cells", "Gone.").apply(game);
        new SkipEffect("Locker", "OPEN").apply(game);
        assertEquals("Empty now.", locker.getResponses().get(new Action("LOOK", "Locker")));
        assertEquals("Gone.", locker.getDescription());
        assertEquals(0, locker.getHandlers().get(new Action("OPEN", "Locker")).size());

        Prop fountain = (Prop) game.findThingIn("Fountain", "Station Yard");
        with(new VariableEffect("Fountain", "Station Yard", ""), "other", null, false).apply(game);
        assertTrue(fountain.getFlags().get(0).isActive());
        with(new VariableEffect("Fountain", "Station Yard", ""), "water", null, false).apply(game);
        assertFalse(fountain.getFlags().get(0).isActive());
    }

    @Test
    public void areaEffectsDriveHintsFastTravelHazardsAndAutosave() {
        // Finishing the first step leaves one free hint, one fewer than at the start.
        new WaitEffect().apply(game);
        assertTrue(area.getSteps().get(0).isFinished());
        assertEquals(1, area.getFreeHints());

        // the swamp hint goes, the one before it stays
        new QuestEffect("3", "", "", "").apply(game);
        assertEquals(3, area.getSteps().size());
        assertEquals("Take the torch before you try the bridge.", area.getSteps().get(2).getMessage());

        new UnlockEffect().apply(game);
        assertTrue(area.isFinished());

        // a bridge that always holds takes the player across
        with(new ChanceEffect("Old Bridge", "", "", ""), "100", null, true).apply(game);
        new RandomEffect("Old Bridge").apply(game);
        assertEquals("Thick Swamp", game.getPlayer().getPosition());

        // While the MusicEffect's flag is true, resting at Station Yard writes no save. Once the
        // same effect is applied with false, the same rest saves.
        with(new MusicEffect("", ""), null, null, true).apply(game);
        new JumpEffect("Station Yard").apply(game);
        new RestEffect().apply(game);
        assertFalse(game.hasSavedGame());
        with(new MusicEffect("", ""), null, null, false).apply(game);
        new RestEffect().apply(game);
        assertTrue(game.hasSavedGame());

        // ScriptEffect switches the game to the credits screen.
        new ScriptEffect().apply(game);
        assertSame(Screen.CREDITS_VIEW, game.getView());
    }
}
