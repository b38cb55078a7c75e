/*
 * A mutable node of the map graph, holding a name, a visited flag, a screen rectangle used for hit
 * testing, its outgoing exits, up and down markers, and a drawn flag that clearDrawn resets.
 */
package nz.co.drasadex.horror.view;

import java.util.ArrayList;

public class Room {
  private String name;
  /**
   * x, y, width and height are set from outside, and findRoomAt treats them as an exclusive
   * bounding box.
   */
  private int x;
  private int y;
  private int width;
  private int height;
  private boolean visited;
  /**
   * getExits returns this list itself, and MapBuilder appends to it. It starts empty.
   */
  private ArrayList<Exit> exits = new ArrayList<Exit>();
  private boolean up;
  private boolean down;
  private boolean drawn;

  public String getName() {
    return name;
  }

  /**
   * Returns the first exit in that direction, or null when there is none.
   */
  public Exit getExit(Direction direction) {
    for (Exit exit : exits) {
      if (exit.getDirection() == direction) {
        return exit;
      }
    }
    return null;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDrawn(boolean drawn) {
    this.drawn = drawn;
  }

  public ArrayList<Exit> getExits() {
    return exits;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setVisited(boolean visited) {
    this.visited = visited;
  }

  public void setX(int x) {
    this.x = x;
  }

  public void setUp(boolean up) {
    this.up = up;
  }

  public boolean isDrawn() {
    return drawn;
  }

  public void setY(int y) {
    this.y = y;
  }

  public void setDown(boolean down) {
    this.down = down;
  }

  public boolean isVisited() {
    return visited;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public boolean isUp() {
    return up;
  }

  public boolean isDown() {
    return down;
  }
}
