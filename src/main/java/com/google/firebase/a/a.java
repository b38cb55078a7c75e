package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.c.ax;

public final class a {
	private final ax a;

	public a(ax service) {
		com.google.android.gms.common.internal.c.a(service);
		this.a = service;
	}

	public static a a(Context context) {
		return ax.a(context).n();
	}

	/**
	 * Passes the event name and bundle straight through; this class adds no checks or defaults.
	 */
	public void a(String name, Bundle params) {
		this.a.m().a(name, params);
	}

	public static class a_2 {
	}

	public static class c {
	}

	public static class b {
	}
}
