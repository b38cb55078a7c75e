/*
 * A named timer that, while running, counts down one per tick and runs its expiry queue when it
 * reaches zero.
 */
package nz.co.drasadex.horror.engine;

public class Countdown {
    private String name;
    private int remaining;
    private boolean running;
    private EventQueue onExpire = new EventQueue ();


    public EventQueue getOnExpire () {
        return this.onExpire;
    }
    public void setName (String name) {
        this.name = name;
    }
    public void setRunning (boolean running) {
        this.running = running;
    }
    public void setRemaining (int remaining) {
        this.remaining = remaining;
    }
    /**
     * The count drops before the check, so remaining 3 fires on the third tick. A start value of 0
     * or less goes negative and never equals 0, so it never fires. running is cleared before the
     * effects run, so an effect may restart the timer.
     */
    public void tick (Game game) {
        if (this.running) {
            this.remaining--;
            if (this.remaining == 0) {
                this.running = false;
                this.onExpire.tick (game);
            }
        }
    }
    public boolean isRunning () {
        return this.running;
    }
    public String getName () {
        return this.name;
    }
    public int getRemaining () {
        return this.remaining;
    }
}
