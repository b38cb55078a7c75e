package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

/**
 * The position is a location, item or character name that World uses to find what is current.
 */
public class Player {
    private String position;
    private int health;
    private String spawnPoint;
    ArrayList<Thing> inventory = new ArrayList<> ();

    public Player () {
    }
    public String getSpawnPoint () {
        return this.spawnPoint;
    }
    public void setHealth (int health) {
        this.health = health;
    }
    public void setSpawnPoint (String spawnPoint) {
        this.spawnPoint = spawnPoint;
    }
    // The target may be a location, an item story or a character conversation.
    public void moveTo (Game game, String name) {
        // Read before the position changes, so this is the place being left.
        GameState old_location = game.getWorld ().getCurrentLocation ();
        GameState new_location;

        if (old_location != null) {
            old_location.getLeaveScripts ().tick (game);
        }
        // Changing the position is what moves the player; the lookups below depend on it.
        this.setPosition (name);
        game.getLog ().clear ();
        new_location = game.getWorld ().findLocation (name);
        if (new_location != null) {
            // Entering Cage while Pastor Tim is there clears every location's visited flag first.
            // Only the new location is then set again below.
            if (name.compareToIgnoreCase ("Cage") == 0 && new_location.findActor ("Pastor Tim") != null) {
                game.resetVisited ();
            }
            game.setView (Screen.LOCATION_VIEW);
            new_location.setVisited (true);
            game.addVisibleLines (new_location);
            // Enter scripts run after the description lines are logged, so their messages follow
            // the description.
            new_location.getEnterScripts ().tick (game);
        }
        else {
            if (game.getWorld ().findItem (name) != null) {
                game.setView (Screen.STORY_VIEW);
            }
            else {
                game.setView (Screen.CHOICES_VIEW);
            }
        }
    }
    /**
     * The armory exit unlocks for good once Clive in Police Cells is disabled; nothing here locks
     * it again.
     */
    public void useExit (Game game, Exit exit) {
        if (exit.getDestination ().compareToIgnoreCase ("Police Armory") == 0) {
            GameState police_cells = game.getWorld ().findLocation ("Police Cells");
            Fixture clive;

            if (police_cells != null) {
                clive = police_cells.findActor ("Clive");
                if (clive != null && !clive.isEnabled ()) {
                    exit.setLocked (false);
                }
            }
        }
        if (exit.isLocked ()) {
            game.getLog ().add (new Message (exit.getBlockedMessage ()));
        }
        else {
            this.moveTo (game, exit.getDestination ());
        }
    }
    public String getPosition () {
        return this.position;
    }
    public void setPosition (String value) {
        this.position = value;
    }
    public ArrayList<Thing> getInventory () {
        return this.inventory;
    }
    /**
     * Returns the first title match, ignoring case, or null when nothing is carried under that name.
     */
    public Thing findItem (String name) {
        for (Thing item : this.inventory) {
            if (item.getTitle ().compareToIgnoreCase (name) == 0) {
                return item;
            }
        }

        return null;
    }
    public int getHealth () {
        return this.health;
    }
}
