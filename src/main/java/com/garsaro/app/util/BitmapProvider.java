package com.garsaro.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.garsaro.app.R;

/**
 * Images for the board: drawable ids for squares, equals signs and operators, and bitmaps of
 * numbers for answers, the hint count and the timer.
 */
public class BitmapProvider {

	public static int squareDrawable() {
		return R.drawable.square;
	}

	public static int equalsDrawable() {
		return R.drawable.equals;
	}

	public static int addDrawable() {
		return R.drawable.add;
	}

	public static int subtractDrawable() {
		return R.drawable.subtract;
	}

	public static int multiplyDrawable() {
		return R.drawable.multiply;
	}

	public static int divideDrawable() {
		return R.drawable.divide;
	}

	/**
	 * The number as written, a minus sign included.
	 */
	public static Bitmap digitBitmap(Context context, int number) {
		return digitBitmap(context, number, false);
	}

	/**
	 * With twoDigits, numbers below 10 get a leading zero, as a timer shows them.
	 */
	public static Bitmap digitBitmap(Context context, int number, boolean twoDigits) {
		String text = twoDigits ? String.format("%02d", number) : String.valueOf(number);
		float textSize = 80 * context.getResources().getDisplayMetrics().density / 3;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		int height = (int) (textSize * 1.25f);
		int width = Math.max(height, (int) paint.measureText(text) + height / 4);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		return bitmap;
	}
}
