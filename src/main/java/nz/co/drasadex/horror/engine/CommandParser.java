/*
 * Turns a sequence of menu selections into game commands. Each processWord call either handles a
 * cancel or an inventory page request, or advances a four-step state machine (verb, noun, second
 * noun, dialogue) and refills the game's shared word list with the next choices. When enough words
 * are gathered, performAction sends walking to completeCommand, talking to startDialogue, and any
 * other verb to executeAction or a location description. The verb, noun and second noun persist
 * across calls until resetCommand clears them and shows the verbs again.
 */
package nz.co.drasadex.horror.engine;

/**
 * Menu-driven parser. The game's word list holds the currently selectable words, and each
 * processWord call moves from verb to noun, second noun, or dialogue.
 */
public class CommandParser {
    /**
     * Current step of the command. When IN_DIALOG, noun holds the title of the actor being talked
     * to.
     */
    private State state;
    private Game game;
    private Logger logger;
    /**
     * Inventory index shown first on the current page. It is zero on entering the inventory and
     * then moves by getSlotCount() - 3 for each NEXT or PREVIOUS.
     */
    private int pageOffset;
    /**
     * Verb and nouns of the command in progress. All three are null between commands, and
     * secondNoun is only set for use and give.
     */
    private String verb;
    private String noun;
    private String secondNoun;
    /**
     * Set when (INVENTORY) is chosen so that (NEXT) and (PREVIOUS) are recognised; only
     * resetCommand clears it again.
     */
    private boolean inInventory;

    /**
     * Begins by waiting for a verb, replacing whatever the word list held with the verbs.
     */
    public CommandParser(Game game) {
        this.game = game;
        // The game's platform object doubles as the logger for parser tracing.
        this.logger = game.getPlatform();
        this.state = State.WANTS_VERB;
        showStartingOptions();
    }

    /**
     * Pads the word list with empty strings so a word lands in a fixed slot. For example, size 3
     * and index 8 adds six blanks (slots 3..8) and then sets slot 8.
     */
    private void setWordAt(String word, int index) {
        int last = game.getWords().size();

        while (last <= index) {
            game.getWords().add("");
            last++;
        }

        // When the list already reaches the index, no padding happens and the word at that slot is
        // replaced. For example, size 10 and index 8 just overwrites slot 8.
        game.getWords().set(index, word);
    }

    /**
     * Runs the command on the thing whose title matches noun. If none matches, nothing is logged
     * or run. Only the use verb consults secondNoun to pick which of the two things acts.
     */
    private void executeAction(Action action) {
        Entity found = game.findThing(this.noun);

        if (found != null) {
            if (this.verb.compareToIgnoreCase(Verbs.useVerb()) == 0) {
                Entity other = game.findThing(this.secondNoun);

                if (other != null) {
                    Action alternate = new Action(verb, this.secondNoun, this.noun);

                    // Use the reversed pairing when only the second noun handles it.
                    if (!found.getHandlers().containsKey(action) && other.getHandlers().containsKey(alternate)) {
                        found = other;
                        action = alternate;
                    }
                }
            }

            // Logs the phrase of the action actually performed, so a reversed use pairing is
            // described in its reversed order.
            game.getLog().add(new Message(MessageType.PLAYER_ACTION, action.describe()));

            // The chosen entity logs its response and runs its handlers for the action.
            found.perform(game, action);
        }
    }

    /**
     * Moves the conversation to a node. Storing its number as the actor's state is what lets later
     * findState(getState()) calls in processWord and startDialogue resolve this same node. The
     * node's description is logged before its onEnter queue runs, so messages from that queue
     * follow it.
     */
    private void applyDialogueNode(nz.co.drasadex.horror.engine.State node) {
        GameState current = game.getCurrentLocation();
        Fixture actor = current.findActor(this.noun);
        actor.setState(node.getNumber());
        game.getLog().add(new Message(node.getDescription()));
        node.getOnEnter().tick(game);

        // An ending node ends the conversation. Otherwise the word list holds only the labels
        // of the options offered.
        if (node.isEnding()) {
            resetCommand();
        } else {
            // No (CANCEL) slot is added, so the only words offered are the labels of offered
            // options.
            game.getWords().clear();

            for (Option option : node.getOptions()) {
                if (option.isOffered()) {
                    game.getWords().add(option.getLabel());
                }
            }
        }
    }

