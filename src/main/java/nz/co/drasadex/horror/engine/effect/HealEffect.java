/*
 * Restores health by parsing the name field, not the value, as the new absolute health; the old
 * health is discarded.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Sets the player's health to the number in the name.
 */
public class HealEffect extends Effect {
    public HealEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        game.getPlayer ().setHealth (Integer.parseInt (getName ()));
    }
}
