package nz.co.drasadex.horror.engine;

import java.util.ArrayList;

/**
 * Steps form a chain: a step's next number names the number of the step after it.
 */
public class Area {
    private int freeHints;
    private int hintRefill;
    private int turnCount;
    private long resumeTime;
    private boolean finished;
    private Passage intro = new Passage ();
    private ArrayList<GameState> locations = new ArrayList<> ();
    private ArrayList<Item> items = new ArrayList<> ();
    private ArrayList<Countdown> countdowns = new ArrayList<> ();
    private ArrayList<Character> characters = new ArrayList<> ();
    private ArrayList<Hazard> hazards = new ArrayList<> ();
    private ArrayList<Session> steps = new ArrayList<> ();

    public Area () {
    }
    public Countdown findCountdown (String name) {
        for (Countdown countdown : this.countdowns) {
            if (countdown.getName ().compareToIgnoreCase (name) == 0) {
                return countdown;
            }
        }

        return null;
    }
    public Passage getIntro () {
        return this.intro;
    }
    public void setFinished (boolean value) {
        this.finished = value;
    }
    public void setTurnCount (int turnCount) {
        this.turnCount = turnCount;
    }
    public void setIntro (Passage intro) {
        this.intro = intro;
    }
    public void setResumeTime (long resumeTime) {
        this.resumeTime = resumeTime;
    }
    /**
     * Example: a step with next number 4 leads to the step numbered 4; null ends the chain.
     */
    public Session findNextStep (Session current_step) {
        Session step;

        // When several steps share a number, the first in list order wins.
        for (int i = 0; i != this.steps.size (); i++) {
            step = this.steps.get (i);
            if (step.getNumber () == current_step.getNextNumber ()) {
                return step;
            }
        }

        return null;
    }
    public ArrayList<GameState> getLocations () {
        return this.locations;
    }
    public Character findCharacter (String name) {
        for (Character character : this.characters) {
            if (character.getName ().compareToIgnoreCase (name) == 0) {
                return character;
            }
        }

        return null;
    }
    public void setFreeHints (int freeHints) {
        this.freeHints = freeHints;
    }
    public ArrayList<Item> getItems () {
        return this.items;
    }
    public Hazard findHazard (String name) {
        for (Hazard hazard : this.hazards) {
            if (hazard.getName ().compareToIgnoreCase (name) == 0) {
                return hazard;
            }
        }

        return null;
    }
    public void setHintRefill (int hintRefill) {
        this.hintRefill = hintRefill;
    }
    public ArrayList<Countdown> getCountdowns () {
        return this.countdowns;
    }
    // Removes the step with the given number together with every step chained after it.
    public void cancelStep (int number) {
        // Runs backwards over the list. Each step whose number matches has its own successor
        // cancelled first, so the deepest link goes first.
        for (int i = (this.steps.size () - 1); i >= 0; i--) {
            Session step = this.steps.get (i);

            if (step.getNumber () == number) {
                this.cancelStep (step.getNextNumber ());
            }
        }

        // Then removes only the first step whose number equals number.
        for (int j = 0; j < this.steps.size (); j++) {
            Session step = this.steps.get (j);

            if (step.getNumber () == number) {
                this.steps.remove (j);
                break;
            }
        }
    }
    public ArrayList<Character> getCharacters () {
        return this.characters;
    }
    public ArrayList<Hazard> getHazards () {
        return this.hazards;
    }
    public ArrayList<Session> getSteps () {
        return this.steps;
    }
    public int getTurnCount () {
        return this.turnCount;
    }
    public int getFreeHints () {
        return this.freeHints;
    }
    public int getHintRefill () {
        return this.hintRefill;
    }
    public long getResumeTime () {
        return this.resumeTime;
    }
    public boolean isFinished () {
        return this.finished;
    }
    // Finishes the first unfinished step of the chain; when the free hints run out the resume time is set five minutes ahead.
    public void advanceStep () {
        // An empty chain does nothing.
        if (this.steps.size () > 0) {
            Session currentStep = this.steps.get (0);
            Session nextStep;

            nextStep = this.findNextStep (currentStep);
            // Skips finished steps along the chain from the first step, stopping at the first
            // unfinished one or at the chain end.
            while (currentStep.isFinished () && (nextStep != null)) {
                currentStep = nextStep;
                nextStep = this.findNextStep (nextStep);
            }
            // When every step up to the chain end is finished, nothing changes and the free
            // hints are untouched.
            if (!currentStep.isFinished ()) {
                currentStep.setFinished (true);
                // With no free hints left the count stays 0; only a newly finished step counts
                // down.
                if (this.freeHints != 0) {
                    this.freeHints--;
                    if (this.freeHints == 0) {
                        // 300000 ms is 5 × 60 × 1000.
                        this.resumeTime = System.currentTimeMillis () + 300000L;
                    }
                }
            }
        }
    }
}
