/*
 * Moves a carried thing out of the inventory into a location once. The key resolves through
 * findLocation, so a blank key drops it where the player stands.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Thing;

/**
 * Once: the named carried thing leaves the inventory for the things of the key location.
 */
public class MoneyEffect extends Effect {
    private boolean done;

    public MoneyEffect (String name, String key) {
        setName (name);
        setKey (key);
    }
    @Override public void apply (Game game) {
        Thing thing = game.getPlayer ().findItem (getName ());

        // Removal comes first; the same thing instance is then appended to the end of the
        // location's things, and done is set only after both steps.
        game.getPlayer ().getInventory ().remove (thing);
        findLocation (game, getKey ()).getThings ().add (thing);
        this.done = true;
    }
    @Override public boolean isDone () {
        return this.done;
    }
}
