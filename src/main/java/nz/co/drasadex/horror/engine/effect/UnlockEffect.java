/*
 * Sets the finished flag on whichever area is current when apply runs; it reads none of the
 * effect's fields.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Marks the current area finished, which allows fast travel on the map.
 */
public class UnlockEffect extends Effect {
    public UnlockEffect () {
    }
    @Override public void apply (Game game) {
        game.getWorld ().getCurrentArea ().setFinished (true);
    }
}
