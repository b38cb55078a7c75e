/*
 * Adds the name text to the game's log as a Message built from the text alone, whenever the game
 * reports the player at the key location.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Message;

/**
 * Logs the name as a message while the player is at the key location (any location when the key
 * is empty).
 */
public class TextEffect extends Effect {
    public TextEffect (String name, String key) {
        setName (name);
        setKey (key);
    }
    @Override public void apply (Game game) {
        if (game.isAtLocation (getKey ())) {
            game.getLog ().add (new Message (getName ()));
        }
    }
}
