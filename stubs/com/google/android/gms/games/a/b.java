/* Stand-in for the Play Games achievement buffer: iterable until b() closes it. */
package com.google.android.gms.games.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b implements Iterable<a> {
	private final List<a> achievements;

	public b(List<a> achievements) {
		this.achievements = new ArrayList<a>(achievements);
	}

	@Override
	public Iterator<a> iterator() {
		return achievements.iterator();
	}

	public void b() {
		achievements.clear();
	}
}
