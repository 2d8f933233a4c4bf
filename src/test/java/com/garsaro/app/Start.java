/*
 * Boots one launcher activity of the app on Robolectric and saves a picture of its screen. The
 * package manager lists the activities that answer a main launcher intent for this package. The
 * one named by the launcher system property is built and brought up, and the main looper runs for
 * a second. The decor view is then drawn into a bitmap and written out as a PNG.
 */
package com.garsaro.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game on Robolectric, the host: a 1080x1920 phone with an accelerometer. Of the
 * activities that the manifest's launcher intent names, the level screen (or -Dlauncher=Name) is
 * created and its screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Reset first, so the stubs start with no one signed in, nothing owned and billing
		// working, as in the other tests.
		Host.reset();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		String wanted = "com.garsaro.app." + System.getProperty("launcher", "LevelActivity");
		ResolveInfo chosen = null;
		// Keeps the last entry whose full class name matches. The property gives only the simple
		// name, and the package prefix is added above.
		for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(launcher, 0)) {
			if (entry.activityInfo.name.equals(wanted)) {
				chosen = entry;
			}
		}
		Intent intent = launcher.setClassName(context, chosen.activityInfo.name);
		Class<? extends android.app.Activity> activity =
				Class.forName(chosen.activityInfo.name).asSubclass(android.app.Activity.class);
		View screen = Robolectric.buildActivity(activity, intent).setup().get().getWindow().getDecorView();
		// One second is more than the stub ad's 500 ms load, so that load has run before the
		// screen is drawn.
		Host.idle(1000);
		write(screen, new File("target/screen.png"));
		System.out.println("Started " + chosen.activityInfo.name + "; its screen is in target/screen.png");
	}

	static void write(View screen, File file) throws Exception {
		// The bitmap takes the decor view's laid-out size, which depends on the layout pass that
		// setup ran.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Creates the target directory when it is missing.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
