/*
 * Sends the player to the target in the name field on every apply, leaving the resolution of that
 * name to the player's moveTo.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Moves the player to the named location, story item, character or hazard.
 */
public class JumpEffect extends Effect {
    public JumpEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        game.getPlayer ().moveTo (game, getName ());
    }
}
