/*
 * Map screen: its button sends its own label text to the game as a command through a debounced
 * listener, and show pushes the game's current map into the MapView before the base show runs.
 */
package nz.co.drasadex.horror.View.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.drasadex.horror.View.DebouncedClickListener;
import nz.co.drasadex.horror.View.MainActivity;
import nz.co.drasadex.horror.View.MapView;
import nz.co.drasadex.horror3.R;

public class MapFragment extends Screen {
    public MapFragment(MainActivity mainActivity, int layoutId) {
        super(mainActivity, layoutId);
    }

    public void inflate(LayoutInflater inflater, ViewGroup container) {
        super.inflate(inflater, container);

        final Button mapButton = activity.findViewById(R.id.map_button);
        if (mapButton != null) {
            mapButton.setOnClickListener( new DebouncedClickListener() {
                public void onDebouncedClick(View v) {
                    // The label is read at click time, so whatever text the button shows then is
                    // the command sent.
                    getGame().submitCommand(mapButton.getText().toString());
                }
            });
        }
    }

    public void show() {
        // Need to refresh the map with the latest Map object before showing
        MapView mapView = activity.findViewById(R.id.map_view);
        // Without a map_view in the layout, show still proceeds but no map is set.
        if (mapView != null) {
            mapView.setMap(getGame().getMap());
        }
        super.show();
    }
}
