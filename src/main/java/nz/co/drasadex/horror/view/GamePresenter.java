/*
 * Connects a Game engine to a GameView. Each user action calls into the game, and refreshView then
 * asks the game which view is active, switches the screen to it and fills it with that view's
 * content. The paused flag suppresses these refreshes. Commands still reach the game while paused,
 * and unpausing refreshes once to catch up. lastLocation carries the previous location name
 * between refreshes, so the view can tell a move from a repeat.
 */
package nz.co.drasadex.horror.view;

import nz.co.drasadex.horror.engine.Area;
import nz.co.drasadex.horror.engine.Difficulty;
import nz.co.drasadex.horror.engine.FileStore;
import nz.co.drasadex.horror.engine.Game;
import nz.co.drasadex.horror.engine.Logger;

public class GamePresenter {

  private GameView view;
  private Game game;
  private boolean paused;
  private Logger logger;
  private String lastLocation;

  /**
   * Creates its own Game from the logger, storage and premium flag. The view arrives later through
   * setView, which performs the first refresh.
   */
  public GamePresenter(Logger logger, FileStore storage, boolean premium) {
    this.logger = logger;
    this.game = new Game(logger, storage, premium);
  }

  private void showCurrentView() {
    switch (game.getView()) {
      case CHOICES_VIEW:
        view.showChoicesView();
        break;
      case CREDITS_VIEW:
        view.showCreditsView();
        break;
      case HINTS_VIEW:
        view.showHintsView();
        break;
      case LOCATION_VIEW:
        view.showLocationView();
        break;
      case MAP_VIEW:
        view.showMapView();
        break;
      case STORY_VIEW:
        view.showStoryView();
        break;
      case UNASSIGNED:
        // UNASSIGNED shows the main menu, which offers Continue only when a saved game exists or
        // a world is already loaded.
        view.showMenu(game.hasSavedGame() || game.getWorld() != null);
        break;
    }
  }

  private void updateLocationView() {
    logger.log("updateLocationView: " + game.getCurrentLocation().getName());

    // sameLocation is true when the name matches the previous update's name, ignoring case. On the
    // first update lastLocation is null, so it is false.
    boolean sameLocation = game.getCurrentLocation().getName().equalsIgnoreCase(lastLocation);
    lastLocation = game.getCurrentLocation().getName();

    view.showLocationName(game.getCurrentLocation().getName());
    // sameLocation is passed in as the view's animate flag.
    view.showMessages(game.getDisplayLines(), sameLocation);
    view.showWords(game.getWords());
  }

  public void submitCommand(String command) {

    game.processInput(command);

    // While paused, the game still processes the command, but the screen stays stale until
    // setPaused(false) refreshes it.
    if (!paused) {
      refreshView();
    }
  }

  public void startNewGame(Difficulty difficulty) {
    game.startGame(difficulty);
    refreshView();
  }

  public void setView(GameView view) {
    this.view = view;
    refreshView();
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
    if (!paused) {
      refreshView();
    }
  }

  public boolean hasEnoughStorage() {
    return game.hasEnoughStorage();
  }

  public void loadSavedGame() {
    game.resumeIfSaved();
    refreshView();
  }

  public void travelTo(String location) {
    // Moves only to a name the world can resolve, and ignores unknown names. No refresh happens
    // here, so MapBuilder.navigateTo follows with submitCommand, which refreshes.
    if (game.getWorld().findLocation(location) != null) {
      game.getPlayer().moveTo(game, location);
    }
  }
  public void returnToMainMenu() {
    game.reset();
    refreshView();
  }

  public void saveGame() {
    game.saveProgress();
    refreshView();
  }

  public void openMap() {
    game.showMap();
    refreshView();
  }

  public void openHints() {
    game.showHints();
    refreshView();
  }

  public void refillHints() {
    game.refillHints();
    refreshView();
  }

  public boolean isPaused() {
    return paused;
  }

  public void refreshView() {
    if (!isPaused()) {
      showCurrentView();

      // This second switch adds content only to views with dynamic data. The map, credits and menu
      // need nothing beyond the screen switch above.
      switch (game.getView()) {
        case CHOICES_VIEW:
          view.showCharacter(game.getWorld().getCurrentCharacter());
          break;
        case HINTS_VIEW:
          Area area = game.getWorld().getCurrentArea();
          view.showHint(area.getFreeHints(), area.getResumeTime(), area.getSteps());
          break;
        case LOCATION_VIEW:
          updateLocationView();
          break;
        case STORY_VIEW:
          view.showStory(game.getCurrentItem());
          break;
      }
    }
  }

  /**
   * Builds a fresh MapBuilder on each call from the game's current state. The builder holds this
   * presenter so that map navigation can travel through it.
   */
  public MapBuilder getMap() {
    MapBuilder builder = new MapBuilder(this);
    builder.update(game);

    return builder;
  }
}
