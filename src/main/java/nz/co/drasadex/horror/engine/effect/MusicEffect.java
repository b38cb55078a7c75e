/*
 * Sets the game's autosave-disabled flag straight from enabled, so an effect left at the default
 * turns autosave off.
 */
package nz.co.drasadex.horror.engine.effect;

import nz.co.drasadex.horror.engine.Game;

/**
 * Turns autosave off for a tense stretch when enabled, and back on when not.
 */
public class MusicEffect extends Effect {
    public MusicEffect (String name, String key) {
        setName (name);
        setKey (key);
    }
    @Override public void apply (Game game) {
        game.setAutosaveDisabled (isEnabled ());
    }
}
