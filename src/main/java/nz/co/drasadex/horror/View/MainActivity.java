/*
 * Hosts the game on Android. onCreate starts looping music, inflates every screen into one
 * container, shows the loading screen and connects to billing. The billing callback runs
 * showSplashThenMenu, which leads to initMainMenu. initMainMenu creates the shared GamePresenter
 * if needed, hands it to every screen and registers this activity as its GameView. The GameView
 * methods the presenter calls each update a single screen. onPause and onStop mark the activity as
 * shut down and pause the presenter. Menu wiring that arrives while shut down is deferred until
 * onResume.
 */
package nz.co.drasadex.horror.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;

import nz.co.drasadex.horror.View.screens.ChoicesScreen;
import nz.co.drasadex.horror.View.screens.GameTypeFragment;
import nz.co.drasadex.horror.View.screens.HintsScreen;
import nz.co.drasadex.horror.View.screens.LinksScreen;
import nz.co.drasadex.horror.View.screens.LoadingScreen;
import nz.co.drasadex.horror.View.screens.LocationScreen;
import nz.co.drasadex.horror.View.screens.MainMenuFragment;
import nz.co.drasadex.horror.View.screens.MapFragment;
import nz.co.drasadex.horror.View.screens.StoryFragment;
import nz.co.drasadex.horror.View.screens.UpgradeFragment;
import nz.co.drasadex.horror.engine.Character;
import nz.co.drasadex.horror.engine.Item;
import nz.co.drasadex.horror.engine.Message;
import nz.co.drasadex.horror.engine.Session;
import nz.co.drasadex.horror.view.GamePresenter;
import nz.co.drasadex.horror.view.GameView;
import nz.co.drasadex.horror3.R;

public class MainActivity extends Activity implements GameView {
	/**
	 * Static, so a recreated activity in the same process finds the existing presenter and reuses
	 * it instead of building a new one.
	 */
	static GamePresenter presenter;
	AnalyticsLogger logger;
	AndroidFileStore fileStore;
	LoadingScreen loadingFragment;
	MainMenuFragment mainMenuFragment;
	LocationScreen locationFragment;
	StoryFragment storyFragment;
	LinksScreen creditsFragment;
	MapFragment mapFragment;
	ChoicesScreen choicesFragment;
	HintsScreen hintsFragment;
	UpgradeFragment upgradeFragment;
	GameTypeFragment newGameFragment;
	MediaPlayer mediaPlayer;
	PurchaseManager billingHelper;
	/**
	 * True from onPause or onStop until the next onResume; while it is set, initMainMenu leaves
	 * the screens alone.
	 */
	boolean shutDown;
	/**
	 * Records that initMainMenu was called while shut down, so onResume can run it again.
	 */
	boolean menuPending;

