/*
 * Rewrites a description. The game finds the entity by name in the key location, and the value
 * text replaces its description unchanged.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Sets the description of the named entity of the key location to the value.
 */
public class SceneEffect extends Effect {
    public SceneEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        game.findThingIn (getName (), getKey ()).setDescription (getValue ());
    }
}
