/* Stand-in for the Play Games result callback: a(result) receives a finished call's result. */
package com.google.android.gms.common.api;

public interface n<R> {
	void a(R result);
}
