/*
 * Screen operations the presenter drives: one group switches which screen is shown, and the other
 * fills that screen with messages, words, hints, a story item or a character.
 */
package nz.co.drasadex.horror.view;

import java.util.ArrayList;

import nz.co.drasadex.horror.engine.Character;
import nz.co.drasadex.horror.engine.Item;
import nz.co.drasadex.horror.engine.Message;
import nz.co.drasadex.horror.engine.Session;

public interface GameView {
  void showLocationView();

  void showHint(int hintsLeft, long nextHintTime, ArrayList<Session> steps);

  void showLocationName(String name);

  void showWords(ArrayList<String> words);

  /**
   * animate receives the presenter's same-location flag, which is true when the location name is
   * unchanged since the previous update.
   */
  void showMessages(ArrayList<Message> messages, boolean animate);

  void showStory(Item story);

  void showCharacter(Character character);

  void showMenu(boolean hasSave);

  void showStoryView();

  void showChoicesView();

  void showMapView();

  void showHintsView();

  void showCreditsView();
}
