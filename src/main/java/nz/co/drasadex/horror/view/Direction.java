/*
 * Compass directions that a map room's exits can point in.
 */
package nz.co.drasadex.horror.view;

public enum Direction {
  NORTH,
  SOUTH,
  EAST,
  WEST
}
