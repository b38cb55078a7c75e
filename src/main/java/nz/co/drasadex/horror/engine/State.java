package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

/**
 * A numbered step of a fixture. Options are looked up by number or by label ignoring case, and the
 * first match wins. Visited starts false.
 */
public class State {
    int number;
    String description;
    boolean visited;
    EventQueue onEnter = new EventQueue ();
    ArrayList<Option> options = new ArrayList<> ();

    public State () {
    }
    public int getNumber () {
        return this.number;
    }
    public void setNumber (int value) {
        this.number = value;
    }
    public void setDescription (String value) {
        this.description = value;
    }
    public void setVisited (boolean visited) {
        this.visited = visited;
    }
    public String getDescription () {
        return this.description;
    }
    /**
     * Returns null when no option has that number.
     */
    public Option findOption (int number) {
        for (Option option : this.options) {
            if (option.getNumber () == number) {
                return option;
            }
        }

        return null;
    }
    public Option findOptionByLabel (String label) {
        for (Option option : this.options) {
            if (option.getLabel ().compareToIgnoreCase (label) == 0) {
                return option;
            }
        }

        return null;
    }
    public boolean isVisited () {
        return this.visited;
    }
    public EventQueue getOnEnter () {
        return this.onEnter;
    }
    public ArrayList<Option> getOptions () {
        return this.options;
    }
}
