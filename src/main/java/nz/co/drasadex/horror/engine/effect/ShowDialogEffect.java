/*
 * Replaces the text an entity gives for one verb. An Action is built from the value as the verb
 * and the name as its object, and the detail becomes the response stored for that Action on the
 * entity found by name in the key location.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Action;
import nz.co.drasadex.horror.engine.Game;

/**
 * Sets the response of the named entity of the key location, for the verb in the value, to the
 * detail.
 */
public class ShowDialogEffect extends Effect {
    public ShowDialogEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        game.findThingIn (getName (), getKey ()).setResponse (new Action (getValue (), getName ()), getDetail ());
    }
}
