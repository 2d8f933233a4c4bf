/* Stand-in for the result of loading Play Games achievements: b() its status, c() the achievement buffer. */
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Status;

public class d {
	private final Status status;
	private final b buffer;

	public d(Status status, b buffer) {
		this.status = status;
		this.buffer = buffer;
	}

	public Status b() {
		return status;
	}

	public b c() {
		return buffer;
	}
}
