/* Stand-in for a Play Games call still running: a(callback) hands the result over once the client is connected. */
package com.google.android.gms.common.api;

import java.util.concurrent.Callable;

public class PendingResult<R> {
	private final e client;
	private final Callable<R> call;

	public PendingResult(e client, Callable<R> call) {
		this.client = client;
		this.call = call;
	}

	public void a(final n<R> callback) {
		client.enqueue(new Runnable() {
			@Override
			public void run() {
				try {
					callback.a(call.call());
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}
		});
	}
}
