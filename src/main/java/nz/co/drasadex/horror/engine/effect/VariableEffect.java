/*
 * Sets flags on a prop. The thing found by name in the key location is cast to Prop, and every
 * flag whose key equals the value takes the enabled flag as its active state.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Flag;
import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Prop;

/**
 * Sets each flag of the named prop of the key location whose key is the value: active when
 * enabled.
 */
public class VariableEffect extends Effect {
    public VariableEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        for (Flag flag : ((Prop) game.findThingIn (getName (), getKey ())).getFlags ()) {
            // Every matching flag changes, not just the first; when none match, apply changes
            // nothing.
            if (flag.getKey ().equals (getValue ())) {
                flag.setActive (isEnabled ());
            }
        }
    }
}
