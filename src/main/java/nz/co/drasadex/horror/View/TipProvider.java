/*
 * Picks one of ten fixed tip strings with equal chance, using a fresh Random on each call.
 * MainActivity shows the tip on the loading screen for non-premium users.
 */
package nz.co.drasadex.horror.View;

import java.util.Random;

public class TipProvider {
	public static String randomTip() {
		String[] tips = new String[] {
				"Fast travel is available from the map if you upgrade to premium",
				"Upgrading to premium supports the developer",
				"The extended version of the game is available when you upgrade to premium",
				"Upgrading to premium will make you cool", "Please upgrade to premium",
				"Did you notice there are no advertisements in this game?",
				"Upgrading to premium is appreciated",
				"It's nice to support the developer by upgrading to premium",
				"Please leave a rating if you enjoyed the game",
				"If you like the game, leaving a rating really helps a lot"};
		Random random = new Random();
		// nextInt(length) returns a value from 0 to length−1, so every tip can be chosen.
		return tips[random.nextInt(tips.length)];
	}
}
