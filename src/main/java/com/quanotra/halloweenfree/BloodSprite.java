package com.quanotra.halloweenfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * Static fields such as mAlpha and messageFlag are shared by every instance, so all sprites fade
 * together.
 */
public class BloodSprite {

	public static final int TYPE_SPLAT = 2;
	public static final int TYPE_SPRAY = 1;
	public static final int TYPE_TRAIL = 3;

	public static int maxDimension;

	public static int minDimension;

	public static float scale;

	public static float scaleDownTo;

	/** Paint for use when drawing */
	private static Paint paint = new Paint();

	static boolean messageFlag = false;

	public static int mAlpha;

	public Bitmap bloodSplatBitmap = null;

	/** Blood Spray Bitmap **/
	public Bitmap bloodSprayBitmap = null;

	/** Blood Trail Bitmaps **/
	public Bitmap[] bloodTrailBitmaps = new Bitmap[3];

	Context context;

	/**
	 * Only the context is kept; rm and startType are not used here.
	 */
	public BloodSprite(final Context context, Random rm, int startType) {

		this.context = context;

	}

	/**
	 * Returns a random float between min and max
	 * 
	 * @param rm
	 *            Random object
	 * @param min
	 *            Minimum value
	 * @param max
	 *            Maximum value
	 * @return Random float value
	 */
	public static float getRandomFloat(Random rm, float min, float max) {
		return min + rm.nextFloat() * (max - min);
	}

	public void draw(Canvas c, float scale) {

		// A pending messageFlag restarts the fade from full opacity and is consumed here, so each
		// request restarts the fade only once.
		if (messageFlag) {
			mAlpha = 255;
			messageFlag = false;
		}

		paint.reset();
		// Alpha drops by one per frame, so a fade starting at 255 ends after about 255 frames,
		// roughly ten seconds at the 40 ms frame period.
		paint.setAlpha(--mAlpha);

		// Centres the spray on the screen, e.g. a 240x400 bitmap on a 480x800 screen is drawn at
		// (120, 200).
		c.drawBitmap(bloodSprayBitmap, Renderer.WIDTH / 2
				- bloodSprayBitmap.getWidth() / 2, Renderer.HEIGHT / 2
				- bloodSprayBitmap.getHeight() / 2, paint);

		c.drawBitmap(bloodSplatBitmap, 0, 0, paint);

		// Fade finished: stop drawing the sprite and restore full opacity
		if (mAlpha <= 0) {
			// Clearing this flag tells Renderer to stop calling draw; alpha is reset so the next
			// fade starts fully opaque.
			Renderer.bloodSpriteFlag = false;
			mAlpha = 255;
		}

	}

	/**
	 * Loads the blood bitmaps from resources.
	 * 
	 * @param options
	 *            BitmapFactory.Options used when decoding the splat bitmap
	 * @throws OutOfMemoryError
	 */
	public void loadResourcesWorker(BitmapFactory.Options options)
			throws OutOfMemoryError {
		// Blood Spray
		bloodSprayBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.blood_spray_01);
		// Scales the spray to half the screen in each dimension; this must run after
		// Renderer.WIDTH and HEIGHT are set, or the size is zero.
		bloodSprayBitmap = Bitmap.createScaledBitmap(bloodSprayBitmap, Renderer.WIDTH/2,
				Renderer.HEIGHT/2, false);
		// Blood Splat
		bloodSplatBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.blood_splat, options);
	}

	/**
	 * Recycle bitmaps to free up memory
	 */
	public void recycleBitmaps() {

		// Blood Spray
		if (bloodSprayBitmap != null) {
			// Recycled bitmaps cannot be drawn again, so fields are nulled and draw must not run
			// until the resources are reloaded.
			bloodSprayBitmap.recycle();
			bloodSprayBitmap = null;
		}

		// Blood Splat
		if (bloodSplatBitmap != null) {
			bloodSplatBitmap.recycle();
			bloodSplatBitmap = null;
		}
	}

}
