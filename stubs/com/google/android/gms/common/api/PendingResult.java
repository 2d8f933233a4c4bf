/* Stand-in for a Play Games call still running: setResultCallback hands the result over once the client is connected. */
package com.google.android.gms.common.api;

import java.util.concurrent.Callable;

public class PendingResult<R> {
	private final GoogleApiClient client;
	private final Callable<R> call;

	public PendingResult(GoogleApiClient client, Callable<R> call) {
		this.client = client;
		this.call = call;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		client.enqueue(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onResult(call.call());
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}
		});
	}
}
