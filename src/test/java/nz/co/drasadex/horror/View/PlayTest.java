/*
 * Plays the standard world through MainActivity with the word buttons, checking verbs, exits,
 * inventory paging, dialogue states, conversations with topics, hazards, story screens, map state
 * and the ending. Routes come from AppTest, and assertions read back the location title, the
 * visible words and the message log. Several checks depend on state left by earlier moves, such as
 * the wallet handed over or a countdown started by a topic.
 */
package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;

import nz.co.drasadex.horror.engine.Topic;
import nz.co.drasadex.horror.view.Exit;
import nz.co.drasadex.horror.view.Room;
import nz.co.drasadex.horror3.R;

/** Playing the shipped world from MainActivity with the word buttons. */
public class PlayTest extends AppTest {
    @Test
    public void walkOffersExitsInTheirSlotsAndTheArmoryOpensOnceCliveIsGone() {
        startStandardGame();
        words("WALK");
        // Exits sit in fixed slots, here NORTH in 1 and EAST in 5, with (CANCEL) in slot 8.
        assertEquals(Arrays.asList("", "NORTH", "", "", "", "EAST", "", "", "(CANCEL)"), shownWords());

        // The locked armory door leaves the player in the cells and logs why.
        words("EAST");
        assertEquals("Police Cells", location());
        assertTrue(messages().contains("The armory door is locked"));

        // Handing the wallet over is what lets the later EAST reach the armory.
        words("OPEN", "Locker", "GIVE", "(INVENTORY)", "Wallet", "Clive");
        assertTrue(messages().contains("Clive counts the notes"));
        words("WALK", "EAST");
        assertEquals("Police Armory", location());
    }

    @Test
    public void verbsOnThingsActorsAndNounsLogTheirResponsesAndRunHandlers() {
        startStandardGame();
        words("LOOK", "Locker");
        // Each command is echoed as a line before its response, so the two appear joined by a
        // newline.
        assertTrue(messages().contains("look at the locker\nA dented metal locker"));
        words("LOOK", "(AREA)");
        // LOOK (AREA) prints the room text followed by one line for the locker, the blanket and
        // the constable, in that order.
        assertTrue(messages().endsWith("look at the area\nYou wake on the cold floor of a police cell. The cell door hangs open.\n"
                + "A dented locker stands by the door.\nA grey blanket lies on the floor.\n"
                + "Clive, the night constable, slumps on a stool by the armory door.\n"));

        // Taking the blanket drops its line from the later area text, and opening the locker
        // yields the wallet.
        words("TAKE", "Blanket", "OPEN", "Locker");
        assertTrue(messages().endsWith("Your things are inside. You take your wallet.\n"));
        words("PUSH", "Clive");
        assertTrue(messages().endsWith("Clive shoves you back. 'Don't.'\n"));
        words("OPEN", "Bunk");
        // A verb with no response on that thing falls back to a generic reply.
        assertTrue(messages().endsWith("open the bunk\nThat doesn't help\n"));
        words("READ", "(INVENTORY)");
        // The item taken last comes first: the wallet from the locker, then the blanket, then the
        // note, which no move in this test picked up.
        assertEquals(Arrays.asList("WALLET", "BLANKET", "NOTE", "", "", "", "", "", "(CANCEL)"), shownWords());
        words("Note");
        assertTrue(messages().endsWith("It says: 'Whatever happens, don't let the pastor out.'\n"));

        words("LOOK", "(AREA)");
        // Only the text after the last area look is checked, so the first look's blanket line does
        // not count.
        String area = messages().substring(messages().lastIndexOf("look at the area"));
        assertTrue(area.contains("The locker hangs open, empty."));
        assertFalse(area.contains("A grey blanket"));

        // PUSH on the bunk moves the player to the yard without a WALK.
        words("PUSH", "Bunk");
        assertEquals("Station Yard", location());
    }

