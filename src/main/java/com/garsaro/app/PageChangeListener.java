/*
 * Closes the tutorial pager when the user scrolls on the last of its 13 pages, opening level
 * select first if the launching intent asks for it.
 */
package com.garsaro.app;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ScreenSlidePagerActivity activity;
	
	PageChangeListener(ScreenSlidePagerActivity act) {
		activity = act;
	}
	
	@Override
	public void onPageSelected(int position) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 
		// Both the stored page and the current position must be 12, so arriving on the last page
		// does not close it; a further scroll there does.
		if (activity.currentPage == 12 && position == 12 && !activity.pagerLocked) { 
			// prevent multiple finishes
			activity.pagerLocked = true;
			
			if(activity.getIntent().getBooleanExtra(String.valueOf(R.string.goto_level), false)) {
				activity.openLevelSelect();
			}
		    activity.finish();
		}
		activity.currentPage = position;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		activity.pager.setBackgroundColor(Color.BLACK);
	}
}
