/*
 * Launches SearchActivity with the package's own launch intent under Robolectric with native
 * graphics, then calls run(3000) on a Host. For window ids 0 to 2 it prints the size and position
 * of each window that is still attached, draws it into an ARGB bitmap and saves that as a PNG
 * under target. It stops the host at the end.
 */
package com.sysatix.floating.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import wei.mark.standout.ui.Window;

/**
 * Starts the app as a launcher would, on Robolectric: `mvn test -Dtest=StartApp`. It prints each
 * window that PointService puts up and writes a picture of each to target/window-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Robolectric.buildActivity(SearchActivity.class, launcher).setup();
		Host host = new Host();
		host.run(3000);
		for (int id = 0; id < 3; id++) {
			Window window = Host.window(id);
			// A closed window, or a hidden one once removed from the window manager, has no
			// parent, so only windows still on the screen are pictured. A zero width or height
			// would make createBitmap throw.
			if (window != null && window.getParent() != null) {
				System.out.println("window " + id + ": " + window.getWidth() + "x" + window.getHeight()
						+ " at (" + window.getLayoutParams().x + ", " + window.getLayoutParams().y + ")");
				Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
				window.draw(new Canvas(picture));
				// The target folder must already exist, or FileOutputStream throws. A file left by
				// an earlier run is overwritten.
				File file = new File("target/window-" + id + ".png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					picture.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("  picture: " + file.getAbsolutePath());
			}
		}
		host.stop();
	}
}
