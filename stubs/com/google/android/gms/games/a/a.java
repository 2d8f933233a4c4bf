/* Stand-in for a Play Games achievement: a() is its id, b() its state (0 unlocked, 1 revealed). */
package com.google.android.gms.games.a;

public class a {
	private final String id;
	private final int state;

	public a(String id, int state) {
		this.id = id;
		this.state = state;
	}

	public String a() {
		return id;
	}

	public int b() {
		return state;
	}
}
