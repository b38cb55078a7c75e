/*
 * Stops a countdown found by name in the current area. Remaining ticks are left as they are, so a
 * TimerEffect without a value resumes from that point.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Stops the named countdown of the current area.
 */
public class PauseEffect extends Effect {
    public PauseEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        game.getWorld ().getCurrentArea ().findCountdown (getName ()).setRunning (false);
    }
}
