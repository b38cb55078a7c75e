/*
 * Hands a step number to the current area's cancelStep. The number comes from the name field, not
 * the value, and is parsed on each apply against whichever area is current then.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Removes the hints of a solved puzzle: the current area's step numbered by the name and the
 * steps chained after it.
 */
public class QuestEffect extends Effect {
    public QuestEffect (String name, String key, String value, String detail) {
        setName (name);
        setKey (key);
        setValue (value);
        setDetail (detail);
    }
    @Override public void apply (Game game) {
        game.getWorld ().getCurrentArea ().cancelStep (Integer.parseInt (getName ()));
    }
}
