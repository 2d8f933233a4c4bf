package com.garsaro.app;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Ends the wait for the interstitial: play is enabled whether the ad loaded or not, and closing
 * the ad starts the game.
 */
class AdLoadedListener implements AdListener {
	final LevelActivity activity;

	AdLoadedListener(LevelActivity act) {
		activity = act;
	}

	@Override
	public void onAdLoaded() {
		activity.adsDisabled = false;
		enablePlay();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// With no ad to show, play offers the ad-free purchase instead.
		activity.adsDisabled = true;
		enablePlay();
	}

	@Override
	public void onAdClosed() {
		activity.startGame();
	}

	private void enablePlay() {
		activity.waitCursor.clearAnimation();
		activity.waitCursor.setVisibility(View.INVISIBLE);
		// onResume faded this drawable; the alpha is shared, so it is set back here.
		Drawable push = activity.getResources().getDrawable(R.drawable.playbtnunpush);
		push.setAlpha(255);
		activity.playButton.setImageDrawable(push);
		activity.playButton.setEnabled(true);
	}
}