    @Test
    public void inventoryPagesSixThingsAtATime() {
        toStationYardWithTorch();
        words("TAKE", "Rock", "PUSH", "Fountain", "TAKE", "Key", "WALK", "SOUTH", "TAKE", "Blanket", "WALK", "EAST", "TAKE", "Shells",
                "USE", "(INVENTORY)", "Key", "Shotgun", "TAKE", "Shotgun", "LOOK", "(INVENTORY)");
        // Six things fill slots 0 to 5; with a seventh carried, slot 7 shows (NEXT).
        assertEquals(Arrays.asList("SHOTGUN", "SHELLS", "BLANKET", "KEY", "ROCK", "TORCH", "", "(NEXT)", "(CANCEL)"), shownWords());

        words("(NEXT)");
        // The second page holds the remaining note, with (PREVIOUS) in slot 6 and (NEXT) gone.
        assertEquals(Arrays.asList("NOTE", "", "", "", "", "", "(PREVIOUS)", "", "(CANCEL)"), shownWords());
        words("(PREVIOUS)");
        assertEquals("SHOTGUN", shownWords().get(0));
        words("(CANCEL)");
        // (CANCEL) leaves the inventory and brings the verbs back.
        assertEquals("WALK", shownWords().get(0));
    }

    @Test
    public void useIsTriedTheOtherWayRoundAndGiveHandsAThingOver() {
        toStationYardWithTorch();
        words("PUSH", "Fountain", "TAKE", "Key", "WALK", "SOUTH", "WALK", "EAST", "TAKE", "Shotgun");
        // TAKE fails while the padlock holds the shotgun.
        assertTrue(messages().endsWith("It's padlocked to the rack.\n"));

        words("USE", "(INVENTORY)", "Key", "Shotgun");
        // USE Key Shotgun is answered as use the shotgun with the key, which shows the pair was
        // tried with the two things swapped.
        assertTrue(messages().endsWith("use the shotgun with the key\nThe key fits the padlock. The shotgun comes free.\n"));
        words("TAKE", "Shotgun", "LOOK", "(INVENTORY)");
        assertEquals("SHOTGUN", shownWords().get(0));
        // the wallet given to Clive on the way has left the inventory
        assertFalse(shownWords().contains("WALLET"));
    }

    @Test
    public void talkFollowsDialogueStatesAndEndsOnAVisitedOne() {
        startStandardGame();
        words("TALK", "Clive");
        // Talk options fill from slot 0, and the first state offers two of them.
        assertEquals(Arrays.asList("WHO ARE YOU", "GOODBYE", "", "", "", "", "", "", ""), shownWords());

        words("WHO ARE YOU");
        assertTrue(messages().endsWith("Who are you?\n'Clive. Night shift. Something has been screaming in the swamp since midnight.'\n"));
        words("GO ON");
        // GO ON moves to a state where LET ME PASS appears between the other two options.
        assertEquals(Arrays.asList("WHO ARE YOU", "LET ME PASS", "GOODBYE", "", "", "", "", "", ""), shownWords());

        words("LET ME PASS");
        assertTrue(messages().endsWith("'The armory? Not unless you've got something for my trouble.'\n"));
        // LET ME PASS ends the talk and the verbs return.
        assertEquals("WALK", shownWords().get(0));
        words("TALK", "Clive");
        // Talking again gives only a short line, the one for a state already visited.
        assertTrue(messages().endsWith("'You're awake,' says Clive. 'Shame.'\n"));
    }

