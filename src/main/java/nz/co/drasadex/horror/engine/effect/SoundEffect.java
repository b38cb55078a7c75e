/*
 * Posts the name text as an ENGINE_MESSAGE log entry only while the game reports the player at the
 * key location. Elsewhere apply does nothing, and because isDone stays false it can log again on
 * later ticks.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Message;
import nz.co.drasadex.horror.engine.MessageType;

/**
 * Logs the name as an engine message, a sound heard, while the player is at the key location.
 */
public class SoundEffect extends Effect {
    public SoundEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        if (game.isAtLocation (getKey ())) {
            game.getLog ().add (new Message (MessageType.ENGINE_MESSAGE, getName ()));
        }
    }
}
