/*
 * Turns the game's locations into a graph of Room objects for a map, starting at the current
 * location and following exits depth-first. Rooms live in one list and are matched by
 * case-insensitive name, so a location reached twice maps to a single Room and cycles end. Exits
 * to names the world cannot find become unvisited stub rooms. The builder also maps screen points
 * back to rooms.
 */
package nz.co.drasadex.horror.view;

import java.util.ArrayList;

import nz.co.drasadex.horror.engine.Exit;
import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.GameState;

public class MapBuilder {
  private Room currentRoom;
  private GamePresenter presenter;
  private ArrayList<Room> rooms;
  private boolean finished;

  public MapBuilder(GamePresenter presenter) {
    this.presenter = presenter;
    rooms = new ArrayList<Room>();
  }

  private Room buildRoom(GameState location, Game game) {
    Room result = findRoom(location.getName());

    if (result == null) {
      result = new Room();
      result.setName(location.getName());
      result.setVisited(location.isVisited());
      // Registering the room before following its exits stops the recursion, because a cycle
      // leading back here finds this room through findRoom.
      rooms.add(result);

      // Only visited states that are not mazes have their exits followed; any other state stays a
      // leaf room.
      if (!location.isVisited() || location.isMaze()) {
        return result;
      }

      linkExit(location, game, result, "NORTH", Direction.NORTH);
      linkExit(location, game, result, "SOUTH", Direction.SOUTH);
      linkExit(location, game, result, "EAST", Direction.EAST);
      linkExit(location, game, result, "WEST", Direction.WEST);
      result.setUp(location.findExit("UP") != null);
      result.setDown(location.findExit("DOWN") != null);
    }
    return result;
  }

  private void linkExit(GameState location, Game game, Room room, String source, Direction dir) {
    Exit exit = location.findExit(source);
    if (exit != null) {
      GameState destinationState = game.getWorld().findLocation(exit.getDestination());

      if (destinationState != null) {
        // The engine Exit is imported, so the view Exit needs its full name here.
        room.getExits().add(new nz.co.drasadex.horror.view.Exit(dir, buildRoom(destinationState, game), exit.getDistance()));
      } else {
        // Each unresolved exit gets a new stub with distance 1, and stubs are not looked up by
        // name first.
        Room stubRoom = new Room();
        stubRoom.setName(exit.getDestination());
        stubRoom.setVisited(false);
        rooms.add(stubRoom);
        room.getExits().add(new nz.co.drasadex.horror.view.Exit(dir, stubRoom, 1));
      }
    }
  }

  public Room getCurrentRoom() {
    return currentRoom;
  }

  public Room findRoomAt(int x, int y) {
    for (Room room : rooms) {
      // Bounds are exclusive: a room at x 10 with width 20 matches x 11 through 29 only. The first
      // match in list order wins.
      if (x > room.getX() && x < room.getX() + room.getWidth() && y > room.getY() && y < room.getY() + room.getHeight()) {
        return room;
      }
    }
    return null;
  }

  public Room findRoom(String name) {
    for (Room room : rooms) {
      if (room.getName().compareToIgnoreCase(name) == 0) {
        return room;
      }
    }
    return null;
  }

  public void update(Game game) {
    this.currentRoom = buildRoom(game.getCurrentLocation(), game);
    this.finished = game.getWorld().getCurrentArea().isFinished();
  }

  public void clearDrawn() {
    for (Room room : rooms) {
      room.setDrawn(false);
    }
  }

  public void navigateTo(String name) {
    presenter.travelTo(name);
    // travelTo does not refresh, so submitting BACK goes through submitCommand, which refreshes
    // unless paused.
    presenter.submitCommand("BACK");
  }

  public boolean isFinished() {
    return finished;
  }
}
