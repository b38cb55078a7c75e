/*
 * Base for anything the player can act on: a title, a description and an enabled flag, plus two
 * maps keyed by Action, one holding reply text and one holding queues of effects. perform logs the
 * reply or a fixed fallback and then ticks the matching queue. CommandParser reads getHandlers to
 * choose which noun of a use pairing acts.
 */
package nz.co.drasadex.horror.engine;

import java.util.HashMap;

import nz.co.drasadex.horror.engine.effect.Effect;

public class Entity {
    private String title;
    private String description;
    private boolean enabled = true;
    private HashMap<Action, String> responses;
    private HashMap<Action, EventQueue> handlers;

    public Entity() {
        this.responses = new HashMap<Action, String>();
        this.handlers = new HashMap<Action, EventQueue>();
    }

    /**
     * Ignores the action and always returns the same text.
     */
    private String fallbackText(Action action) {
        return "That doesn't help";
    }

    /**
     * Empties the queue but keeps its key, so containsKey still reports a handler for this action.
     */
    public void clearHandlers(Action action) {
        if (this.handlers.containsKey(action)) {
            handlers.get(action).clear();
        }
    }

    public void setResponse(Action action, String response) {
        if (this.responses.containsKey(action)) {
            this.responses.remove(action);
        }

        this.responses.put(action, response);
    }

    public void addHandler(Action action, Effect script) {
        if (!handlers.containsKey(action)) {
            handlers.put(action, new EventQueue());
        }

        handlers.get(action).add(script);
    }

    /**
     * The reply is logged before the handlers run, so any messages they add follow it.
     */
    public void perform(Game game, Action action) {
        String text = responses.containsKey(action) ? responses.get(action) : fallbackText(action);

        game.getLog().add(new Message(text));

        if (handlers.containsKey(action)) {
            handlers.get(action).tick(game);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public HashMap<Action, String> getResponses() {
        return responses;
    }

    public HashMap<Action, EventQueue> getHandlers() {
        return handlers;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
