/*
 * Clears an entity's handlers for one verb. The entity is found with findThing by name alone
 * rather than in a keyed location, and the key field supplies the verb of the Action.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Action;
import nz.co.drasadex.horror.engine.Game;

/**
 * Makes the named entity of the current location ignore the key verb from now on: its handlers
 * for that verb are cleared.
 */
public class SkipEffect extends Effect {
    public SkipEffect (String name, String key) {
        setName (name);
        setKey (key);
    }
    @Override public void apply (Game game) {
        game.findThing (getName ()).clearHandlers (new Action (getKey (), getName ()));
    }
}