    /**
     * Keeps each direction in a fixed slot. The word is added only if the location has an exit
     * with that name, matched case-insensitively, and an empty string takes its place otherwise.
     */
    private void addPromptWord(String word) {
        GameState location = game.getCurrentLocation();

        if (location.findExit(word) != null) {
            game.getWords().add(word);
        } else {
            game.getWords().add("");
        }
    }

    /**
     * Always writes slot 8, the ninth, padding with blanks when fewer words come before it.
     */
    private void addCancelOption() {
        setWordAt("(CANCEL)", 8);
    }

    /**
     * The state becomes IN_DIALOG before the lookup; if the actor or its current node is missing,
     * resetCommand sets it back to WANTS_VERB. The start node is whatever number the actor last
     * stored, so a later talk resumes at the node the previous one reached.
     */
    private void startDialogue() {
        this.state = State.IN_DIALOG;
        nz.co.drasadex.horror.engine.State initial = null;
        Fixture actor = game.getCurrentLocation().findActor(this.noun);

        if (actor != null) {
            initial = actor.findState(actor.getState());
        }

        if (initial != null) {
            applyDialogueNode(initial);
        } else {
            resetCommand();
        }
    }

    /**
     * Handles a walk. For example, with expected words [NORTH, EAST] and no exit named NORTH,
     * walking NORTH only records the word. Walking EAST then makes two entries, and a
     * case-insensitive match of both moves the player to the success destination without trying
     * any exit.
     */
    private void completeCommand() {
        GameState location = game.getCurrentLocation();

        // Only in mazes do walk nouns count toward the word sequence. Elsewhere, the noun is only
        // tried as an exit.
        if (location.isMaze()) {
            location.getEnteredWords().add(this.noun);

            // Once enough words are entered, compare them against the expected sequence.
            if (location.getEnteredWords().size() == location.getExpectedWords().size()) {
                boolean success = true;

                for (int i = 0; i != location.getExpectedWords().size(); i++) {
                    if (location.getExpectedWords().get(i).compareToIgnoreCase(location.getEnteredWords().get(i)) != 0) {
                        success = false;
                    }
                }

                if (success) {
                    game.getPlayer().moveTo(game, location.getSuccessDestination());
                } else {
                    game.getPlayer().moveTo(game, location.getFailureDestination());
                }

                // Cleared after success and failure alike, so the next attempt starts from an
                // empty sequence.
                location.getEnteredWords().clear();
                return;
            }
        }

        // With no matching exit, the walk does nothing beyond the triggers and reset done by
        // performAction.
        Exit found = location.findExit(this.noun);

        if (found != null) {
            game.getPlayer().useExit(game, found);
        }
    }

    private void performAction() {
        logger.log("performAction: " + this.verb + " " + this.noun + " " + this.secondNoun);
        // Built for every verb but used only on the executeAction path.
        Action action = new Action(this.verb, this.noun, this.secondNoun);

        if (this.verb.compareToIgnoreCase(Verbs.walkVerb()) == 0) {
            completeCommand();
            runTriggers();
            resetCommand();
        } else if (this.verb.compareToIgnoreCase(Verbs.talkVerb()) == 0) {
            startDialogue();
        } else {
            // (AREA) is offered only for look. It describes the location instead of acting on a
            // thing, and countdowns are not ticked for it.
            if (this.noun.compareTo("(AREA)") != 0) {
                executeAction(action);
                runTriggers();
            } else {
                game.getLog().add(new Message(MessageType.PLAYER_ACTION, Action.buildPhrase(Verbs.lookVerb(), "area", null)));
                game.describeLocation();
            }
            resetCommand();
        }
    }

    /**
     * Ticks each countdown of the world's current area once. performAction calls it after walks
     * and thing actions, not after talks or looking at the area.
     */
    private void runTriggers() {
        for (Countdown trigger : game.getWorld().getCurrentArea().getCountdowns()) {
            trigger.tick(game);
        }
    }

    /**
     * pageOffset is not cleared here; it is set to zero the next time (INVENTORY) is chosen.
     */
    private void resetCommand() {
        this.verb = null;
        this.noun = null;
        this.secondNoun = null;
        this.inInventory = false;
        this.state = State.WANTS_VERB;
        showStartingOptions();
    }

