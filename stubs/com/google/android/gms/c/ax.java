// Stand-in for the analytics service of Google's Firebase client library, which no registry
// here serves: it hands out the app's analytics object and writes each event to android.util.Log.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class ax {
	private static ax instance;

	public static synchronized ax a(Context context) {
		if (instance == null) {
			instance = new ax();
		}
		return instance;
	}

	/** The analytics object that the app logs events through. */
	public com.google.firebase.a.a n() {
		return new com.google.firebase.a.a(this);
	}

	/** The event sink. */
	public ax m() {
		return this;
	}

	/** Logs one event with its parameters. */
	public void a(String name, Bundle params) {
		Log.i("Analytics", name + " " + params);
	}
}
