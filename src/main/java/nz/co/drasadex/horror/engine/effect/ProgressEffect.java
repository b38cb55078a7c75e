/*
 * Moves a fixture to another dialogue state. The thing is found by name in the key location, cast
 * to Fixture, and given the value parsed as a state number.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Fixture;
import nz.co.drasadex.horror.engine.Game;

/**
 * Sets the dialogue state of the named fixture of the key location to the value.
 */
public class ProgressEffect extends Effect {
    public ProgressEffect (String name, String key) {
        setName (name);
        setKey (key);
    }
    @Override public void apply (Game game) {
        ((Fixture) game.findThingIn (getName (), getKey ())).setState (Integer.parseInt (getValue ()));
    }
}
