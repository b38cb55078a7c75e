/*
 * A chance-based event. Each trigger rolls once and runs either the success or the fail queue,
 * then always runs the always queue. Game.processInput keeps triggering the hazard named by the
 * player's position, so unless these queues move the player, that loop does not end.
 */
package nz.co.drasadex.horror.engine;

import java.util.Random;

public class Hazard {
    /**
     * Each hazard has its own unseeded Random, so results differ from run to run.
     */
    private Random random = new Random ();
    private String name;
    private int chance;
    private EventQueue successEvents = new EventQueue ();
    private EventQueue failEvents = new EventQueue ();
    private EventQueue alwaysEvents = new EventQueue ();

    public int getChance () {
        return this.chance;
    }
    public void setChance (int value) {
        this.chance = value;
    }
    public void setName (String name) {
        this.name = name;
    }
    public void trigger (Game game) {
        // nextInt(100) gives 0 to 99, so the check passes chance times in 100. A chance of 0
        // never passes, and 100 or more always passes.
        if (this.random.nextInt (100) < this.chance) {
            this.successEvents.tick (game);
        }
        else {
            this.failEvents.tick (game);
        }
        // The always queue runs after either outcome, so it sees the outcome's changes.
        this.alwaysEvents.tick (game);
    }
    public String getName () {
        return this.name;
    }
    public EventQueue getAlwaysEvents () {
        return this.alwaysEvents;
    }
    public EventQueue getFailEvents () {
        return this.failEvents;
    }
    public EventQueue getSuccessEvents () {
        return this.successEvents;
    }
}
