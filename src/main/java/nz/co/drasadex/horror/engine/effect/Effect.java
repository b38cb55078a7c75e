/*
 * Base of every scripted change. It carries the five raw save-format fields through setters, each
 * subclass's apply reads the ones it needs against a Game, and isDone tells the running queue
 * whether to keep the effect. findLocation gives subclasses one shared rule for resolving a
 * location field.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.GameState;

/**
 * A scripted change to the game, run by an EventQueue. It holds the five raw fields of the save
 * format (name, key, value, detail and enabled), and each kind reads the ones it needs.
 */
public abstract class Effect {
    private String name;
    private String key;
    private String value;
    private String detail;
    /**
     * Starts true, so effects whose apply reads isEnabled act in their positive sense unless
     * setEnabled(false) is called.
     */
    private boolean enabled = true;

    /**
     * Acts on the live game; subclasses parse their numeric fields again on every call, so a bad
     * number fails at apply time rather than at construction.
     */
    public abstract void apply (Game game);

    /**
     * False, so the effect runs each time its queue ticks; effects that run once override it.
     */
    public boolean isDone () {
        return false;
    }
    /**
     * The location with the given name, or the current location when the name is empty.
     */
    protected GameState findLocation (Game game, String location) {
        // Both null and empty fall back to the current location, so a blank key means wherever the
        // player is when apply runs.
        if (location == null || location.isEmpty ()) {
            return game.getCurrentLocation ();
        }
        return game.getWorld ().findLocation (location);
    }
    public String getName () {
        return this.name;
    }
    public void setName (String name) {
        this.name = name;
    }
    public String getKey () {
        return this.key;
    }
    public void setKey (String key) {
        this.key = key;
    }
    public String getValue () {
        return this.value;
    }
    public void setValue (String value) {
        this.value = value;
    }
    public String getDetail () {
        return this.detail;
    }
    public void setDetail (String detail) {
        this.detail = detail;
    }
    public boolean isEnabled () {
        return this.enabled;
    }
    public void setEnabled (boolean enabled) {
        this.enabled = enabled;
    }
}
