/*
 * Runs one game session. It owns the loaded world, the command parser, the message log and the
 * current screen, and routes each input line according to that screen. startGame or loadGame must
 * run first, because processInput returns early without a world and most getters read through it.
 * SaveManager loads and saves the world. After a load, the player is moved onto their own position
 * so location scripts run and the log is rebuilt. After each input, Game keeps triggering the
 * hazard the player's position names until it names none.
 */
package nz.co.drasadex.horror.engine;

import java.io.IOException;
import java.util.ArrayList;

import nz.co.drasadex.horror.savegame.SaveManager;

public class Game {
    private Logger platform;
    private FileStore storage;
    private World world;
    private CommandParser parser;
    private Screen view;
    private ArrayList<String> words;
    private ArrayList<Message> log;
    private boolean autosaveDisabled;

    /**
     * The number of save slots is fixed at nine.
     */
    public static int getSlotCount () {
        return 9;
    }

    /**
     * The verb list is static, so it is shared by every Game and reflects whichever one was built
     * last. world stays null and the view UNASSIGNED until a game starts or loads.
     */
    public Game (Logger platform, FileStore storage, boolean premium) {
        Verbs.initVerbs (premium);
        this.platform = platform;
        this.storage = storage;
        this.words = new ArrayList<> ();
        this.log = new ArrayList<> ();
        this.parser = new CommandParser (this);
        this.view = Screen.UNASSIGNED;
    }
    // Looks in the location first, then the inventory, then the actors, then the location's other nouns.
    public Entity findThingIn (String name, String locationName) {
        GameState location;
        Thing thing;
        Thing item;
        Fixture actor;

        // A null or empty name means the current location. An unknown name leaves location null,
        // and the next lookup throws.
        if (locationName == null || locationName.isEmpty ()) {
            location = this.getCurrentLocation ();
        }
        else {
            location = this.world.findLocation (locationName);
        }
        thing = location.findThing (name);
        if (thing != null) {
            return thing;
        }

        // Because location things are checked first, a thing in the room hides a carried one with
        // the same title.
        item = this.getPlayer ().findItem (name);
        if (item != null) {
            return item;
        }

        actor = location.findActor (name);
        if (actor != null) {
            return actor;
        }

        // Returns null when nothing matches at all.
        return location.findNoun (name);
    }
    public void processInput (String line) {
        Character character;
        Hazard hazard;

        if (this.world == null) return;

        // In the location view each line goes to the parser; in the map view any input returns to
        // the location view.
        if (this.view == Screen.LOCATION_VIEW) {
            this.parser.processWord (line);
        }
        else if (this.view == Screen.MAP_VIEW) {
            this.view = Screen.LOCATION_VIEW;
        }
        else if (this.view == Screen.CHOICES_VIEW) {
            // In the choices view the line is a topic keyword. An unknown keyword makes findTopic
            // return null, and this line throws. The topic's effects run before the character's
            // talk effects.
            character = this.world.getCurrentCharacter ();
            character.findTopic (line).getEffects ().tick (this);
            character.getTalkEffects ().tick (this);
        }
        else if (this.view == Screen.STORY_VIEW) {
            // In the story view, every input ticks the current item's effects again.
            this.getCurrentItem ().getEffects ().tick (this);
        }
        else if (this.view == Screen.HINTS_VIEW) {
            // "DONE" in any case leaves the hints view; any other input finishes the next hint
            // step.
            if (line.compareToIgnoreCase ("DONE") == 0) {
                this.view = Screen.LOCATION_VIEW;
            }
            else {
                this.world.getCurrentArea ().advanceStep ();
            }
         }
        // Runs after every input, whatever the view, including UNASSIGNED and CREDITS_VIEW. The
        // loop ends only once a triggered event changes the player's position to something that
        // names no hazard.
        hazard = this.world.getCurrentHazard ();
        while (hazard != null) {
            hazard.trigger (this);
            hazard = this.getWorld ().getCurrentHazard ();
        }
    }
    public void setView (Screen value) {
        this.view = value;
    }
    public void startGame (Difficulty difficulty) {
        SaveManager save_manager;

        this.autosaveDisabled = false;
        save_manager = new SaveManager (this.platform, this.storage);
        // Clearing the log first keeps the previous session's messages out of the new game.
        this.log.clear ();
        this.world = save_manager.loadGame (difficulty);
        // The player's position already names the target, so moveTo runs that location's leave
        // scripts before its enter scripts.
        this.world.getPlayer ().moveTo (this, this.world.getPlayer ().getPosition ());
    }
    /**
     * Adds the description of each enabled thing, then each enabled actor, skipping empty
     * descriptions. Player.moveTo calls it after entering a location.
     */
    void addVisibleLines (GameState location) {
        for (Thing thing : location.getThings ()) {
            if (thing.isEnabled () && (!thing.getDescription ().isEmpty ())) {
                this.getLog ().add (new Message (thing.getDescription ()));
            }
        }
        for (Fixture actor : location.getActors ()) {
            if (actor.isEnabled () && (!actor.getDescription ().isEmpty ())) {
                this.getLog ().add (new Message (actor.getDescription ()));
            }
        }
    }
    public void setAutosaveDisabled (boolean value) {
        this.autosaveDisabled = value;
    }
    public Entity findThing (String name) {
        return this.findThingIn (name, null);
    }
    public void reset () {
        this.world = null;
        this.view = Screen.UNASSIGNED;
    }
    /**
     * Builds a new list on every call, with the location description first and then the log.
     * Changing the returned list does not touch the log.
     */
    public ArrayList<Message> getDisplayLines () {
        ArrayList<Message> lines = new ArrayList<> ();
        lines.add (new Message (this.getCurrentLocation ().getDescription ()));
        for (Message line : this.log) {
            lines.add (line);
        }

        return lines;
    }
    public boolean isAtLocation (String name) {
        // A null or empty name counts as a match. An unknown name is compared as null, so it
        // matches only when the position names no location.
        return (name == null || name.isEmpty () || this.getCurrentLocation () == this.getWorld ().findLocation (name));
    }
    public boolean hasSavedGame () {
        return new SaveManager (this.platform, this.storage).hasSave ();
    }
    public boolean hasEnoughStorage () {
        // True when SaveManager finds more than its limit of free space.
        return new SaveManager (this.platform, this.storage).hasEnoughSpace ();
    }
    /**
     * Loads only when nothing is in play, so a running game is never replaced.
     */
    public void resumeIfSaved () {
        if (this.hasSavedGame () && this.world == null) {
            this.loadGame ();
        }
    }
    public void loadGame () {
        SaveManager save_manager;

        this.autosaveDisabled = false;
        save_manager = new SaveManager (this.platform, this.storage);
        try {
            // The view is reset before loading, so a failed load leaves it UNASSIGNED. The
            // previous world, if any, stays in place because the assignment never happens.
            this.view = Screen.UNASSIGNED;
            this.world = save_manager.loadLatest ();
            // moveTo picks the view again for the loaded position.
            this.world.getPlayer ().moveTo (this, this.world.getPlayer ().getPosition ());
        }
        catch (IOException ex) {
            this.platform.logError (ex);
        }
    }
    public void saveProgress () {
        SaveManager save_manager;

        if (this.world == null) return;

        // Autosaves only on the location view, outside dialogue, outside a maze, and while
        // autosave is enabled; either outcome is reported in the log.
        if (this.view == Screen.LOCATION_VIEW && !this.parser.isInDialogue () && !this.world.getCurrentLocation ().isMaze () && !this.autosaveDisabled) {
            save_manager = new SaveManager (this.platform, this.storage);
            try {
                save_manager.saveGame (this.world);
                this.getLog ().add (new Message (MessageType.ENGINE_MESSAGE, "- progress saved -"));
            }
            catch (IOException ex) {
                this.platform.logError (ex);
                this.getLog ().add (new Message (MessageType.ENGINE_MESSAGE, "- failed to save progress -"));
            }
        }
    }
    public World getWorld () {
        return this.world;
    }
    /**
     * These getters read through world and throw while no game is loaded.
     */
    public Player getPlayer () {
        return this.world.getPlayer ();
    }
    public GameState getCurrentLocation () {
        return this.world.getCurrentLocation ();
    }
    public Item getCurrentItem () {
        return this.world.getCurrentItem ();
    }
    public ArrayList<String> getWords () {
        return this.words;
    }
    public ArrayList<Message> getLog () {
        return this.log;
    }
    public Screen getView () {
        return this.view;
    }
    /**
     * Logs a platform event, then shows the map; the next input returns to the location view.
     */
    public void showMap () {
        this.platform.logEvent ("show_map");
        this.setView (Screen.MAP_VIEW);
    }
    public void showHints () {
        this.platform.logEvent ("get_hint");
        this.setView (Screen.HINTS_VIEW);
    }
    /**
     * Unlike moveTo, this appends to the log without clearing it, so the description can repeat.
     */
    public void describeLocation () {
        this.getLog ().add (new Message (this.getCurrentLocation ().getDescription ()));
        this.addVisibleLines (this.getCurrentLocation ());
    }
    public Logger getPlatform () {
        return this.platform;
    }
    public void refillHints () {
        // The free hints go back to the area's refill and the resume time to 0, on the first area only.
        this.getWorld ().getCurrentArea ().setFreeHints (this.getWorld ().getCurrentArea ().getHintRefill ());
        this.getWorld ().getCurrentArea ().setResumeTime (0);
    }
    /**
     * Clears the visited flag of locations in the first area only.
     */
    public void resetVisited () {
        for (GameState location : this.world.getCurrentArea ().getLocations ()) {
            location.setVisited (false);
        }
    }
}
