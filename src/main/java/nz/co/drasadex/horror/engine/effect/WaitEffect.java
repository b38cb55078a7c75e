/*
 * Calls advanceStep on whichever area is current at apply time; since isDone stays false, each
 * tick advances another step.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Finishes the next step of the current area's hint chain, which releases that hint.
 */
public class WaitEffect extends Effect {
    public WaitEffect () {
    }
    @Override public void apply (Game game) {
        game.getWorld ().getCurrentArea ().advanceStep ();
    }
}
