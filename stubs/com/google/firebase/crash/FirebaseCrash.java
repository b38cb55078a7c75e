// Stand-in for Firebase crash reporting, which no registry here serves: log lines and reports go
// to android.util.Log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
	public static void log(String message) {
		Log.d("FirebaseCrash", message);
	}

	/**
	 * Unlike Firebase, which uploads a non-fatal report, this only writes to the log.
	 */
	public static void report(Throwable error) {
		Log.e("FirebaseCrash", "report", error);
	}
}
