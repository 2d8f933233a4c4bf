package com.garsaro.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.BillingStore;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The host device and the stand-ins' state, as each test starts. */
final class Host {
	private Host() {
	}

	/** A phone with an accelerometer; no one signed in, nothing bought, the store unpaid. */
	static void reset() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		new GoogleApiClient().signOut();
		Games.unlocked.clear();
		Games.steps.clear();
		Games.scores.clear();
		BillingStore.owned.clear();
		BillingStore.paid = false;
		BillingStore.setupResponse = BillingStore.RESULT_OK;
		BillingStore.inventoryResponse = BillingStore.RESULT_OK;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A press and a release at (x, y) in the view's own coordinates. */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}

	static int image(View imageView) {
		return shadowOf(((android.widget.ImageView) imageView).getDrawable()).getCreatedFromResId();
	}

	static boolean valid(Puzzle board, List<Integer> arrangement) {
		Puzzle check = new Puzzle(board);
		check.setPermutation(arrangement);
		return check.isSolutionValid();
	}

	/** An arrangement of tile numbers, square by square, that the board accepts. */
	static List<Integer> solution(Puzzle board, List<Integer> placed, int size) {
		if (placed.size() == size) {
			return valid(board, placed) ? placed : null;
		}
		for (int tile = 1; tile <= size; tile++) {
			if (!placed.contains(tile)) {
				List<Integer> next = new ArrayList<Integer>(placed);
				next.add(tile);
				List<Integer> found = solution(board, next, size);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

}
