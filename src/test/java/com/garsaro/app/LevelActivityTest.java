package com.garsaro.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.android.vending.billing.BillingStore;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LevelActivityTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	/**
	 * Builds the activity from the package's launch intent, as a launcher would, and runs it
	 * through create, start, resume and visible.
	 */
	private LevelActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.garsaro.app");
		return Robolectric.buildActivity(LevelActivity.class, launcher).setup().get();
	}

	@Test
	public void launcherShowsTheChoicesAndOneOfEachStaysChecked() {
		LevelActivity level = launch();
		assertEquals(R.drawable.alloptionchk, Host.image(level.findViewById(R.id.chk_all_option)));
		assertEquals(R.drawable.ninechk, Host.image(level.findViewById(R.id.chk_nine)));

		// Clicking four twice shows that a second click on the checked tile count leaves it
		// checked.
		level.findViewById(R.id.chk_plus_option).performClick();
		level.findViewById(R.id.chk_four).performClick();
		level.findViewById(R.id.chk_four).performClick();
		assertTrue(level.plusSelected && !level.allSelected);
		assertTrue(level.fourSelected && !level.sixSelected && !level.nineSelected && !level.sixteenSelected);
		assertEquals(R.drawable.plusoptionchk, Host.image(level.plusOption));
		assertEquals(R.drawable.alloptionunchk, Host.image(level.allOption));
		assertEquals(R.drawable.fourchk, Host.image(level.fourOption));
		assertEquals(R.drawable.nineunchk, Host.image(level.nineButton));
	}

	@Test
	public void choiceIsSavedOnPauseAndRestoredWithSixteenStoredAsTwelve() {
		ActivityController<LevelActivity> controller = Robolectric.buildActivity(LevelActivity.class).setup();
		controller.get().findViewById(R.id.chk_plus_option).performClick();
		controller.get().findViewById(R.id.chk_sixteen).performClick();
		controller.pause();
		// The new launch below reads the same preferences file, so it starts from the values this
		// pause wrote.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("default_settings", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getInt("operation_settings", 0));
		assertEquals(12, prefs.getInt("number_settings", 0));

		LevelActivity again = launch();
		assertTrue(again.plusSelected && again.sixteenSelected && !again.nineSelected);
		assertEquals(R.drawable.sixteenchk, Host.image(again.sixteenButton));
	}

	@Test
	public void playWaitsForTheAdAndClosingItStartsTheChosenGame() {
		// Before the window shows, the ad is still loading.
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class).create().start().resume().get();
		assertFalse(level.playButton.isEnabled());
		assertTrue(level.waitCursor.getAnimation() instanceof RotateAnimation);
		// Advancing the main looper 500 ms runs the stub interstitial's delayed load. That load
		// succeeds here, and it must enable play and stop and hide the wait cursor.
		Host.idle(500);
		assertTrue(level.playButton.isEnabled());
		assertNull(level.waitCursor.getAnimation());
		assertEquals(View.INVISIBLE, level.waitCursor.getVisibility());

		level.findViewById(R.id.chk_plus_option).performClick();
		level.findViewById(R.id.chk_six).performClick();
		// With an ad loaded, play shows the ad dialog first. The game starts only from the
		// dialog's Close button, and the idle below lets the resulting onAdClosed work run.
		level.playButton.performClick();
		assertNull(shadowOf(level).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(0);

		Intent game = shadowOf(level).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The plus choice is sent as "1" and six tiles as "6". The owned-item test below sends "4"
		// for the launcher default of all operations.
		assertEquals("1", game.getStringExtra("game_operation_count"));
		assertEquals("6", game.getStringExtra("game_tile_count"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("global_settings", Context.MODE_PRIVATE)
				.getBoolean("current_android", false));
	}

	@Test
	public void ownedAdFreeItemStartsTheGameAtOnceAndUnpaidDoesNot() {
		assertFalse(launch().gameUnlocked);

		// The stub inventory reports this product id as owned, which lets play start the game on
		// the first click with no dialog.
		BillingStore.owned.put("throwmorebrandy", "");
		LevelActivity level = launch();
		Host.idle(500);
		assertTrue(level.gameUnlocked);
		level.playButton.performClick();
		assertEquals("4", shadowOf(level).getNextStartedActivity().getStringExtra("game_operation_count"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void offlineOrWithoutAnAdPlayPointsToSettings() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored for the second half of the test.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		LevelActivity offline = launch();
		// Play is enabled even though no ad could load while offline.
		assertTrue(offline.playButton.isEnabled());
		offline.playButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Want to get right to the game? Head to settings"));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.idle(0);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(offline).getNextStartedActivity());

		// Connected after the screen resumed offline: no ad was asked for, so the dialog shows.
		shadowOf(network).setActiveNetworkInfo(online);
		offline.playButton.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void adThatFailsToLoadEnablesPlayWithTheSettingsDialog() {
		LevelActivity level = launch();
		// The listener is called directly. The stub's own 500 ms load never runs because the
		// looper is not idled, so this failure is the only ad result the activity gets.
		new AdLoadedListener(level).onAdFailedToLoad(3);
		assertTrue(level.adsDisabled && level.playButton.isEnabled());
		level.playButton.performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(level).getNextStartedActivity());
	}

	@Test
	public void signInUnlocksPickyOnlyAtExactlyTenQuits() {
		SharedPreferences quits = RuntimeEnvironment.getApplication().getSharedPreferences("quit_count", Context.MODE_PRIVATE);
		// commit writes synchronously, so the count is stored before the activity reads it.
		quits.edit().putInt("quit_count", 9).commit();
		launch().signIn();
		assertFalse(Games.unlocked.contains("achievement_picky"));

		quits.edit().putInt("quit_count", 10).commit();
		// Nine stored quits left the achievement locked after signIn. Ten unlock it once this
		// fresh launch is signed in.
		LevelActivity level = launch();
		assertTrue(level.isSignedIn());
		assertTrue(Games.unlocked.contains("achievement_picky"));
	}
}
