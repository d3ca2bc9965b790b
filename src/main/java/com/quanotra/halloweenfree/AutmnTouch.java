/*
 * Models one falling, tumbling sprite: the constructor picks a random size, spin and drift from
 * the screen type and a gravity value, moving() advances it one step per call, and doDraw() paints
 * it with a 3D rotation and its own alpha. Once it passes the bottom of the screen it is no longer
 * moved or drawn, and newPoint() revives it at a given position with fresh random spin, drift and
 * alpha. While the touch flag is set, moving() runs handleTouched() instead of the normal drift.
 * cleanUp() nulls the random source and matrix, so newPoint() must not follow it.
 */
package com.quanotra.halloweenfree;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AutmnTouch {
	private Bitmap mBitmap;

	private Random mRandom = new Random();

	private float mScale = 1f;
	private float scaleFactor;
	private float speedFactor;
	private int mRotateX;
	private int mRotateY;
	private int mTumbleSpdX;
	private int mTumbleSpdY;
	private float mX;
	private float mY;
	private int mScreenWidth;
	private int mScreenHeight;
	private float mFloatSpeedX;
	private float mFloatSpeedY;
	private int mAlpha;
	private float touchX;
	private float touchY;
	private float bounceOffset;
	private boolean IsTouch =false;

	
	private boolean mAlive = false;

	private int mMoveType = 1;

	private Matrix mMatrix = new Matrix();

	private static Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();

	/**
	 * A gravity of 750 or more doubles the speed factor and bounce offset. With speedFactor 6 the
	 * horizontal drift is nextInt(30) - 3, so -3 to 26, and the fall speed is nextInt(18) + 1, so
	 * 1 to 18. With 3 they are -3 to 11 and 1 to 9. A null bitmap leaves mBitmap null, and
	 * doDraw() then draws nothing.
	 */
	public AutmnTouch(Bitmap bitmap, int screenWidth, int screenHeight, int x, int y, int gravity, int curved) {
		

		mScreenHeight = screenHeight;
		mScreenWidth = screenWidth;
		
		mX = x;
		mY = y;

		mMoveType = 0;
		if (isTablet(Renderer.mContext)) {
			scaleFactor = 0.5f;
		} else {
			scaleFactor = 0.1f;
		}
		mScale = getRandomLittleScale();
		if (gravity >= 750)
		{
			speedFactor = 6.0f;
			bounceOffset = 16.0f;
		} else {
			speedFactor = 3.0f;
			bounceOffset = 8.0f;
		}

		if (mMoveType == 0) {
			mRotateX = mRandom.nextInt(180);
			mRotateY = mRandom.nextInt(180);

			mTumbleSpdX = mRandom.nextInt(3) + 1;
			mTumbleSpdY = mRandom.nextInt(3) + 1;

			mFloatSpeedX = mRandom.nextInt((int) (speedFactor * 5)) - 3;
		}

		if (mMoveType == 1) {
			mRotateX = 0;
			mRotateY = 0;

			mTumbleSpdX = 0;
			mTumbleSpdY = 0;

			mFloatSpeedX = 0.0f;
		}

		mFloatSpeedY = mRandom.nextInt((int) (speedFactor * 3)) + 1;
		mAlive = true;
		if (bitmap != null) {
			mBitmap = bitmap;
		}

		mAlpha = 255;
	}

	/**
	 * Adds a step of 0 to 0.2 to the base factor, giving 0.101, 0.201 or 0.301 on phones and
	 * 0.501, 0.601 or 0.701 on tablets.
	 */
	private float getRandomLittleScale() {
		return scaleFactor + (mRandom.nextInt(3) + 0.01f) / 10.0f;
	}
	/**
	 * From API 9 a large or extra-large screen counts as a tablet; before that only a large one
	 * does.
	 */
	public boolean isTablet(Context context) {
		if(android.os.Build.VERSION.SDK_INT >= 9)
		{
		    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		    return (xlarge || large);
		}
		else
		{
		    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		    return large;
		}
		
	}
	public void cleanUp() {

		mBitmap = null;
		mRandom = null;
		mMatrix = null;
	}

	public boolean isTaped(float x, float y) {
		return false;
	}

	public void newPoint(float x, float y) {
		mX = x;
		mY = y;

		mRotateX = mRandom.nextInt(180);
		mRotateY = mRandom.nextInt(180);

		mTumbleSpdX = mRandom.nextInt(3) + 1;
		mTumbleSpdY = mRandom.nextInt(3) + 1;

		// Unlike the constructor, the drift here ignores gravity and always falls in -3 to 2.
		mFloatSpeedX = mRandom.nextInt(6) - 3;

		// Alpha lies in 1 to 255, so a respawned sprite is never retired at once by moving().
		mAlpha = mRandom.nextInt(255) + 1;
		mAlive = true;
	}

	public void doDraw(Camera camera, Matrix matrix, Canvas canvas,
			Paint paint) {
		if (!mAlive) {
			return;
		}
		
		if (mBitmap == null) {
			return;
		}

		mMatrix.set(matrix);

		// The sprite is moved to (mX, mY) and scaled first, so the camera rotation turns it about
		// its own top-left corner.
		canvas.save();
		canvas.translate(mX, mY);
		canvas.scale(mScale, mScale);

		// Saving and restoring the camera keeps this sprite's rotation from carrying over to the
		// next sprite drawn with the same camera.
		camera.save();
		camera.rotateX(mRotateX);
		camera.rotateY(mRotateY);
		camera.getMatrix(mMatrix);
		canvas.concat(mMatrix);
		camera.restore();

		int alpha = paint.getAlpha();

		// The paint is only restored if it was changed, so other sprites keep their alpha.
		if (mAlpha != alpha) {
			paint.setAlpha(mAlpha);
		}

		canvas.drawBitmap(mBitmap, 0, 0, paint);

		canvas.restore();

		if (mAlpha != alpha) {
			paint.setAlpha(alpha);
		}

		mMatrix.reset();
	}

	public boolean isActive() {
		return mAlive;
	}

	public void moving(double windX, double windY) {
		if (!mAlive) {
			return;
		}
		if(IsTouch)
		{
			handleTouched(touchX,touchY);
		}
		else {

			// Any nonzero wind replaces the drift; a wind of 0 keeps the last drift.
			if (windX != 0) {
				mFloatSpeedX = (float) -windX;
			}
			// The casts drop fractions toward zero, so 10 + -2.5 gives 7, not 8.
			mX = (int) (mX + mFloatSpeedX);
			mY = (int) (mY + mFloatSpeedY);

			mRotateX += mTumbleSpdX;
			mRotateY += mTumbleSpdY;

			// Keeps angles below 360, e.g. 359 + 3 becomes 2.
			mRotateX %= 360;
			mRotateY %= 360;

			if (mY >= mScreenHeight || mAlpha <= 0) {
				mAlive = false;
			}
		}
	}
	// Pushes the bitmap away from the touch point with a damped offset.
	public void handleTouched(float x, float y)
	{

		// The centre uses the unscaled bitmap size, not mScale.
		float centerX = mX+(mBitmap.getWidth()/2.0f);
		float centerY =  mY+(mBitmap.getHeight()/2.0f);
		if(centerX <= x)
		{
			mX = (int)(mX - bounceOffset);
			
		    if(centerY <= y)
			{
			mY =  (int)(mY - bounceOffset);
			}
		    if(centerY >y)
			{
			mY = (int)(mY + bounceOffset);
			}
			
		}
		// With a start of 16 the offset falls below 1 after 27 calls (16 * 0.9^27 is about 0.93);
		// with 8 it takes 20 calls. Then it is reset for the next touch and the touch flag is
		// cleared.
		bounceOffset *= 0.9;
		if(bounceOffset < 1)
		{
			// The reset value follows the gravity chosen in the constructor (speedFactor 6 for 750
			// and up).
			if (speedFactor >= 6.0f) {
				bounceOffset = 16.0f;
			} else {
				bounceOffset = 8.0f;
			}
			IsTouch =false;
			return;
		}
		
		
		// The blocks below can each add the damped offset again, so one call may move a coordinate
		// by several offsets; on each axis the step always points away from the touch point.
		if(centerY >y)
		{
			
		mY =  (int)(mY + bounceOffset);
		if(centerX >x)
		{
			
			mX =  (int)(mX + bounceOffset);
		}
		  if(centerX <= x)
			{
				
				mX = (int)(mX - bounceOffset);
				}
			
		}
		if(centerX >x)
		{
		
			mX =  (int)(mX + bounceOffset);
		    if(centerY <= y)
			{
			mY =  (int)(mY - bounceOffset);
			}
		    if(centerY >y)
			{
			mY = (int)(mY + bounceOffset);
			}
			
		}
		if(centerY <= y)
			{
			mY =  (int)(mY - bounceOffset);
			if(centerX >x)
			{
				
				mX =  (int)(mX + bounceOffset);
			}
			  if(centerX <= x)
				{
					
					mX = (int)(mX - bounceOffset);
					}
				
			}
				
	}
}
