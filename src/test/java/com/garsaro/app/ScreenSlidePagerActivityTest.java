/*
 * Checks the tutorial pager: its thirteen pages, and how a drag past the last page finishes the
 * activity. When the intent asks for it, finishing also opens the level screen. Pages are reached
 * either with setCurrentItem or with a fake drag. Each move is followed by 100 ms of main-looper
 * time so the pager can settle before the checks.
 */
package com.garsaro.app;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenSlidePagerActivityTest {

	private static ScreenSlidePagerActivity tutorial(boolean gotoLevel) {
		// The extra's key is the numeric resource id of goto_level written as a decimal string,
		// not the text of that string resource.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenSlidePagerActivity.class)
				.putExtra(String.valueOf(R.string.goto_level), gotoLevel);
		return Robolectric.buildActivity(ScreenSlidePagerActivity.class, intent).setup().get();
	}

	private static void swipeTo(ScreenSlidePagerActivity tutorial, int page) {
		// false jumps without a smooth scroll, so no scroll animation is left running.
		tutorial.pager.setCurrentItem(page, false);
		Host.idle(100);
	}

	/** A finger dragged leftwards, towards the next page. */
	private static void swipeOn(ScreenSlidePagerActivity tutorial) {
		tutorial.pager.beginFakeDrag();
		// A negative offset moves the content left, which the pager takes as a swipe towards the
		// next page.
		tutorial.pager.fakeDragBy(-300);
		tutorial.pager.endFakeDrag();
		Host.idle(100);
	}

	@Test
	public void thirteenPagesEachWithItsImage() {
		ScreenSlidePagerActivity tutorial = tutorial(false);
		assertEquals(13, tutorial.pager.getAdapter().getCount());
		for (int page = 0; page < 13; page++) {
			swipeTo(tutorial, page);
			// After each jump, the pager's last child must have a drawable set in its frag_iv
			// image.
			assertNotNull(((ImageView) tutorial.pager.getChildAt(tutorial.pager.getChildCount() - 1)
					.findViewById(R.id.frag_iv)).getDrawable());
		}
		assertFalse(tutorial.isFinishing());
	}

	@Test
	public void swipingPastTheLastPageFinishesAndOpensTheLevelsWhenAsked() {
		ScreenSlidePagerActivity tutorial = tutorial(false);
		swipeTo(tutorial, 12);
		// The first swipe at the last page lands on it; the next one goes past it.
		swipeOn(tutorial);
		assertFalse(tutorial.isFinishing());
		swipeOn(tutorial);
		assertTrue(tutorial.isFinishing());
		// With the goto_level extra false, finishing starts no other screen.
		assertNull(shadowOf(tutorial).getNextStartedActivity());

		tutorial = tutorial(true);
		swipeTo(tutorial, 12);
		swipeOn(tutorial);
		swipeOn(tutorial);
		assertTrue(tutorial.isFinishing());
		assertEquals(LevelActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
	}
}
