/*
 * Reads the spawn point stored on the player, as set by MarkerEffect, and moves the player there
 * on every apply.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Moves the player back to the place marked by a MarkerEffect.
 */
public class SpawnEffect extends Effect {
    public SpawnEffect () {
    }
    @Override public void apply (Game game) {
        game.getPlayer ().moveTo (game, game.getPlayer ().getSpawnPoint ());
    }
}
