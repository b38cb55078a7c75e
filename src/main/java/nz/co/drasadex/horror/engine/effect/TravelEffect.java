/*
 * Moves the player to the name target only while the game reports the player at the key location,
 * so the move is tied to one place.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Moves the player to the named place while the player is at the key location.
 */
public class TravelEffect extends Effect {
    public TravelEffect (String name, String key) {
        setName (name);
        setKey (key);
    }
    @Override public void apply (Game game) {
        if (game.isAtLocation (getKey ())) {
            game.getPlayer ().moveTo (game, getName ());
        }
    }
}