    @Test
    public void conversationShowsTopicsRepliesAndContinueRunsTheirEffects() {
        startStandardGame();
        words("PUSH", "Bunk", "PUSH", "Radio");
        // The radio opens the conversation screen with a heading, an intro and one button per
        // topic.
        assertTrue(shown(R.id.choices_heading));
        assertEquals("Dispatcher", text(R.id.choices_heading));
        assertEquals("Static, then a tired voice: 'Station? Who is this?'", text(R.id.choices_intro));
        ViewGroup topics = activity.findViewById(R.id.choices_list);
        assertEquals(3, topics.getChildCount());
        assertEquals("BACKUP", ((Button) topics.getChildAt(1)).getText().toString());
        // Continue stays hidden until a topic is chosen.
        assertFalse(shown(R.id.choices_continue_button));

        click(topics.getChildAt(1));
        assertEquals("'Hold on. I'm sending a car.'", text(R.id.choice_description));
        click(R.id.choices_continue_button);

        // the talk's effect returns the player; the topic's starts the backup countdown
        assertEquals("Station Yard", location());
        // The sirens line must not appear on the first two commands after the topic; it arrives on
        // the third, together with the headlights line.
        words("LOOK", "Radio", "LOOK", "Fountain");
        assertFalse(messages().contains("Sirens"));
        words("LOOK", "Bridge");
        assertTrue(messages().endsWith("Sirens wail somewhere beyond the swamp, then fade.\nHeadlights sweep across the yard and are gone.\n"));
        words("LOOK", "Radio", "LOOK", "Radio", "LOOK", "Radio", "LOOK", "Radio");
        // Equal first and last indexes mean the sirens line was logged once, so four more looks do
        // not bring it back.
        assertEquals(messages().indexOf("Sirens"), messages().lastIndexOf("Sirens"));

        // a character with fewer topics shows no buttons left over from the dispatcher
        nz.co.drasadex.horror.engine.Character caller = new nz.co.drasadex.horror.engine.Character();
        caller.setName("Caller");
        caller.getTopics().add(new Topic());
        caller.getTopics().get(0).setKeyword("Hello");
        // The caller is built directly from engine classes, with the engine Character written in
        // full because bare Character means java.lang.Character, and is handed to showCharacter.
        activity.showCharacter(caller);
        assertEquals("HELLO", ((Button) topics.getChildAt(0)).getText().toString());
        // Buttons beyond the topic count are GONE, so the list keeps its three children but shows
        // only one.
        assertEquals(View.GONE, topics.getChildAt(1).getVisibility());
        assertEquals(View.GONE, topics.getChildAt(2).getVisibility());
    }

    @Test
    public void thickSwampWalkSucceedsOrEndsInDeathByCrocodile() {
        toThickSwamp();
        words("WALK");
        // Thick Swamp offers four exits, in slots 1, 3, 5 and 7.
        assertEquals(Arrays.asList("", "NORTH", "", "WEST", "", "EAST", "", "SOUTH", "(CANCEL)"), shownWords());
        // NORTH then WEST leads back to Thick Swamp.
        words("NORTH", "WALK", "WEST");
        assertEquals("Thick Swamp", location());
        words("WALK", "EAST");
        // EAST from there ends on the death story screen instead of a location.
        assertTrue(shown(R.id.story_text));
        assertEquals("Death by Crocodile", text(R.id.heading_text));

        // After the story button returns the player, these four moves reach the church grounds.
        click(R.id.story_button);
        words("WALK", "NORTH", "WALK", "NORTH", "WALK", "NORTH", "WALK", "EAST");
        assertEquals("Church Grounds", location());

        // the swamp hint, last in the chain, is gone; the three before it stay
        click(R.id.loc_menu_button);
        click(R.id.loc_menu_hints);
        // Counting the children of hints_list gives the number of hints still listed.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.hints_list)).getChildCount());
    }

    @Test
    public void storyShowsItsTextAndItsButtonReturnsThePlayer() {
        toThickSwamp();
        // Three SOUTH moves through the swamp also end in death by crocodile.
        words("WALK", "SOUTH", "WALK", "SOUTH", "WALK", "SOUTH");

        assertEquals("Death by Crocodile", text(R.id.heading_text));
        assertTrue(text(R.id.story_text).startsWith("The mud sucks at your legs."));
        assertEquals("TRY AGAIN", text(R.id.story_button));
        click(R.id.story_button);

        assertTrue(shown(R.id.location_text));
        // The story button puts the player back at the Station Yard, with the location screen
        // showing again.
        assertEquals("Station Yard", location());
    }

    @Test
    public void theCageClearsTheMapAndTheEndingReachesTheCredits() {
        toCage();

        // The map is read through the static presenter rather than through a view.
        Room cage = MainActivity.presenter.getMap().getCurrentRoom();
        assertTrue(cage.isVisited());
        // Exit 0 of the cage leads south to the church grounds, whose room is still marked
        // unvisited on this route.
        Exit south = cage.getExits().get(0);
        assertEquals("Church Grounds", south.getTarget().getName());
        assertFalse(south.getTarget().isVisited());

        // Freeing the pastor ends the story on the Dawn screen.
        words("TALK", "Pastor Tim", "FREE HIM");
        assertEquals("Dawn", text(R.id.heading_text));
        click(R.id.story_button);
        // After the story button, the credits show the main-menu button and make the other checked
        // button visible.
        assertTrue(shown(R.id.main_menu_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.facebook_button).getVisibility());
    }
}
