/*
 * Moves and draws one semi-transparent rain-streak bitmap through a Matrix. The constructor stores
 * the bitmap and screen sizes and sets the layer scales, after which each draw call runs update
 * and paints with the rebuilt matrix and paint. update jitters the angle, fall speed and alpha,
 * advances the position, and calls reset once the streak passes the screen width.
 * setWeatherCondition picks the base fall speed, and reset and resetPosition reach it with a
 * random condition.
 */
package com.quanotra.halloweenfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Rain {

	static Random rm = new Random();

	int width;
	int height;
	float speedX;
	float speedY;

	float speedScale;
	float sizeScale;

	float alpha;
	Matrix matrix = new Matrix();
	Paint paint = new Paint();
	float rotation = -15;

	float left = 0;
	float top = 0;

	float drawDelay = 1.0f;

	int conditionIndex;

	protected boolean allowSlowRunning = true;

	static final int LIGHT = 0;  // index 0
	static final int MEDIUM = 1;
	static final int HEAVY = 2;  // index 2

	/**
	 * Its length of 3 makes reset pick a condition index from 0 to 2.
	 */
	static final int[] CONDITIONS = { LIGHT, MEDIUM, HEAVY };

	static final float SPEED_SLOW = 15;
	static final float SPEED_MED = 50;
	static final float SPEED_FAST = 60;
	static final float SPEED_VERY_FAST = 250;

	static final float TOTAL_ANGLE_VARIANCE = 5.0f;
	/**
	 * Equals 25, so each speed jitter falls between -12.5 and 12.5.
	 */
	static final float TOTAL_SPEED_VARIANCE = TOTAL_ANGLE_VARIANCE*5.0f;

	float baseLeft = 0;
	float baseTop = 0;

	Bitmap mBitmap;

	int screenWidth;
	int screenHeight;
	float scaleDownTo;

	public Rain(final Context context, Bitmap rainbitmap, int layer,
			int screenWidth, int screenHeight) {

		allowSlowRunning = false;

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		width = rainbitmap.getWidth();
		height = rainbitmap.getHeight();

		setLayer(layer);

		conditionIndex = LIGHT;	 // index 0
		mBitmap = rainbitmap;

		scaleDownTo = 1.6f;
	}

	public void cleanup() {
		// draw must not run after this, since update and drawBitmap use both cleared fields.
		mBitmap = null;
		matrix = null;
	}

	public void draw(Canvas c, float scale) {
		update(scale);
		c.drawBitmap(mBitmap, matrix, paint);
	}

	public void reset(boolean setProperties) {
		int cond = rm.nextInt(CONDITIONS.length);
		setWeatherCondition(cond);

		left = getRandomFloat(-mBitmap.getWidth() * 0.2f,
				mBitmap.getWidth() * 0.95f);
		// Keeps the whole bitmap height on screen: top falls between 0 and screenHeight minus
		// height.
		top = getRandomFloat(0, screenHeight - height);  
	}

	public void resetPosition(float left, float top) {
		this.baseLeft = left;
		this.baseTop = top;
		reset(true);
	}

	/**
	 * Returns a random float between min and max
	 * 
	 * @param min
	 * 	Minimum value
	 * @param max
	 *     Maximum value
	 * @return Random float value
	 */
	public float getRandomFloat(float min, float max) {
		return min + rm.nextFloat() * (max - min);
	}

	public void setLayer(int layer) {
		// Any other layer value leaves both scales unchanged, which is 0 right after construction.
		switch (layer) {
		case LIGHT:
			sizeScale = 0.4f;
			speedScale = 0.6f;
			break;
		case MEDIUM:
			sizeScale = 0.7f;
			speedScale = 0.8f;
			break;
		case HEAVY:
			sizeScale = 1.0f;
			speedScale = 1.0f;
			break;
		}
	}

	public void setWeatherCondition(int condition) {
		conditionIndex = condition;

		switch (condition) {
		case LIGHT:
			speedY = SPEED_MED;  // 50.0f
			rotation = -15;
			break;
		case MEDIUM:
			speedY = SPEED_FAST; // 60.0f
			rotation = -15;
			break;
		case HEAVY:
			speedY = SPEED_VERY_FAST; // 250.0f
			rotation = -15;
			break;
		}

		// Each call shifts the angle by up to 2.5 degrees either way, for example -15 becomes -14.
		rotation += this.getRandomFloat(-TOTAL_ANGLE_VARIANCE / 2,
				TOTAL_ANGLE_VARIANCE / 2);

		// Sways rain coming down for all modes
		speedY += this.getRandomFloat(-TOTAL_SPEED_VARIANCE / 2,
				TOTAL_SPEED_VARIANCE / 2);

		// The horizontal drift follows from the angle: speedY 50 at -15 degrees gives 50 times
		// 0.268, about 13.4.
		speedX = (float) Math.abs(speedY * Math.tan(Math.toRadians(rotation)));

		alpha = this.getRandomFloat(0.15f, 0.40f);
		// An alpha from 0.15 to 0.40 gives a paint alpha from 38 to 101.
		paint.setAlpha((int) (alpha * 255f));
	}

	public void update(float scale) {
		// change the rotation and speedY a little (this is done to make each
		// rain drop different.
		this.rotation += this.getRandomFloat(-TOTAL_ANGLE_VARIANCE / 2,
				TOTAL_ANGLE_VARIANCE / 2);
		speedY += this.getRandomFloat(-TOTAL_SPEED_VARIANCE / 2,
				TOTAL_SPEED_VARIANCE / 2);

		speedX = (float) Math.abs(speedY * Math.tan(Math.toRadians(rotation)));

		alpha = this.getRandomFloat(0.15f, 0.40f);
		paint.setAlpha((int) (alpha * 255f));

		// apply the movements and check to make sure we haven't gone too far.
		// If we have, reset.
		top += speedY * drawDelay * speedScale * scaleDownTo;
		left += speedX * drawDelay * speedScale * scaleDownTo;
		// Both coordinates are compared against screenWidth.
		if (top > screenWidth || left > screenWidth) {
			reset(false);
		}

		// The matrix is rebuilt each frame, so transforms from earlier frames do not accumulate.
		matrix.reset();

		// The position is replaced by a random point below screenWidth, offset by the current
		// speeds.
		left = rm.nextInt(screenWidth) + speedX;
		top = rm.nextInt(screenWidth) + speedY;

		// Move the rain
		matrix.postTranslate(left, top);

		// Scale the rain by this falling objects layer
		matrix.postScale(this.sizeScale, this.sizeScale, width / 2 + this.left,
				this.top + height / 2);

		// Rotate the rain
		matrix.postRotate(rotation, width / 2 + this.left, this.top + height
				/ 2);

	}

	public void onPreferenceChanged(String key) {
	}

}
