/*
 * Overwrites one hazard's chance. The hazard is looked up by name in the world's current area at
 * the moment apply runs, not in a stored location.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Sets the chance of the named hazard of the current area to the value.
 */
public class ChanceEffect extends Effect {
    public ChanceEffect (String name, String key, String value, String detail) {
        setName (name);
        setKey (key);
        setValue (value);
        setDetail (detail);
    }
    @Override public void apply (Game game) {
        // The value must be a decimal integer. Integer.parseInt throws NumberFormatException on
        // anything else, including null.
        game.getWorld ().getCurrentArea ().findHazard (getName ()).setChance (Integer.parseInt (getValue ()));
    }
}
