/*
 * A link from a map room to its target Room in one direction, carrying a distance copied from the
 * engine exit, or 1 for stub targets.
 */
package nz.co.drasadex.horror.view;

public class Exit {

  private Direction direction;
  private Room target;
  private int distance;

  public Exit(Direction direction, Room target, int distance) {
    this.direction = direction;
    this.target = target;
    this.distance = distance;
  }

  public Direction getDirection() {
    return direction;
  }

  public Room getTarget() {
    return target;
  }

  public int getDistance() {
    return distance;
  }
}
