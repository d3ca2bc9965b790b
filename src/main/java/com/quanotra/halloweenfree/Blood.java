/*
 * Models one blood drop. moving() grows its scale from 0.1 toward 1.0 in steps of 0.01, advances
 * its 3D tumble angles and adds mSpeedAlpha to its alpha, and doDraw paints it at (mX, mY) with
 * that scale, rotation and alpha. Once the drop dies, isActive returns false and both moving and
 * doDraw return at once.
 */
package com.quanotra.halloweenfree;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import java.util.Random;

public class Blood {
	private int mAlpha;
	private Bitmap mBitmap;
	private float mFloatSpeedX;
	private float mFloatSpeedY;
	private int mMoveType = 1;
	private int mRotateX;
	private int mRotateY;
	private int mScreenHeight;
	private int mScreenWidth;
	private int mSpeedAlpha;
	private int mTumbleSpdX;
	private int mTumbleSpdY;
	private int mX;
	private int mY;
	private int speedFactor;
	private Matrix mMatrix = new Matrix();
	private boolean mAlive;
	private Random mRandom = new Random();
	private float mScale = 0.1f;
	
	public Blood(Bitmap bm, int w, int h, int x, int y, int speedAlpha, int movetype, int type,int sWidth)
	{
		this.mScreenHeight = h;
		this.mScreenWidth = w;
		this.mX = x;
		this.mY = y;
		this.mSpeedAlpha = speedAlpha;
		this.mMoveType = movetype;
		isTablet(Renderer.mContext);
		
		// Widens the random speed ranges below: 3 for widths of 750 or more, else 2.
		if(sWidth>=750)
		{speedFactor=3;}
		else
		{speedFactor=2;}
		
		if(this.mMoveType == 0)
		{
			this.mRotateX = this.mRandom.nextInt(180);
			this.mRotateY = this.mRandom.nextInt(180);
			this.mTumbleSpdX = 1 + this.mRandom.nextInt(3);
			this.mTumbleSpdY = 1 + this.mRandom.nextInt(3);
			// With speedFactor 3 this is -3 plus 0 to 17, so -3 to 14.
			this.mFloatSpeedX = -3 + this.mRandom.nextInt(speedFactor*6);
		}
		// Type 1 is a flat, non-tumbling drop; any other type also keeps zero rotation because the
		// fields default to 0.
		if(this.mMoveType == 1)
		{
			this.mRotateX = 0;
			this.mRotateY = 0;
			this.mTumbleSpdX = 0;
			this.mTumbleSpdY = 0;
			this.mFloatSpeedX = 0;
		}
		// 2 plus 0 to 3*speedFactor-1, e.g. 2 to 7 when speedFactor is 2.
		this.mFloatSpeedY = 2 + this.mRandom.nextInt(speedFactor*3);
		this.mAlive = true;
		// A null bitmap leaves mBitmap null, and doDraw then draws nothing.
		if(bm != null)
		{
			this.mBitmap = bm;
		}
		this.mAlpha = 255;	
	}

	private float getNextScale() {
		return this.mScale + 0.01f;
	}
	
	
	/**
	 * On API 9 and above both large and xlarge layouts count; below it only large does.
	 */
	public boolean isTablet(Context context) {
	    boolean xlarge = false;
	    boolean large = false;
	    if(Build.VERSION.SDK_INT >= 9) {
	         xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	         large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	    }
	    else {
	    	 large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    	 return large;
	    }
	}
	
	/**
	 * After this, doDraw stops at its null bitmap check before it reaches the nulled matrix.
	 */
	public void cleanUp()
	{
		this.mBitmap = null;
		this.mRandom = null;
		this.mMatrix = null;
	}
	
	public void doDraw(Camera camera,Matrix pMatrix, Canvas canvas, Paint paint)
	{
		if(!this.mAlive)
		{
			return;
		}
		if(this.mBitmap == null)
		{
			return;
		}
		this.mMatrix.set(pMatrix);
		canvas.save();
		canvas.translate(this.mX, this.mY);
		// Width is scaled 0.01 less than height, e.g. 0.49 by 0.5 at mScale 0.5.
		canvas.scale(mScale-0.01f, mScale);
		// Saving and restoring the shared Camera keeps this drop's rotation from adding to the
		// next drop's.
		camera.save();
		camera.rotateX(this.mRotateX);
		camera.rotateY(this.mRotateY);
		// Replaces the copy of pMatrix with the camera rotation, which turns about the drop's
		// top-left corner because of the translate above.
		camera.getMatrix(this.mMatrix);
		canvas.concat(this.mMatrix);
		camera.restore();
		// The Paint is shared, so its alpha is changed only for this drop and put back after
		// drawing.
		int oldAlpha = paint.getAlpha();
		if(this.mAlpha != oldAlpha)
		{
			paint.setAlpha(this.mAlpha);
		}
		canvas.drawBitmap(this.mBitmap, 0.0f, 0.0f, paint);
		canvas.restore();
		if(this.mAlpha != oldAlpha)
		{
			paint.setAlpha(oldAlpha);
		}
		this.mMatrix.reset();
	}
	
	public boolean isActive()
	{
		return this.mAlive;
	}

	public void moving()
	{
		if(!this.mAlive)
		{
			return;
		}
		// Reaches the 1.0 cap after about 90 calls from 0.1.
		this.mScale = this.getNextScale();
		if(this.mScale >= 1.0f)
		{
			this.mScale = 1.0f;
		}
		this.mRotateX += this.mTumbleSpdX;
		this.mRotateY += this.mTumbleSpdY;
		// With positive tumble speeds, keeps the angles within 0 to 359.
		this.mRotateX = this.mRotateX % 360;
		this.mRotateY = this.mRotateY % 360;
		// With mSpeedAlpha -5, alpha reaches 0 after 51 calls and the drop dies.
		this.mAlpha = this.mAlpha + this.mSpeedAlpha;
		if( this.mY >= this.mScreenHeight || this.mAlpha <= 0 || this.mX >= this.mScreenWidth )
		{
			this.mAlive = false;
		}
	}
	
/**
 * Always false, so a tap never hits a drop.
 */
public boolean isTaped(float x, float y)	
{
	return false;
}
	
}
