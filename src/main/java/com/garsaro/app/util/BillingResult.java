/*
 * Wraps a billing response code; only 0 counts as success, and every other code, negative ones
 * included, counts as failure.
 */
package com.garsaro.app.util;

/**
 * A billing response code; 0 is success.
 */
public class BillingResult {
	private final int response;

	public BillingResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
