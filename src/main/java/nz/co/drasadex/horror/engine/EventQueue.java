/*
 * An ordered list of effects that are applied together on each tick; effects that report
 * themselves done are removed afterwards.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

import nz.co.drasadex.horror.engine.effect.Effect;

public class EventQueue {
    ArrayList<Effect> events = new ArrayList<> ();

    public Effect getEvent (int i) {
        return this.events.get (i);
    }
    public void clear () {
        this.events.clear ();
    }
    public void add (Effect event) {
        this.events.add (event);
    }
    // Runs every event once and drops the ones that report themselves done.
    public void tick (Game game) {
        int i = 0;

        while (i < this.events.size ()) {
            Effect event = this.events.get (i);

            event.apply (game);
            if (event.isDone ()) {
                // Removing at i shifts the next event into slot i, so i advances only when an
                // event stays. The size is read again on each pass.
                this.events.remove (i);
            }
            else {
                i++;
            }
        }
    }
    public int size () {
        return this.events.size ();
    }
}
