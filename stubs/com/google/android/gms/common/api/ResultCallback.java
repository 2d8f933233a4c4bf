/* Stand-in for the Play Games result callback: onResult receives a finished call's result. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
