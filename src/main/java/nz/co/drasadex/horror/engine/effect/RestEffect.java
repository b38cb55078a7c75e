/*
 * Carries no fields and calls saveProgress on every apply, because isDone stays false.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Saves the player's progress, where saving is allowed.
 */
public class RestEffect extends Effect {
    public RestEffect () {
    }
    @Override public void apply (Game game) {
        game.saveProgress ();
    }
}
