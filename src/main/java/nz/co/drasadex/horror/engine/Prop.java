/*
 * An entity with its own name, a numeric state, a use count with a limit, flags and a queue of
 * effects for use. This class only stores these values and applies no rule between uses and
 * maxUses.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

public class Prop extends Entity {
    private String name;
    private int state;
    private int maxUses;
    private int uses;
    private ArrayList<Flag> flags = new ArrayList<> ();
    /**
     * Effects held for when the prop is used; this class never ticks them itself.
     */
    private EventQueue onUse = new EventQueue ();

    public Prop () {
        super ();
    }
    public int getState () {
        return this.state;
    }
    public void setName  (String value) {
        this.name = value;
    }
    public void setState (int state) {
        this.state = state;
    }
    public int getMaxUses () {
        return this.maxUses;
    }
    public void setMaxUses (int maxUses) {
        this.maxUses = maxUses;
    }
    public int getUses () {
        return this.uses;
    }
    public void setUses (int uses) {
        this.uses = uses;
    }
    public String getName () {
        return this.name;
    }
    public ArrayList<Flag> getFlags () {
        return this.flags;
    }
    public EventQueue getOnUse () {
        return this.onUse;
    }
}
