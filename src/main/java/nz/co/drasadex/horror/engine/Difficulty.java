/*
 * The two game modes, which startGame passes to the save loader.
 */
package nz.co.drasadex.horror.engine;

public enum Difficulty {
    STANDARD,
    PREMIUM;
}
