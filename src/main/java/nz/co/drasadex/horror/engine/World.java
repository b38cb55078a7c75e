/*
 * Holds the player, the areas and the episodes, and turns the player's position into the current
 * location, item, character or hazard. Locations and items are searched across all areas in list
 * order, while the first area counts as the current one.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

public class World {

    private Player player = new Player ();
    private ArrayList<Area> areas = new ArrayList<> ();
    private ArrayList<Passage> episodes = new ArrayList<> ();

    public World () {
    }
    public Player getPlayer () {
        return this.player;
    }
    /**
     * The first location whose name matches, ignoring case, wins; returns null when none does.
     */
    public GameState findLocation (String name) {
        for (Area area : this.areas) {
            for (GameState location : area.getLocations ()) {
                if (location.getName ().compareToIgnoreCase (name) == 0) {
                    return location;
                }
            }
        }

        return null;
    }
    public ArrayList<Area> getAreas () {
        return this.areas;
    }
    public Item findItem (String name) {
        for (Area area : this.areas) {
            for (Item item : area.getItems ()) {
                if (item.getName ().compareToIgnoreCase (name) == 0) {
                    return item;
                }
            }
        }

        return null;
    }
    public ArrayList<Passage> getEpisodes () {
        return this.episodes;
    }
    /**
     * Throws while no area has been added, because get(0) fails on an empty list.
     */
    public Area getCurrentArea () {
        return this.areas.get (0);
    }
    /**
     * All four current lookups use the player's position. Characters and hazards are searched only
     * in the first area.
     */
    public GameState getCurrentLocation () {
        return this.findLocation (this.player.getPosition ());
    }
    public Item getCurrentItem () {
        return this.findItem (this.player.getPosition ());
    }
    public Character getCurrentCharacter () {
        return this.getCurrentArea ().findCharacter (this.player.getPosition ());
    }
    /**
     * processInput's hazard loop stops only once this returns null.
     */
    public Hazard getCurrentHazard () {
        return this.getCurrentArea ().findHazard (this.player.getPosition ());
    }
}
