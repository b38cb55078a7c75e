// Stand-in for the argument check of Google's Play services library, which no registry here
// serves.
package com.google.android.gms.common.internal;

public final class c {
	/** Returns the reference, or throws NullPointerException when it is null. */
	public static <T> T a(T reference) {
		if (reference == null) {
			throw new NullPointerException("null reference");
		}
		return reference;
	}
}
