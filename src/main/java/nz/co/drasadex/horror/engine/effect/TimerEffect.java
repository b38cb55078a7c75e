/*
 * Starts a countdown found by name in the current area. A non-empty value resets its remaining
 * ticks first, while a null or empty value lets it resume from where a PauseEffect left it.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Countdown;
import nz.co.drasadex.horror.engine.Game;

/**
 * Starts the named countdown of the current area, first setting its remaining ticks to the value
 * when one is given.
 */
public class TimerEffect extends Effect {
    public TimerEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        Countdown countdown = game.getWorld ().getCurrentArea ().findCountdown (getName ());

        // Example: value "5" sets 5 remaining before the countdown runs.
        if (getValue () != null && !getValue ().isEmpty ()) {
            countdown.setRemaining (Integer.parseInt (getValue ()));
        }
        countdown.setRunning (true);
    }
}
