/*
 * Copies the enabled flag onto the entity found by name in the key location, so a default effect
 * enables it and setEnabled(false) disables it.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Enables or disables the named entity of the key location.
 */
public class SwitchEffect extends Effect {
    public SwitchEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        game.findThingIn (getName (), getKey ()).setEnabled (isEnabled ());
    }
}
