/*
 * Supplies the 13 tutorial pages to the pager, building a new fragment for a position whenever the
 * pager asks for one.
 */
package com.garsaro.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class SlidePagerAdapter extends FragmentStatePagerAdapter {
	final ScreenSlidePagerActivity activity;
	
	public SlidePagerAdapter(ScreenSlidePagerActivity act, FragmentManager fm) {
		super(fm);
		activity = act;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Position 8 uses TutorialFragment, which shows the ninth tutorial image; every other
		// position uses the numbered class one above it.
		switch(position) {
			case 0:  	return new TutorialFragment1();
			case 1:  	return new TutorialFragment2();
			case 2:  	return new TutorialFragment3();
			case 3:  	return new TutorialFragment4();
			case 4:  	return new TutorialFragment5();
			case 5:  	return new TutorialFragment6();
			case 6:  	return new TutorialFragment7();
			case 7:  	return new TutorialFragment8();
			case 8:  	return new TutorialFragment();
			case 9: 	return new TutorialFragment10();
			case 10: 	return new TutorialFragment11();
			case 11: 	return new TutorialFragment12();
			case 12: 	return new TutorialFragment13();
			default:	return null;
		}
	}
	@Override
	public int getCount() {
		// This must match the cases above and the last-page index 12 that PageChangeListener
		// checks.
		return 13;
	}
}