    /**
     * Adds the titles of the location's enabled things and skips disabled ones.
     */
    private void addThingOptions() {
        for (Thing item : game.getCurrentLocation().getThings()) {
            if (item.isEnabled()) {
                game.getWords().add(item.getTitle());
            }
        }

        // (INVENTORY) is offered only for look, use, give and read, and (AREA) only for look.
        if (this.verb.compareToIgnoreCase(Verbs.lookVerb()) == 0 || this.verb.compareToIgnoreCase(Verbs.useVerb()) == 0 || this.verb.compareToIgnoreCase(Verbs.giveVerb()) == 0 || this.verb.compareToIgnoreCase(Verbs.readVerb()) == 0) {
            game.getWords().add("(INVENTORY)");
        }

        if (this.verb.compareToIgnoreCase(Verbs.lookVerb()) == 0) {
            game.getWords().add("(AREA)");
        }
    }

    private void addPagedOptions() {
        // Page size is Game.getSlotCount() - 3. For example, with a page size of 5 and 12 items,
        // the pages show indices 0..4, 5..9 and 10..11.
        int size = game.getPlayer().getInventory().size();
        int i = pageOffset;

        // Three option slots are kept free for previous, next and cancel.
        while (i < size && i < pageOffset + (Game.getSlotCount() - 3)) {
            game.getWords().add(game.getPlayer().getInventory().get(i).getTitle());
            i++;
        }

        // Slot 6 is reserved for (PREVIOUS), shown on every page but the first.
        if (pageOffset != 0) {
            setWordAt("(PREVIOUS)", 6);
        }

        // (NEXT) goes in slot 7 while items remain past this page. With page size 5 and 12 items,
        // offset 5 leaves 7 > 5 and shows it, while offset 10 leaves 2 and does not.
        if (size - pageOffset > Game.getSlotCount() - 3) {
            setWordAt("(NEXT)", 7);
        }
    }

    /**
     * Fills slots 0 to 7 in a fixed order: UP, NORTH, blank, WEST, blank, EAST, DOWN, SOUTH, so
     * addCancelOption then puts (CANCEL) directly after SOUTH.
     */
    private void addDirectionOptions() {
        addPromptWord("UP");
        addPromptWord("NORTH");
        game.getWords().add("");
        addPromptWord("WEST");
        game.getWords().add("");
        addPromptWord("EAST");
        addPromptWord("DOWN");
        addPromptWord("SOUTH");
    }

    /**
     * Only enabled actors are listed, while addNounOptions lists every noun with no such check.
     */
    private void addActorOptions() {
        for (Fixture actor : game.getCurrentLocation().getActors()) {
            if (actor.isEnabled()) {
                game.getWords().add(actor.getTitle());
            }
        }
    }

    private void addNounOptions() {
        for (Prop noun : game.getCurrentLocation().getNouns()) {
            game.getWords().add(noun.getTitle());
        }
    }

