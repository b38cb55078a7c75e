package nz.co.drasadex.horror.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import nz.co.drasadex.horror3.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUpDevice() {
        // As on a device: the music can be played and there is free storage
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        MainActivity.presenter = null;
    }

    @Test
    public void startShowsTipThenMainMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView tip = activity.findViewById(R.id.loading_screen_message);
        assertTrue(tip.isShown());
        assertTrue(tip.getText().length() > 0 && !tip.getText().toString().equals("Loading..."));

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_game_button).getVisibility());
        assertTrue(activity.findViewById(R.id.new_game_button).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.continue_game_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unlock_game_button).getVisibility());
        assertTrue(!tip.isShown());
    }
}
