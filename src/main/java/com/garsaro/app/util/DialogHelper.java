package com.garsaro.app.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Message dialogs: the caller adds its buttons to the builder, then the message is set here.
 */
public class DialogHelper {

	public static AlertDialog.Builder createBuilder(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	public static AlertDialog createDialog(Activity activity, AlertDialog.Builder builder, String message) {
		builder.setMessage(message);
		return builder.create();
	}

	public static AlertDialog showDialog(Activity activity, AlertDialog.Builder builder, String message) {
		AlertDialog dialog = createDialog(activity, builder, message);
		dialog.show();
		return dialog;
	}
}
