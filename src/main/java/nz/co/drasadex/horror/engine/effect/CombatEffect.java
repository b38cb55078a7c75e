/*
 * Deals damage by subtracting the parsed value from the player's health, then checks the result
 * once.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Player;

/**
 * Takes the value from the player's health; at 0 or less the player is moved to the named place.
 */
public class CombatEffect extends Effect {
    public CombatEffect (String name, String key, String value, String detail) {
        setName (name);
        setKey (key);
        setValue (value);
        setDetail (detail);
    }
    @Override public void apply (Game game) {
        Player player = game.getPlayer ();

        // A negative value raises health instead: 10 health with value "-5" gives 15.
        player.setHealth (player.getHealth () - Integer.parseInt (getValue ()));
        // Zero counts as defeat: 8 health with value "8" leaves 0, and the player is moved to the
        // place in the name field.
        if (player.getHealth () <= 0) {
            player.moveTo (game, getName ());
        }
    }
}
