/*
 * Sets whether a thing can be taken. It is found by name in the key location, cast to Thing, and
 * given the enabled flag, so an effect left at the default makes it takeable.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Thing;

/**
 * Makes the named thing of the key location takeable, or not takeable when disabled.
 */
public class ShopEffect extends Effect {
    public ShopEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        ((Thing) game.findThingIn (getName (), getKey ())).setTakeable (isEnabled ());
    }
}
