/*
 * Holds a state's description, its enter effects and its options, and Fixture.findState finds a
 * state by its number. The fields are package-private, so classes in this package can reach them
 * directly.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

/**
 * A numbered step of a fixture. Options are looked up by number or by label ignoring case, and the
 * first match wins. Ending starts false.
 */
public class State {
    int number;
    String description;
    boolean ending;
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
    public void setEnding (boolean ending) {
        this.ending = ending;
    }
    public String getDescription () {
        return this.description;
    }
    /**
     * Returns null when no option has that number. The offered flag is not checked here, so an
     * option that is not offered is still returned.
     */
    public Option findOption (int number) {
        for (Option option : this.options) {
            if (option.getNumber () == number) {
                return option;
            }
        }

        return null;
    }
    /**
     * Each option must have a label set before this is called, because the label is the object
     * compareToIgnoreCase runs on.
     */
    public Option findOptionByLabel (String label) {
        for (Option option : this.options) {
            if (option.getLabel ().compareToIgnoreCase (label) == 0) {
                return option;
            }
        }

        return null;
    }
    public boolean isEnding () {
        return this.ending;
    }
    public EventQueue getOnEnter () {
        return this.onEnter;
    }
    public ArrayList<Option> getOptions () {
        return this.options;
    }
}
