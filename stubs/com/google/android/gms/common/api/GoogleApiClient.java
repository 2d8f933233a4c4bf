/*
 * Stand-in for the Play Games API client (sign-in services are not rebuilt here).
 * The player's account is remembered across screens, as the device does; a call made before the
 * client is connected waits in a queue and runs once it connects.
 */
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private static boolean accountChosen;

	private boolean connected;
	private final List<Runnable> queued = new ArrayList<Runnable>();

	/** The player asked to sign in: the account is chosen and the client connects. */
	public void signIn() {
		accountChosen = true;
		connect();
	}

	public void signOut() {
		accountChosen = false;
		disconnect();
	}

	/** Connects only when the player has chosen an account; returns whether it is connected. */
	public boolean connect() {
		if (accountChosen && !connected) {
			connected = true;
			List<Runnable> calls = new ArrayList<Runnable>(queued);
			queued.clear();
			for (Runnable call : calls) {
				call.run();
			}
		}
		return connected;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void enqueue(Runnable call) {
		if (connected) {
			call.run();
		} else {
			queued.add(call);
		}
	}
}