	/**
	 * Premium users go straight to the menu. Other users see a random tip for 4000 ms. By the time
	 * the delayed call runs, the activity may already be shut down, and initMainMenu then defers.
	 */
	private void showSplashThenMenu() {
		if (billingHelper.isPremium()) {
			initMainMenu();
		} else {
			// non-premium users see a tip on the loading screen for a few seconds
			loadingFragment.setMessage(TipProvider.randomTip());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					initMainMenu();
				}
			}, 4000);
		}
	}

	private void initMainMenu() {
		Log.d("MainActivity", "initMainMenu");
		// This is set first and cleared only once wiring actually starts, so a call made while
		// paused stays pending for onResume.
		menuPending = true;
		if (!shutDown) {
			menuPending = false;
			Log.d("MainActivity", "initMainMenu entered");
			if (presenter == null) {
				Log.d("MainActivity", "creating mainPresenter");
				presenter = new GamePresenter(logger, fileStore, false);
			}
			Log.d("MainActivity", "setting mainPresenter");
			// Every screen receives the presenter before presenter.setView(this) hands this
			// activity over as the view.
			mainMenuFragment.setGame(presenter);
			locationFragment.setGame(presenter);
			choicesFragment.setGame(presenter);
			storyFragment.setGame(presenter);
			mapFragment.setGame(presenter);
			hintsFragment.setGame(presenter);
			creditsFragment.setGame(presenter);
			upgradeFragment.setGame(presenter);
			newGameFragment.setGame(presenter);
			Log.d("MainActivity", "calling setView");
			presenter.setView(this);
		}
	}

	private void stopMusic() {
		if (mediaPlayer != null) {
			// MediaPlayer.stop throws IllegalStateException from some player states. The exception
			// is swallowed so shutdown still pauses the presenter and sets the flag.
			try {
				mediaPlayer.stop();
			} catch (Exception ex) {
				// do nothing
			}
		}
	}

	private void shutdown() {
		FirebaseCrash.log("shutdown");
		stopMusic();
		if (presenter != null) {
			presenter.setPaused(true);
		}
		shutDown = true;
	}

	@Override
	protected void onResume() {
		FirebaseCrash.log("onResume");
		Log.d("MainActivity", "onResume");
		super.onResume();
		// The presenter is unpaused before shutDown is cleared and before any pending menu wiring
		// is replayed.
		if (presenter != null) {
			Log.d("MainActivity", "desuppressing gui");
			presenter.setPaused(false);
		}
		shutDown = false;
		if (menuPending) {
			Log.d("MainActivity", "init main menu from onResume");
			initMainMenu();
		}
		FirebaseCrash.log("onResume done");
	}

	@Override
	protected void onStop() {
		FirebaseCrash.log("onStop");
		shutdown();
		super.onStop();
	}

	@Override
	protected void onPause() {
		FirebaseCrash.log("onPause");
		shutdown();
		super.onPause();
	}

	/**
	 * Integer division truncates, so at 120 dpi a value of 10 dp gives 7 px, not 7.5.
	 */
	public int dpToPixels(int dp) {
		Context ctx = getApplicationContext();
		Resources r = ctx.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		// Multiplied before dividing, so a fractional density counts: 240 dpi turns 10 dp into 15 px.
		return dp * metrics.densityDpi / 160;
	}

	@Override
	public void showLocationView() {
		locationFragment.show();
	}

	@Override
	public void showHint(int hintsAvailable, long refreshTime,
			ArrayList<Session> steps) {
		hintsFragment.update(hintsAvailable, refreshTime, steps);
	}

	@Override
	public void showLocationName(String name) {
		locationFragment.setLocationText(name);
	}

	@Override
	public void showWords(ArrayList<String> words) {
		locationFragment.setWords(words);
	}

	@Override
	public void showMessages(ArrayList<Message> messages,
			boolean animate) {
		locationFragment.showMessages(messages, animate);
	}

	@Override
	public void showStory(Item story) {
		storyFragment.setStory(story);
	}

	@Override
	public void showCharacter(Character character) {
		choicesFragment.showChoices(character);
	}

	@Override
	public void showMenu(boolean hasSave) {
		Log.d("MainActivity",
				"showMenu: " + (hasSave ? "TRUE" : "FALSE"));
		mainMenuFragment.setHasSave(hasSave);
		mainMenuFragment.setUnlocked(!billingHelper.isPremium());
		mainMenuFragment.show();
	}

	/**
	 * Drops the first '~' and everything after it, so "Hall~2" becomes "Hall". A string without
	 * '~' comes back unchanged. MapView uses this for room labels.
	 */
	public String trimAfterTilde(String str) {
		int i = str.indexOf('~');
		if (i != -1) {
			return str.substring(0, i);
		} else {
			return str;
		}
	}

	@Override
	public void showStoryView() {
		storyFragment.show();
	}

	@Override
	public void showChoicesView() {
		choicesFragment.show();
	}

	@Override
	public void showMapView() {
		mapFragment.show();
	}

	@Override
	public void showHintsView() {
		hintsFragment.show();
	}

	@Override
	public void showCreditsView() {
		creditsFragment.show();
	}

	public PurchaseManager getBillingHelper() {
		return billingHelper;
	}

	/**
	 * A MediaPlayer has to be prepared again after stop before start can work, which is why
	 * prepare comes first here. Any failure is swallowed and the music simply stays off.
	 */
	public void toggleMusic() {
		if (mediaPlayer != null) {
			if (!this.isMusicPlaying()) {
				try {
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception ex) {
					// do nothing
				}
			} else {
				try {
					mediaPlayer.stop();
				} catch (Exception ex) {
					// do nothing
				}
			}
		}
	}

	public boolean isMusicPlaying() {
		return mediaPlayer != null
				&& mediaPlayer.isPlaying();
	}

	public boolean isShutDown() {
		return shutDown;
	}

	public void showMainMenu() {
		mainMenuFragment.show();
	}

	/**
	 * A null premium purchase is treated as having no billing data from Google Play, so an error
	 * dialog appears instead of the upgrade screen.
	 */
	public void showUpgradeScreen() {
		logger.logEvent("show_upgrade_screen");

		if (billingHelper.getPremiumPurchase() != null) {
			upgradeFragment.show();
		} else {
			new AlertDialog.Builder(this)
					.setTitle("Connection Error")
					.setMessage(
							"Unable to connect to Google Play. Please check your internet connection and that you are signed in.")
					.setPositiveButton("OK", null).show();
		}
	}

	public void showNewGameScreen() {
		newGameFragment.show();
	}

	/**
	 * Updates the menu's lock state and asks the presenter to refresh. presenter must already
	 * exist when this runs.
	 */
	public void onUpgradeComplete() {
		logger.logEvent("upgrade_complete");

		mainMenuFragment.setUnlocked(!billingHelper.isPremium());
		presenter.refreshView();
	}

	/**
	 * Billing sees each result first. Only results billing doesn't handle, or every result when
	 * billing isn't set up yet, reach the default handler.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingHelper == null
				|| !billingHelper.handleActivityResult(requestCode, resultCode,
						data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		logger = new AnalyticsLogger(this);
		fileStore = new AndroidFileStore(this);

		// Music starts before any screen is built and loops until shutdown or toggleMusic stops
		// it.
		mediaPlayer = MediaPlayer.create(this, R.raw.sadness_inside);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		// Each screen is built with its own layout and then inflated into the shared
		// fragment_container below. Only the loading screen is shown at this point.
		loadingFragment = new LoadingScreen(this, R.layout.fragment_loading);
		mainMenuFragment = new MainMenuFragment(this, R.layout.fragment_main_menu);
		locationFragment = new LocationScreen(this, R.layout.fragment_location);
		choicesFragment = new ChoicesScreen(this, R.layout.fragment_choices);
		storyFragment = new StoryFragment(this, R.layout.fragment_story);
		mapFragment = new MapFragment(this, R.layout.fragment_map);
		hintsFragment = new HintsScreen(this, R.layout.fragment_hints);
		creditsFragment = new LinksScreen(this, R.layout.fragment_credits);
		upgradeFragment = new UpgradeFragment(this, R.layout.fragment_upgrade);
		newGameFragment = new GameTypeFragment(this, R.layout.fragment_new_game);

		ViewGroup container = findViewById(R.id.fragment_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		loadingFragment.inflate(inflater, container);
		mainMenuFragment.inflate(inflater, container);
		locationFragment.inflate(inflater, container);
		choicesFragment.inflate(inflater, container);
		storyFragment.inflate(inflater, container);
		mapFragment.inflate(inflater, container);
		hintsFragment.inflate(inflater, container);
		creditsFragment.inflate(inflater, container);
		upgradeFragment.inflate(inflater, container);
		newGameFragment.inflate(inflater, container);

		loadingFragment.show();

		FirebaseCrash.log("activity created");
		Log.d("MainActivity", "Created");

		// The menu gets wired only through this premium callback, so the loading screen stays up
		// until billing reports a status.
		billingHelper = new PurchaseManager(getString(R.string.pub_key));
		billingHelper.connect(this, new PurchaseManager.PremiumListener() {
			@Override
			public void onPremiumChanged(boolean premium) {
				showSplashThenMenu();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Frees the player created in onCreate; it must not be used after this.
		mediaPlayer.release();
		super.onDestroy();
	}
}
