/*
 * Drives the app through the calls the platform would make and draws what results: open() builds
 * each activity and drains the main looper fifty times with 10 ms pauses, and save() draws the
 * activity's decor view into a bitmap of the view's laid-out size. The wallpaper engine is taken
 * through create, surface creation, sizing and visibility in the order the system uses; the
 * shadowed holder makes it draw into BitmapSurfaceShadow.frame, which is written once the engine
 * has run visible for a while and then been hidden.
 */
package com.quanotra.halloweenfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (README): Robolectric hosts the app as a phone would. It opens the launcher screen and
 * the settings screen, runs the live wallpaper as the system does, and writes a PNG of each under
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		save(open(Beachlivewallpaper.class).getWindow().getDecorView(), "launcher.png");
		save(open(WallpaperPreference.class).getWindow().getDecorView(), "settings.png");

		wallpaper service = Robolectric.buildService(wallpaper.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		Bitmap frame = BitmapSurfaceShadow.frame;
		// Every call gets the shadow's holder, whose canvas draws into the shared frame bitmap.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// Sized from the frame bitmap so the renderer's scene matches the bitmap it draws into.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
		engine.onVisibilityChanged(true);
		// Leaves the engine time to draw frames while visible.
		Thread.sleep(1200);
		// Hidden before the frame is written, so drawing has stopped while it is compressed.
		engine.onVisibilityChanged(false);
		write(frame, "wallpaper.png");
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		service.onDestroy();
	}

	private static Activity open(Class<? extends Activity> screen) throws InterruptedException {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return activity;
	}

	private static void save(View view, String name) throws Exception {
		// Uses the size the view got from layout during setup().
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		write(bitmap, name);
	}

	private static void write(Bitmap bitmap, String name) throws Exception {
		// Relative to the working directory; FileOutputStream throws if target does not exist
		// there.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect on the pixels.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getAbsolutePath());
	}
}
