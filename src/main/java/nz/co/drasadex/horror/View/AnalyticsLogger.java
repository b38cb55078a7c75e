package nz.co.drasadex.horror.View;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import nz.co.drasadex.horror.engine.Logger;

/**
 * Text goes to crash-report logs, and logEvent sends an analytics event named by its argument with
 * no parameters.
 */
public class AnalyticsLogger implements Logger {
	private FirebaseAnalytics analytics;

	public AnalyticsLogger(Context context) {
		super();
		analytics = FirebaseAnalytics.getInstance(context);
	}

	@Override
	public void log(String text) {
		FirebaseCrash.log(text);
	}

	@Override
	public void logError(Throwable x) {
		FirebaseCrash.report(x);
	}

	@Override
	public void logEvent(String name) {
		analytics.logEvent(name, new Bundle());
	}
}
