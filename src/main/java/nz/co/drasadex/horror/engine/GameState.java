/*
 * The finders scan the things, exits, actors and nouns lists in order, compare titles or exit
 * names case-insensitively, and return the first match or null. CommandParser appends each maze
 * walk to enteredWords, compares them with expectedWords once the counts are equal, and moves the
 * player by the success or failure destination name. The enter and leave queues and the visited
 * flag are only held here for callers.
 */
package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

/**
 * One location: its contents, exits, whether it is a maze, and a maze's word-sequence check run by
 * CommandParser. All lists are returned live and are mutated by callers.
 */
public class GameState {
    private boolean maze;
    /**
     * Destinations are names passed to the player's moveTo, not location objects.
     */
    private String successDestination;
    private String failureDestination;
    private boolean visited;
    private String name;
    private String description;
    private ArrayList<Thing> things;
    private ArrayList<Exit> exits;
    private ArrayList<Fixture> actors;
    private ArrayList<Prop> nouns;
    /**
     * Its size sets how many walks make up one attempt in a maze.
     */
    private ArrayList<String> expectedWords;
    /**
     * Grows by one noun per maze walk and is emptied after each comparison.
     */
    private ArrayList<String> enteredWords;
    private EventQueue enterScripts;
    private EventQueue leaveScripts;

    public GameState(String name, String description) {
        this.name = name;
        this.description = description;
        this.things = new ArrayList<Thing>();
        this.exits = new ArrayList<Exit>();
        this.actors = new ArrayList<Fixture>();
        this.nouns = new ArrayList<Prop>();
        this.expectedWords = new ArrayList<String>();
        this.enteredWords = new ArrayList<String>();
        this.enterScripts = new EventQueue();
        this.leaveScripts = new EventQueue();
    }

    public ArrayList<String> getExpectedWords() {
        return this.expectedWords;
    }

    public void setSuccessDestination(String successDestination) {
        this.successDestination = successDestination;
    }

    public void setMaze(boolean maze) {
        this.maze = maze;
    }

    public ArrayList<String> getEnteredWords() {
        return this.enteredWords;
    }

    public void setFailureDestination(String failureDestination) {
        this.failureDestination = failureDestination;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    /**
     * Calls compareToIgnoreCase with the given name, so a null name throws NullPointerException
     * once the list is non-empty, while an empty list returns null.
     */
    public Thing findThing(String name) {
        for (Thing thing : this.things) {
            if (thing.getTitle().compareToIgnoreCase(name) == 0) {
                return thing;
            }
        }

        return null;
    }

    public boolean isMaze() {
        return maze;
    }

    /**
     * Where the player moves when the entered words match the expected sequence.
     */
    public String getSuccessDestination() {
        return successDestination;
    }

    /**
     * Matches on exit names. CommandParser uses this both to carry out walks and to decide which
     * direction slots show a word.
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
     * Where the player moves when the entered words do not match.
     */
    public String getFailureDestination() {
        return failureDestination;
    }

    public Fixture findActor(String name) {
        for (Fixture fixture : this.actors) {
            if (fixture.getTitle().compareToIgnoreCase(name) == 0) {
                return fixture;
            }
        }

        return null;
    }

    /**
     * Nouns are matched by title like things and actors, and duplicate titles resolve to the
     * earliest entry.
     */
    public Prop findNoun(String nounName) {
        for (Prop noun : this.nouns) {
            if (noun.getTitle().compareToIgnoreCase(nounName) == 0) {
                return noun;
            }
        }

        return null;
    }

    public boolean isVisited() {
        return visited;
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

    public EventQueue getEnterScripts() {
        return enterScripts;
    }

    public EventQueue getLeaveScripts() {
        return leaveScripts;
    }
}
