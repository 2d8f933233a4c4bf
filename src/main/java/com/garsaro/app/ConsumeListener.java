/*
 * Completes a hint purchase once the billing helper has consumed it. On success it adds four hints
 * to the count kept in the preferences file named by the hints string; otherwise it shows an error
 * message.
 */
package com.garsaro.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsaro.app.util.BillingResult;
import com.garsaro.app.util.ConsumeFinishedListener;
import com.garsaro.app.util.Purchase;

class ConsumeListener implements ConsumeFinishedListener {
	final SettingsActivity activity;
	
	ConsumeListener(SettingsActivity act) {
		activity = act;
	}
	
	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		if (result.isSuccess()) {
	        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.hints), Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = prefs.edit();
	        // A missing count reads as 0, so a first purchase stores 4.
	        int hints = prefs.getInt(activity.getString(R.string.hints), 0);
	        editor.putInt(activity.getString(R.string.hints), hints + 4);
	        editor.commit();
		} else {
            activity.showMessage("There was a problem in the purchase.  Try again later.");
		}
	}
}
