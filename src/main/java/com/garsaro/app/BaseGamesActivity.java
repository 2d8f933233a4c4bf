/*
 * Ties one GamesHelper to the activity lifecycle: it is made in onCreate, connects in onStart and
 * disconnects in onStop, so the screen is signed in only while it is started. Each sign-in attempt
 * ends in one of the two abstract callbacks.
 */
package com.garsaro.app;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A screen signed in to Play Games while it is started; subclasses hear how each sign-in ends.
 */
public abstract class BaseGamesActivity extends Activity {
	private GamesHelper gamesHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every accessor below reads gamesHelper, so none may be called before onCreate has run.
		gamesHelper = new GamesHelper(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		gamesHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gamesHelper.onStop();
	}

	public GamesHelper getGamesHelper() {
		return gamesHelper;
	}

	public GoogleApiClient getApiClient() {
		return gamesHelper.client;
	}

	/**
	 * Reads the client's live connection, not the outcome of the last callback.
	 */
	public boolean isSignedIn() {
		return gamesHelper.client.isConnected();
	}

	public void signIn() {
		gamesHelper.signIn();
	}

	public void signOut() {
		gamesHelper.signOut();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
