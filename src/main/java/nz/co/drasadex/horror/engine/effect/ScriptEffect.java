/*
 * Switches the game's view to the credits screen on apply; it reads none of the effect's fields.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Screen;

/**
 * Ends the story: the game shows the credits.
 */
public class ScriptEffect extends Effect {
    public ScriptEffect () {
    }
    @Override public void apply (Game game) {
        game.setView (Screen.CREDITS_VIEW);
    }
}
