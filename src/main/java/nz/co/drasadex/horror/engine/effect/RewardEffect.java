package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Game;

/**
 * Once: grows the current area's hint cooldown by the number in the name, giving more free hints.
 */
public class RewardEffect extends Effect {
    private boolean done;

    public RewardEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        Area area = game.getWorld ().getCurrentArea ();

        area.setCooldown (area.getCooldown () + Integer.parseInt (getName ()));
        this.done = true;
    }
    @Override public boolean isDone () {
        return this.done;
    }
}
