/*
 * An entity with a current state number and a list of numbered states. findState returns the first
 * state with a matching number, or null; setState does not check the value against the list.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

public class Fixture extends Entity {
    private int state;
    private ArrayList<State> states = new ArrayList<> ();

    public Fixture () {
        super ();
    }
    public int getState () {
        return this.state;
    }
    public void setState (int value) {
        this.state = value;
    }
    public ArrayList<State> getStates () {
        return this.states;
    }
    public State findState (int number) {
        for (State state : this.states) {
            if (state.getNumber () == number) {
                return state;
            }
        }

        return null;
    }
}
