/*
 * Toggles whether one dialogue option is offered. The game finds the fixture by name in the key
 * location, then the state and the option by numbers parsed from the value and the detail.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Fixture;
import nz.co.drasadex.horror.engine.Game;

/**
 * Offers (when enabled) or withdraws the option numbered by the detail, in the state numbered by
 * the value, of the named fixture of the key location.
 */
public class ChoiceEffect extends Effect {
    public ChoiceEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        // The cast assumes the thing found is a Fixture; any other kind throws ClassCastException
        // here.
        Fixture fixture = (Fixture) game.findThingIn (getName (), getKey ());

        // The enabled flag is copied straight to offered, so an effect left at the default true
        // offers the option.
        fixture.findState (Integer.parseInt (getValue ())).findOption (Integer.parseInt (getDetail ())).setOffered (isEnabled ());
    }
}
