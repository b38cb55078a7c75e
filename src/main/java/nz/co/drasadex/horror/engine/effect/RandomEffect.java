/*
 * Fires a hazard found by name in the current area at apply time, passing the game so the hazard
 * can act on it.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Triggers the named hazard of the current area.
 */
public class RandomEffect extends Effect {
    public RandomEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        game.getWorld ().getCurrentArea ().findHazard (getName ()).trigger (game);
    }
}
