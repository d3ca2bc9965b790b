/*
 * Holds the mutable state of one bat, which Bird reads and writes through the accessors: where it
 * is drawn, its last hit rectangle, its frame and speed indices, its direction and touch flags,
 * and its vertical wave. The constructor creates the Matrix so the first birdDraw can reset and
 * translate it.
 */
package com.quanotra.halloweenfree;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BirdGetSet {

	/**
	 * Bird creates every bat with 0.
	 */
	private int name;
	private float firstXRangeStart;  //Left edge of the bird, also used as its touch area
	private float firstYRangeStart;
	/**
	 * Right and bottom of the hit rectangle, set by birdDraw after each draw and zero until then.
	 */
	private float firstXRangeEnd;
	private float firstYRangeEnd; 
	/**
	 * Current draw position, moved each frame by birdDraw.
	 */
	private float bTransX;
	private float bTransY;
	/**
	 * Frame index 0 to 7 into the eight bat frames.
	 */
	private int mFlyStep;
	private Matrix matrix;
	private Bitmap mBitmap;
	/**
	 * transspeed is a speed index 0 to 4, not pixels; randomPos is the direction, 0 rightward and
	 * 1 leftward.
	 */
	private int transspeed,randomPos;
	/**
	 * touch mirrors the sprite; touchTrans marks a jump the next draw still has to apply.
	 */
	boolean touch=false,touchTrans=false;
	/**
	 * randomTouchTrans is the jump direction 0 to 5; randomPath is the current wave amplitude in
	 * pixels.
	 */
	private int randomTouchTrans,randomPath; 
	/**
	 * True while the wave moves down the screen.
	 */
	private boolean mPathBoolean;
	private float Y; //Base height of the vertical wave path
	
	
	public BirdGetSet(int name)
	{
		this.setName(name);
		matrix=new Matrix();
	}
	
	
	public float getY() {
		return Y;
	}


	public void setY(float y) {
		Y = y;
	}


	public boolean ismPathBoolean() {
		return mPathBoolean;
	}


	public void setmPathBoolean(boolean mPathBoolean) {
		this.mPathBoolean = mPathBoolean;
	}


	public int getRandomPath() {
		return randomPath;
	}


	public void setRandomPath(int randomPath) {
		this.randomPath = randomPath;
	}


	public int getRandomTouchTrans() {
		return randomTouchTrans;
	}


	public void setRandomTouchTrans(int randomTouchTrans) {
		this.randomTouchTrans = randomTouchTrans;
	}


	public boolean isTouchTrans() {
		return touchTrans;
	}


	public void setTouchTrans(boolean touchTrans) {
		this.touchTrans = touchTrans;
	}


	public boolean isTouch() {
		return touch;
	}


	public void setTouch(boolean touch) {
		this.touch = touch;
	}


	public Bitmap getmBitmap() {
		return mBitmap;
	}


	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}


	public int getRandomPos() {
		return randomPos;
	}


	public void setRandomPos(int randomPos) {
		this.randomPos = randomPos;
	}


	public float getFirstXRangeStart() {
		return firstXRangeStart;
	}


	public void setFirstXRangeStart(float firstXRangeStart) {
		this.firstXRangeStart = firstXRangeStart;
	}


	public float getFirstXRangeEnd() {
		return firstXRangeEnd;
	}


	public void setFirstXRangeEnd(float firstXRangeEnd) {
		this.firstXRangeEnd = firstXRangeEnd;
	}


	public float getFirstYRangeStart() {
		return firstYRangeStart;
	}


	public void setFirstYRangeStart(float firstYRangeStart) {
		this.firstYRangeStart = firstYRangeStart;
	}


	public float getFirstYRangeEnd() {
		return firstYRangeEnd;
	}


	public void setFirstYRangeEnd(float firstYRangeEnd) {
		this.firstYRangeEnd = firstYRangeEnd;
	}


	public int getName() {
		return name;
	}
	public void setName(int name) {
		this.name = name;
	}
	
	public float getbTransX() {
		return bTransX;
	}

	public void setbTransX(float bTransX) {
		this.bTransX = bTransX;
	}

	public float getbTransY() {
		return bTransY;
	}

	public void setbTransY(float bTransY) {
		this.bTransY = bTransY;
	}
	
	public int getmFlyStep() {
		return mFlyStep;
	}
	public void setmFlyStep(int mFlyStep) {
		this.mFlyStep = mFlyStep;
	}
	public Matrix getMatrix() {
		return matrix;
	}
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}


	public int getTransspeed() {
		return transspeed;
	}


	public void setTransspeed(int transspeed) {
		this.transspeed = transspeed;
	}
	
}
