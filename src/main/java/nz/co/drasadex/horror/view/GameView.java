package nz.co.drasadex.horror.view;

import java.util.ArrayList;

import nz.co.drasadex.horror.engine.Character;
import nz.co.drasadex.horror.engine.Item;
import nz.co.drasadex.horror.engine.Message;
import nz.co.drasadex.horror.engine.Session;

/**
 * Display surface driven by GamePresenter, which picks the show*View method to call from the
 * game's current view and then fills it with content.
 */
public interface GameView {
  void showLocationView();

  void showHint(int time, long completeTime, ArrayList<Session> sessions);

  void showStoryText(String text);

  void showChoices(ArrayList<String> items);

  void showLocationExits(ArrayList<Message> messages, boolean areaExit);

  void showLocationDetails(Item roomItem);

  void showSelectedChoice(Character selected);

  void setDialogVisible(boolean visible);

  void showStoryView();

  void showChoicesView();

  void showMapView();

  void showHintsView();

  void showCreditsView();
}
