package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

/**
 * One location: its contents, exits, lighting, and a word-sequence check run by CommandParser. All
 * lists are returned live and are mutated by callers.
 */
public class GameState {
    private boolean lit;
    private String startLocation;
    private String startMessage;
    private boolean over;
    private String name;
    private String description;
    private ArrayList<Thing> things;
    private ArrayList<Exit> exits;
    private ArrayList<Fixture> actors;
    private ArrayList<Prop> nouns;
    private ArrayList<String> expectedWords;
    private ArrayList<String> enteredWords;
    private EventQueue successScripts;
    private EventQueue failureScripts;

    public GameState(String name, String description) {
        this.name = name;
        this.description = description;
        this.things = new ArrayList<Thing>();
        this.exits = new ArrayList<Exit>();
        this.actors = new ArrayList<Fixture>();
        this.nouns = new ArrayList<Prop>();
        this.expectedWords = new ArrayList<String>();
        this.enteredWords = new ArrayList<String>();
        this.successScripts = new EventQueue();
        this.failureScripts = new EventQueue();
    }

    public ArrayList<String> getExpectedWords() {
        return this.expectedWords;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setLit(boolean lit) {
        this.lit = lit;
    }

    /**
     * completeCommand appends walk nouns here and clears the list after each full-length attempt.
     */
    public ArrayList<String> getEnteredWords() {
        return this.enteredWords;
    }

    public void setStartMessage(String startMessage) {
        this.startMessage = startMessage;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    /**
     * Case-insensitive title match that returns the first hit or null. Titles and the argument
     * must be non-null, or compareToIgnoreCase throws.
     */
    public Thing findThing(String name) {
        for (Thing thing : this.things) {
            if (thing.getTitle().compareToIgnoreCase(name) == 0) {
                return thing;
            }
        }

        return null;
    }

    public boolean isLit() {
        return lit;
    }

    /**
     * Passed to the player's respond call when the entered words match the expected sequence.
     */
    public String getStartLocation() {
        return startLocation;
    }

    /**
     * Exits are matched by name, not title; the first case-insensitive match wins.
     */
    public Exit findExit(String exitName) {
        for (Exit exit : this.exits) {
            if (exit.getName().compareToIgnoreCase(exitName) == 0) {
                return exit;
            }
        }

        return null;
    }

    /**
     * Passed to the player's respond call when the entered words do not match.
     */
    public String getStartMessage() {
        return startMessage;
    }

    /**
     * Searches actors only; a thing or noun with the same title is not found here.
     */
    public Fixture findActor(String name) {
        for (Fixture fixture : this.actors) {
            if (fixture.getTitle().compareToIgnoreCase(name) == 0) {
                return fixture;
            }
        }

        return null;
    }

    public Prop findNoun(String nounName) {
        for (Prop noun : this.nouns) {
            if (noun.getTitle().compareToIgnoreCase(nounName) == 0) {
                return noun;
            }
        }

        return null;
    }

    public boolean isOver() {
        return over;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Thing> getThings() {
        return things;
    }

    public ArrayList<Exit> getExits() {
        return exits;
    }

    public ArrayList<Fixture> getActors() {
        return actors;
    }

    public ArrayList<Prop> getNouns() {
        return nouns;
    }

    public EventQueue getSuccessScripts() {
        return successScripts;
    }

    public EventQueue getFailureScripts() {
        return failureScripts;
    }
}
