/*
 * Checks SettingsActivity's two in-app purchases, its sign-in toggle and its tutorial button
 * against the stub BillingStore, whose static state Host.reset clears before each test. Tests set
 * paid, owned or a failing response code either before or after building the activity. buy answers
 * already owned when the id is in owned, cancelled when unpaid, and otherwise records the item.
 * Hint purchases are consumed and add to the count in the "hints" preferences, while the
 * remove-ads item stays owned.
 */
package com.garsaro.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.vending.billing.BillingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsActivityTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	private static SettingsActivity settings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Returns the stored hint count, or 0 when none has been saved.
	 */
	private static int hints() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("hints", Context.MODE_PRIVATE).getInt("hints", 0);
	}

	@Test
	public void paidHintsPurchaseIsCheckedConsumedAndAddsFourHints() {
		BillingStore.paid = true;
		SettingsActivity settings = settings();
		Host.tap(settings.hintsButton, 10, 10);
		assertEquals(4, hints());
		assertFalse(BillingStore.owned.containsKey(settings.hintsSku));
		assertNull(settings.pendingPayload);
		// The first purchase was consumed, so owned no longer holds it. A second buy therefore
		// succeeds instead of answering already owned, and the count goes from 4 to 8.
		Host.tap(settings.hintsButton, 10, 10);
		assertEquals(8, hints());
	}

	@Test
	public void unpaidOrForeignHintsPurchaseAddsNothing() {
		SettingsActivity settings = settings();
		// While unpaid, the stub answers user cancelled, and the activity reports that with the
		// toast checked below and adds no hints.
		Host.tap(settings.hintsButton, 10, 10);
		assertEquals(0, hints());
		assertEquals("There was a problem in your purchase.  Try again later.", ShadowToast.getTextOfLatestToast());

		// A release away from the button buys nothing.
		BillingStore.paid = true;
		// x = -50 is left of the button, so the release falls outside it. Nothing is bought even
		// though the store would now charge, and the released image comes back.
		Host.tap(settings.hintsButton, -50, 10);
		assertEquals(R.drawable.hintsunchk, Host.image(settings.hintsButton));
		assertEquals(0, hints());

		// A purchase whose payload is not the one sent is not consumed.
		settings.pendingPayload = "sent";
		// Called directly with result code 0 and payload "other", which differs from the pending
		// "sent". The idle then runs any posted work before the count is read.
		new PurchaseListener(settings).onIabPurchaseFinished(new com.garsaro.app.util.BillingResult(0),
				new com.garsaro.app.util.Purchase(settings.hintsSku, "other"));
		Host.idle(0);
		assertEquals(0, hints());
	}

	@Test
	public void removeAdsBoughtOrOwnedHidesTheButton() {
		BillingStore.paid = true;
		SettingsActivity settings = settings();
		Host.tap(settings.removeAdsButton, 10, 10);
		assertEquals(View.GONE, settings.removeAdsButton.getVisibility());
		assertFalse(settings.removeAdsButton.isEnabled());
		// Unlike hints, the remove-ads item is not consumed, so it stays in owned.
		assertTrue(BillingStore.owned.containsKey("throwmorebrandy"));

		// owned is static and carries over into this second activity, whose startup inventory
		// finds the item and hides the button.
		SettingsActivity again = settings();
		assertTrue(again.billingReady);
		assertEquals(View.GONE, again.removeAdsButton.getVisibility());
	}

	@Test
	public void buyingAnOwnedItemSaysSo() {
		SettingsActivity settings = settings();
		// The item is added after setup, so the startup inventory did not see it and the button is
		// still offered. The stub then answers already owned.
		BillingStore.owned.put("throwmorebrandy", "");
		Host.tap(settings.removeAdsButton, 10, 10);
		assertEquals("Oops! You already own it.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billingSetupOrInventoryFailureHidesBothPurchases() {
		BillingStore.setupResponse = BillingStore.RESULT_BILLING_UNAVAILABLE;
		SettingsActivity settings = settings();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was a problem loading in app payments."));
		assertEquals(View.INVISIBLE, settings.hintsButton.getVisibility());
		assertFalse(settings.removeAdsButton.isEnabled());

		BillingStore.setupResponse = BillingStore.RESULT_OK;
		// 6 is not RESULT_OK, so getPurchases copies nothing into the caller's map and returns 6.
		BillingStore.inventoryResponse = 6;
		settings = settings();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was a problem getting your inventory."));
		assertEquals(View.INVISIBLE, settings.removeAdsButton.getVisibility());
		assertFalse(settings.hintsButton.isEnabled());
	}

	@Test
	public void signInButtonSignsInAndOut() {
		SettingsActivity settings = settings();
		assertFalse(settings.isSignedIn());
		// Each tap flips the sign-in state, and the released image switches between sign out and
		// sign in to match.
		Host.tap(settings.signInButton, 10, 10);
		assertTrue(settings.isSignedIn());
		assertEquals(R.drawable.signoutunchk, Host.image(settings.signInButton));

		Host.tap(settings.signInButton, 10, 10);
		assertFalse(settings.isSignedIn());
		assertEquals(R.drawable.signinunchk, Host.image(settings.signInButton));
	}

	@Test
	public void tutorialButtonOpensTheTutorial() {
		SettingsActivity settings = settings();
		Host.tap(settings.tutorialButton, 10, 10);
		Intent tutorial = shadowOf(settings).getNextStartedActivity();
		assertEquals(ScreenSlidePagerActivity.class.getName(), tutorial.getComponent().getClassName());
	}
}
