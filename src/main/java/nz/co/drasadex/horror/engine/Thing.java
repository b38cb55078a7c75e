/*
 * An Entity that can sit in a location or in the player's inventory. Its open, usable, count,
 * priority, position, label and flag fields are only stored here. Its perform adds the take rule
 * on top of the usual reply and handlers.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

public class Thing extends Entity {
    private boolean takeable;
    private boolean open;
    private int priority;
    private int position;
    private String label;
    private boolean usable;
    private int count;
    private ArrayList<Flag> flags;

    public Thing() {
        this.flags = new ArrayList<Flag>();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void perform(Game game, Action action) {
        // The location is read before any handler runs, so the thing is removed from where the
        // take began even if a handler moves the player.
        GameState location = game.getCurrentLocation();

        super.perform(game, action);

        // Taking a takeable thing moves it from the location into the player's items.
        if (action.getVerb().compareToIgnoreCase(Verbs.takeVerb()) == 0 && this.takeable) {
            // Inserting at index 0 puts the newest item first, so it appears on the first
            // inventory page.
            game.getPlayer().getInventory().add(0, this);
            location.getThings().remove(this);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public int getPriority() {
        return priority;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setTakeable(boolean takeable) {
        this.takeable = takeable;
    }

    public boolean isUsable() {
        return usable;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Flag> getFlags() {
        return this.flags;
    }

    public boolean isTakeable() {
        return takeable;
    }
}
