/*
 * Moves a thing from a location into the player's inventory once. The key resolves through
 * findLocation, so a blank key means the current location, and done then lets the queue drop the
 * effect.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.GameState;
import nz.co.drasadex.horror.engine.Thing;

/**
 * Once: moves the named thing out of the key location to the front of the player's inventory.
 */
public class ItemEffect extends Effect {
    private boolean done;

    public ItemEffect (String name, String key, String value) {
        setName (name);
        setKey (key);
        setValue (value);
    }
    @Override public void apply (Game game) {
        GameState location = findLocation (game, getKey ());
        Thing thing = location.findThing (getName ());

        location.getThings ().remove (thing);
        // Index 0 puts the item taken last at the front of the inventory, which is the order the
        // inventory pages list.
        game.getPlayer ().getInventory ().add (0, thing);
        this.done = true;
    }
    @Override public boolean isDone () {
        return this.done;
    }
}
