package com.quanotra.halloweenfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part under Robolectric: the engine's own surface holder gives no canvas there, so
 * this shadow hands the engine a holder whose canvas draws into {@link #frame}.
 */
@Implements(WallpaperService.Engine.class)
public class BitmapSurfaceShadow {
	public static Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	static final SurfaceHolder HOLDER = new SurfaceHolder() {
		public Canvas lockCanvas() { return new Canvas(frame); }
		public Canvas lockCanvas(Rect dirty) { return new Canvas(frame); }
		public void unlockCanvasAndPost(Canvas canvas) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, frame.getWidth(), frame.getHeight()); }
		public Surface getSurface() { return null; }
		public boolean isCreating() { return false; }
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
	};

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return HOLDER;
	}
}
