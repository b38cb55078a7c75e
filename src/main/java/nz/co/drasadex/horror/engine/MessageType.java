/*
 * Log entry kinds; CommandParser tags the player's phrases PLAYER_ACTION.
 */
package nz.co.drasadex.horror.engine;

public enum MessageType {
    NORMAL,
    PLAYER_ACTION,
    ENGINE_MESSAGE
}