    /**
     * Entry point for each selection, matched case-insensitively. (CANCEL) and (INVENTORY) are
     * handled in any state, (NEXT) and (PREVIOUS) only while browsing the inventory, and
     * everything else is dispatched on the current state.
     */
    public void processWord(String selection) {
        this.logger.log("processWord: " + selection);

        if (selection.compareToIgnoreCase("(CANCEL)") == 0) {
            resetCommand();
        } else if (selection.compareToIgnoreCase("(INVENTORY)") == 0) {
            // Replaces the list with the first inventory page but keeps the state, so the item
            // chosen next is taken as the noun or second noun of the pending command.
            game.getWords().clear();
            this.inInventory = true;
            this.pageOffset = 0;
            addPagedOptions();
            addCancelOption();
        } else {
            if (this.inInventory) {
                if (selection.compareToIgnoreCase("(NEXT)") == 0) {
                    game.getWords().clear();
                    // Advances by one page; for example, a page size of 5 moves the offset from 0
                    // to 5.
                    this.pageOffset += Game.getSlotCount() - 3;
                    addPagedOptions();
                    addCancelOption();
                    return;
                } else if (selection.compareToIgnoreCase("(PREVIOUS)") == 0) {
                    game.getWords().clear();
                    this.pageOffset -= Game.getSlotCount() - 3;
                    addPagedOptions();
                    addCancelOption();
                    return;
                }
            }

            // During dialogue the selection is an option label looked up in the actor's current
            // node. Its response is logged, then the node the option points to is applied.
            if (this.state == State.IN_DIALOG) {
                Fixture actor = game.getCurrentLocation().findActor(this.noun);

                if (actor != null) {
                    Option option = actor.findState(actor.getState()).findOptionByLabel(selection);
                    game.getLog().add(new Message(MessageType.PLAYER_ACTION, option.getResponse()));
                    applyDialogueNode(actor.findState(option.getNumber()));
                } else {
                    logger.log("Couldn't find actor: " + this.noun);
                    resetCommand();
                }
            } else if (this.state == State.WANTS_VERB) {
                // A non-verb here abandons the command and shows the verbs again.
                if (Verbs.isVerb(selection)) {
                    this.verb = selection;
                    game.getWords().clear();

                    // The noun list depends on the verb: walk offers directions, talk offers
                    // actors, give and read offer things, and any other verb offers things, actors
                    // and nouns. Every branch then waits for a noun.
                    if (this.verb.compareToIgnoreCase(Verbs.walkVerb()) == 0) {
                        addDirectionOptions();
                        this.state = State.WANTS_NOUN;
                    } else if (this.verb.compareToIgnoreCase(Verbs.talkVerb()) == 0) {
                        addActorOptions();
                        this.state = State.WANTS_NOUN;
                    } else if (this.verb.compareToIgnoreCase(Verbs.giveVerb()) == 0) {
                        addThingOptions();
                        this.state = State.WANTS_NOUN;
                    } else if (this.verb.compareToIgnoreCase(Verbs.readVerb()) == 0) {
                        addThingOptions();
                        this.state = State.WANTS_NOUN;
                    } else {
                        addThingOptions();
                        addActorOptions();
                        addNounOptions();
                        this.state = State.WANTS_NOUN;
                    }

                    addCancelOption();
                } else {
                    resetCommand();
                }
            } else if (this.state == State.WANTS_NOUN) {
                // Choosing a verb where a noun is expected cancels the command.
                if (!Verbs.isVerb(selection)) {
                    this.noun = selection;

                    // Use and give need a second noun. Use offers things, give offers actors and
                    // nouns, and in the meantime a partial phrase of the verb and the lower-cased
                    // noun is logged.
                    if (this.verb.compareToIgnoreCase(Verbs.useVerb()) == 0) {
                        game.getWords().clear();
                        addThingOptions();
                        addCancelOption();
                        this.state = State.WANTS_SECOND_NOUN;
                        game.getLog().add(new Message(
                                MessageType.PLAYER_ACTION,
                                Action.buildPhrase(Verbs.useVerb(), noun.toLowerCase(), null)));
                    } else if (this.verb.compareToIgnoreCase(Verbs.giveVerb()) == 0) {
                        game.getWords().clear();
                        addActorOptions();
                        addNounOptions();
                        addCancelOption();
                        this.state = State.WANTS_SECOND_NOUN;
                        game.getLog().add(new Message(
                                MessageType.PLAYER_ACTION,
                                Action.buildPhrase(Verbs.giveVerb(), noun.toLowerCase(), null)));
                    } else {
                        performAction();
                    }
                } else {
                    resetCommand();
                }
            } else if (this.state == State.WANTS_SECOND_NOUN) {
                // A verb selected here is ignored: no reset happens and the same list stays shown.
                if (!Verbs.isVerb(selection)) {
                    this.secondNoun = selection;
                    performAction();
                }
            } else {
                resetCommand();
            }
        }
    }

    /**
     * True from the start of a talk until an ending node or a failed lookup resets the parser.
     */
    public boolean isInDialogue() {
        return this.state == State.IN_DIALOG;
    }

    /**
     * Rewrites only the word list and leaves the verb, nouns and state untouched, which is why
     * resetCommand clears them before calling it.
     */
    public void showStartingOptions() {
        // Replaces the word list with every verb, in the order returned by Verbs.getVerbs.
        game.getWords().clear();

        for (String verb : Verbs.getVerbs()) {
            game.getWords().add(verb);
        }
    }

    /**
     * WANTS_SECOND_NOUN is reached only after use or give; IN_DIALOG lasts from startDialogue
     * until resetCommand.
     */
    private enum State {
        WANTS_VERB,
        WANTS_NOUN,
        WANTS_SECOND_NOUN,
        IN_DIALOG
    }
}
