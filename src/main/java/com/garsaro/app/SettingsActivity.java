/*
 * Builds the settings screen. Each of the four image buttons gets its own touch listener, and
 * billing setup starts at once, with PaymentsLoadListener told when it ends. Both purchases go
 * through billingHelper.launchPurchaseFlow with purchaseListener, and any activity result that
 * billingHelper claims is handled there rather than here. A hints purchase stores a fresh payload
 * in pendingPayload, and consumePendingPurchase matches that payload once against the finished
 * purchase. The sign-in callbacks from BaseGamesActivity switch the sign-in button between its
 * sign-in and sign-out images.
 */
package com.garsaro.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garsaro.app.util.BillingHelper;
import com.garsaro.app.util.Purchase;

/**
 * Buying hints and the ad-free version, signing in and out of Play Games, and the tutorial.
 */
public class SettingsActivity extends BaseGamesActivity {

	static final char[] BASE36_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
	/**
	 * Both purchase flows pass this request code, so handleActivityResult can recognise their
	 * results among other activity results.
	 */
	static final int PURCHASE_REQUEST = 10001;

	final String removeAdsSku = "throwmorebrandy";
	final String hintsSku = "fourhints";

	ImageButton hintsButton;
	ImageButton removeAdsButton;
	ImageButton signInButton;
	ImageButton tutorialButton;
	boolean billingReady = false;
	BillingHelper billingHelper;
	InventoryListener inventoryListener = new InventoryListener(this);
	ConsumeListener consumeListener = new ConsumeListener(this);
	PurchaseListener purchaseListener = new PurchaseListener(this);
	/** The developer payload of the hints purchase under way, checked when it finishes. */
	String pendingPayload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);
		hintsButton = (ImageButton)findViewById(R.id.btn_hints);
		removeAdsButton = (ImageButton)findViewById(R.id.btn_remove_ads);
		signInButton = (ImageButton)findViewById(R.id.btn_sign_in);
		tutorialButton = (ImageButton)findViewById(R.id.btn_tutorial);

		hintsButton.setOnTouchListener(new HintsTouchListener(this));
		removeAdsButton.setOnTouchListener(new RemoveAdsTouchListener(this));
		signInButton.setOnTouchListener(new SignInTouchListener(this));
		tutorialButton.setOnTouchListener(new TutorialTouchListener(this));

		// billingHelper is made only here, so onActivityResult and onDestroy, which both use it
		// without a null check, depend on onCreate having run.
		billingHelper = new BillingHelper(this, getString(R.string.app_id));
		billingHelper.startSetup(new PaymentsLoadListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		billingHelper.dispose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that billingHelper does not claim goes on to the default handling: a different
		// request code, no purchase pending, or a disposed helper.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSignInFailed() {
		signInButton.setImageResource(R.drawable.signinunchk);
	}

	@Override
	public void onSignInSucceeded() {
		signInButton.setImageResource(R.drawable.signoutunchk);
	}

	void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	void purchaseHints() {
		// Each hints purchase gets a new payload, which replaces any earlier payload still
		// pending.
		pendingPayload = new RandomString(this, 36).nextString();
		billingHelper.launchPurchaseFlow(this, hintsSku, PURCHASE_REQUEST, purchaseListener, pendingPayload);
	}

	void purchaseRemoveAds() {
		billingHelper.launchPurchaseFlow(this, removeAdsSku, PURCHASE_REQUEST, purchaseListener, "");
	}

	/**
	 * True when the purchase carries the payload of the hints purchase under way; that purchase
	 * is then no longer pending.
	 */
	boolean consumePendingPurchase(Purchase purchase) {
		// A null pending payload matches nothing, so a second call for the same purchase returns
		// false.
		boolean matches = pendingPayload != null && pendingPayload.equals(purchase.getDeveloperPayload());
		if (matches) {
			pendingPayload = null;
		}
		return matches;
	}

	void openSlidePager() {
		startActivity(new Intent(this, ScreenSlidePagerActivity.class));
	}
}
