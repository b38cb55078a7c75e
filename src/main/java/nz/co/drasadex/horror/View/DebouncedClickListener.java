/*
 * Subclasses implement onDebouncedClick, which onClick calls only if that view's previous click
 * was over 500 ms earlier by uptime.
 */
package nz.co.drasadex.horror.View;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener implements View.OnClickListener {
	private Map<View, Long> lastClickTimes = new WeakHashMap<>();

	@Override
	public void onClick(View v) {
		Long lastClickTime = lastClickTimes.get(v);
		long now = SystemClock.uptimeMillis();

		// This is stored even for ignored clicks, so after the first tap, taps 300 ms apart all
		// stay ignored.
		lastClickTimes.put(v, now);

		// ignore clicks that come within 500 ms of the previous one
		if (lastClickTime == null || now - lastClickTime > 500)
	  {
			onDebouncedClick(v);
		}
	}

	public abstract void onDebouncedClick(View v);
}
