package com.garsaro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * The tutorial: 13 pages to swipe through; swiping past the last one ends it.
 */
public class ScreenSlidePagerActivity extends FragmentActivity {
	ViewPager pager;
	int currentPage = 0;
	/** Set once the tutorial is finishing, so that it finishes only once. */
	boolean pagerLocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_slide_pager_layout);
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(new SlidePagerAdapter(this, getSupportFragmentManager()));
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	void openLevelSelect() {
		startActivity(new Intent(this, LevelActivity.class));
	}
}
