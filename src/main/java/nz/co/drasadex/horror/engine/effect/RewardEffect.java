/*
 * Grants free hints to the current area once. The name is parsed as a count and added to the
 * area's total, then done lets the queue drop the effect.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Game;

/**
 * Once: adds the number in the name to the current area's free hints.
 */
public class RewardEffect extends Effect {
    private boolean done;

    public RewardEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        Area area = game.getWorld ().getCurrentArea ();

        // Example: 2 free hints and name "3" leave 5.
        area.setFreeHints (area.getFreeHints () + Integer.parseInt (getName ()));
        this.done = true;
    }
    @Override public boolean isDone () {
        return this.done;
    }
}
