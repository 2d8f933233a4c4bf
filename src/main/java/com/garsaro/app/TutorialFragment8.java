/*
 * Shows one tutorial page: it inflates the slide page layout and puts the tutorial8 drawable,
 * decoded anew each time the view is created, into that layout's image view.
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

public class TutorialFragment8 extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // False here because the fragment manager adds the returned view to the container itself;
        // the container only supplies layout parameters.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

        // load the tutorial image into the page
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tutorial8);
        ImageView fragPic = (ImageView) rootView.findViewById(R.id.frag_iv);
        fragPic.setImageBitmap(bitmap);

        return rootView;
    }
}
