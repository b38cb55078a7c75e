/*
 * A named on/off switch that starts inactive, with a null key until one is set.
 */
package nz.co.drasadex.horror.engine;

public class Flag {
    private String key;
    private boolean active;

    public Flag () {
    }
    public boolean isActive () {
        return this.active;
    }
    public void setKey  (String key) {
        this.key = key;
    }
    public void setActive (boolean active) {
        this.active = active;
    }
    public String getKey () {
        return this.key;
    }
}
