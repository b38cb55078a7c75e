/*
 * Changes one exit's lock: the location is looked up by the name field and the exit within it by
 * the key.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Locks the exit named by the key in the named location, or unlocks it when enabled.
 */
public class LinkEffect extends Effect {
    public LinkEffect (String name, String key) {
        setName (name);
        setKey (key);
    }
    @Override public void apply (Game game) {
        // Locked is the inverse of enabled, so an effect left at the default unlocks the exit.
        game.getWorld ().findLocation (getName ()).findExit (getKey ()).setLocked (!isEnabled ());
    }
}
