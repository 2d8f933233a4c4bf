/*
 * Tutorial page that inflates the shared slide layout and shows the ninth tutorial image in it;
 * SlidePagerAdapter uses it for page index 8.
 */
package com.garsaro.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TutorialFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout resource that'll be returned
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_screen_slide_page, container, false);

   	    // The bitmap is decoded anew each time the view is created.
   	    Bitmap bmp9 = BitmapFactory.decodeResource(getResources(), R.drawable.tutorial9);
   	    ImageView iv = (ImageView) rootView.findViewById(R.id.frag_iv);
   	    iv.setImageBitmap(bmp9);

		return rootView;
	}
}
