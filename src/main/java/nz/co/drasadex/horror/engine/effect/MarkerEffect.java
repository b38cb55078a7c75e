/*
 * Records the name field as the player's spawn point; nothing moves until a SpawnEffect later
 * reads it back.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Marks the named place as the one a SpawnEffect returns the player to.
 */
public class MarkerEffect extends Effect {
    public MarkerEffect (String name) {
        setName (name);
    }
    @Override public void apply (Game game) {
        game.getPlayer ().setSpawnPoint (getName ());
    }
}
