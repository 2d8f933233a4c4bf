package com.garsaro.app;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in for one screen. A player who signed in before is connected on start; one who
 * has not is asked at most maxAutoSignInAttempts times before signing in from the button.
 */
public class GamesHelper {
	final BaseGamesActivity activity;
	final GoogleApiClient client = new GoogleApiClient();
	int maxAutoSignInAttempts;
	int autoSignInAttempts;

	GamesHelper(BaseGamesActivity act) {
		activity = act;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	void onStart() {
		if (!client.connect() && autoSignInAttempts < maxAutoSignInAttempts) {
			autoSignInAttempts++;
			client.signIn();
		}
		reportSignIn();
	}

	void onStop() {
		client.disconnect();
	}

	void signIn() {
		client.signIn();
		reportSignIn();
	}

	void signOut() {
		client.signOut();
	}

	private void reportSignIn() {
		if (client.isConnected()) {
			activity.onSignInSucceeded();
		} else {
			activity.onSignInFailed();
		}
	}
}
