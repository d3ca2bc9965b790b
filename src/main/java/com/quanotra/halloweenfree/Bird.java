/*
 * Animates a flock of bats across a canvas. birdAdd seeds each bat's position, speed and wave,
 * fillBitmapCache decodes the eight wing frames, and birdDraw, called once per frame, moves each
 * bat, steps its frame and draws it. Bat state lives in BirdGetSet objects in a static list, and
 * the bitmap cache, speed factor and background height are static too, so every Bird instance
 * shares them. birdTouch tests taps against the rectangle each bat was last drawn in, so no tap
 * can hit a bat before its first draw.
 */
package com.quanotra.halloweenfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Bird{

	private static  int ballX;
	/**
	 * One counter for all bats: 0 means the next hit bat is sent leftward with a jump, 1 means the
	 * next hit sends a bat back rightward, and each hit toggles it.
	 */
	private int touchCount;
	private static  float trans1,trans2,posX,posY,ang;
	private static Context con;
	/**
	 * Keyed by drawable id, filled by fillBitmapCache and emptied by recycleBitmaps.
	 */
	private static Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();
	private static List<BirdGetSet> mBirdFlys = new ArrayList<BirdGetSet>();
	private static Random random = new Random();
	/**
	 * Pixels moved this frame by the bat being drawn, derived from its speed index in birdDraw.
	 */
	private float transspeed=0;
	private static int frameId;
	/**
	 * Size of bat_0, set by fillBitmapCache on this instance and used as the crop size when
	 * birdDraw mirrors a frame.
	 */
	private int bitmapWidth,bitmapHeight;
	/**
	 * Screen height from birdAdd; sets the respawn height range, the wave amplitude and the
	 * vertical step.
	 */
	private static int bgrHeight;
	/**
	 * Each constructor call overwrites this for all instances.
	 */
	private static float speedfactor;
	public Bird(Context con, int sWidth)
	{
		this.con = con;
		ang=0;
		trans1=0;
		trans2=0;
		posX=0;
		posY=0;
		
		// Screens at least 750 px wide double the speeds, e.g. speed index 0 gives 16 px per frame
		// instead of 8.
		if(sWidth>=750)
		{speedfactor=2;}
		else
		{speedfactor=1;}
	
	}
	
	
	/**
	 * Gives every bat a new speed index 0 to 4, which birdDraw maps to 6, 7 or 8 pixels times
	 * speedfactor.
	 */
	public void randomSpeed()
	{
		for(BirdGetSet bird:mBirdFlys)
		{
			bird.setTransspeed(random.nextInt(5));
		}
	}
	
	public void birdAdd(int number,int sWidth,int sHeight)
	{
		//***************************Bird Position
		
		mBirdFlys.clear();
		bgrHeight=sHeight;
		
		for(int i=0;i<number;i++)
		{
			mBirdFlys.add(new BirdGetSet(0));
		}
		
		
		// sWidth must be at least 2 and sHeight at least 32, or a nextInt bound below is zero and
		// Random throws IllegalArgumentException.
		for(BirdGetSet bird:mBirdFlys)
		{
			bird.setFirstXRangeStart(random.nextInt(sWidth/2));  //Initial x position
			bird.setFirstYRangeStart(random.nextInt(sHeight/3));  //Initial y position
			
			
			bird.setbTransX(bird.getFirstXRangeStart());
			bird.setbTransY(bird.getFirstYRangeStart());
			
			
			bird.setTransspeed(random.nextInt(5));
			
			
			bird.setY(bird.getFirstYRangeStart());
			
			// 0 makes birdDraw move the bat rightward; birdTouch switches it to 1 for leftward.
			bird.setRandomPos(0);
			
			frameId=R.drawable.bat_0;
			// Reads the cache, so fillBitmapCache must run first or every bat starts with a null
			// bitmap and the touch-jump arithmetic fails.
			bird.setmBitmap(_bitmapCache.get(R.drawable.bat_0));
			
			// A random starting frame keeps the bats' wing beats out of step.
			bird.setmFlyStep(random.nextInt(8));
			
			// Wave amplitude: for sHeight 1920 this is 60 plus 0 to 59, so 60 to 119 px either
			// side of the base height.
			bird.setRandomPath(sHeight/32+random.nextInt(sHeight/32));
			bird.setmPathBoolean(true);
		}
		
	}
	public void fillBitmapCache()
	{
		_bitmapCache.put(R.drawable.bat_0, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_0));
		_bitmapCache.put(R.drawable.bat_1, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_1));
    	_bitmapCache.put(R.drawable.bat_2, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_2));
    	_bitmapCache.put(R.drawable.bat_3, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_3));
    	_bitmapCache.put(R.drawable.bat_4, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_4));
    	_bitmapCache.put(R.drawable.bat_5, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_5));
    	_bitmapCache.put(R.drawable.bat_6, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_6));
    	_bitmapCache.put(R.drawable.bat_7, BitmapFactory.decodeResource(con.getResources(), R.drawable.bat_7));
		
    	// birdDraw crops every mirrored frame to these dimensions, so the other frames must be at
    	// least as large or Bitmap.createBitmap throws.
    	bitmapWidth=(_bitmapCache.get(R.drawable.bat_0)).getWidth();
    	bitmapHeight=(_bitmapCache.get(R.drawable.bat_0)).getHeight();
    
   
	}
	
	/**
	 * Hit tests use strict bounds, and because touchCount is shared, one tap covering two bats
	 * puts them in opposite flight modes.
	 */
	public void birdTouch( float x_touch, float y_touch)
	{
		for( BirdGetSet bird:mBirdFlys)
		{
			if(x_touch>bird.getFirstXRangeStart()&&x_touch<bird.getFirstXRangeEnd()&&y_touch>bird.getFirstYRangeStart()&&y_touch<bird.getFirstYRangeEnd() )
			{
				
				bird.setTouch(true);
				if(touchCount==0)
				{
				// Requests a one-shot jump, which the next birdDraw applies in place of that
				// frame's normal movement.
				bird.setTouchTrans(true);
				bird.setTouch(true);
				bird.setRandomTouchTrans(random.nextInt(6));
				bird.setRandomPos(1);
				touchCount++;
				
				}
				else
				{
					bird.setTouch(false);
					bird.setRandomTouchTrans(random.nextInt(6));
					bird.setRandomPos(0);
					touchCount=0;
				}
				
			}
		}
		
		
	}
	
	
	public void birdDraw( Canvas c ,int w, int sWidth)//Draw in an animated fashion
	{
		
		
		for(BirdGetSet bird:mBirdFlys)
		{
			 ang=0.002f;
			this.transspeed=1;
			
			// A pending jump shifts the bat by half its current bitmap size, e.g. an 80x60 frame
			// in case 1 moves 40 px right and 30 px down.
			if(bird.isTouchTrans())
			{
				switch(bird.getRandomTouchTrans())
				{
				case 0:
					bird.setTouch(true);
					bird.setbTransX(bird.getbTransX()-bird.getmBitmap().getWidth()/2);
					bird.setbTransY(bird.getbTransY()-bird.getmBitmap().getHeight()/2);
					break;
				case 1:
					
					bird.setbTransX(bird.getbTransX()+bird.getmBitmap().getWidth()/2);
					bird.setbTransY(bird.getbTransY()+bird.getmBitmap().getHeight()/2);
					break;
				case 2:
					bird.setbTransX(bird.getbTransX()-bird.getmBitmap().getWidth()/2);
					break;
				case 3:
					bird.setbTransX(bird.getbTransX()+bird.getmBitmap().getWidth()/2);
					break;
				case 4:
					bird.setbTransX(bird.getbTransX()-bird.getmBitmap().getWidth()/2);
					bird.setbTransY(bird.getbTransY()+bird.getmBitmap().getHeight()/2);
					break;
				case 5:
					bird.setbTransX(bird.getbTransX()+bird.getmBitmap().getWidth()/2);
					bird.setbTransY(bird.getbTransY()-bird.getmBitmap().getHeight()/2);
					break;
				
				}	
				bird.setTouchTrans(false);
			}
			else
			{
			// With speedfactor 2 the indices 0 to 4 give 16, 12, 14, 12 and 14 px per frame.
			switch(bird.getTransspeed())
			{
			
			case 0:
				this.transspeed=8*speedfactor;
				break;
			case 1:
				this.transspeed=6*speedfactor;
				break;
			case 2:
				this.transspeed=7*speedfactor;
				break;
			case 3:
				this.transspeed=6*speedfactor;
				break;
			case 4:
				this.transspeed=7*speedfactor;
				break;
				
			}
			
			trans1=bird.getbTransX();
			trans2=bird.getbTransY();
			switch(bird.getRandomPos())
			{
			
			case 0:
				posX=bird.getbTransX();
				posY=bird.getbTransY();
				
				bird.setbTransX(posX+=transspeed);
				// Respawn far left: with sWidth 1080 and an 80 px bitmap, x becomes -1080-80-80 =
				// -1240, so at 12 px per frame the bat is visible again after 97 frames, at a new
				// height in the top quarter.
				if(bird.getbTransX()>w)
				{
					bird.setFirstXRangeStart(sWidth+bird.getmBitmap().getWidth());
					bird.setFirstYRangeStart(random.nextInt(bgrHeight/4));
					bird.setbTransX(-bird.getFirstXRangeStart()-bird.getmBitmap().getWidth());
					bird.setbTransY(bird.getFirstYRangeStart());
					bird.setY(bird.getFirstYRangeStart());
					bird.setTransspeed(random.nextInt(5));
				}
				
				// While mPathBoolean is true the bat sinks by bgrHeight/500 px per frame (3.84 px
				// for 1920) until it passes Y plus randomPath, then draws a fresh amplitude and
				// flips; the else branch rises to Y minus randomPath the same way.
				if(bird.ismPathBoolean())
				{
					if(bird.getbTransY()<bird.getY()+bird.getRandomPath())
					{
						bird.setbTransY(posY+=(bgrHeight/500.0f));
						if(bird.getbTransY()>bird.getY()+bird.getRandomPath())
						{
							bird.setRandomPath(bgrHeight/32+random.nextInt(bgrHeight/32));
							bird.setmPathBoolean(false);
						}
					}
				}
				else if(bird.getbTransY()>bird.getY()-bird.getRandomPath())
				{
					bird.setbTransY(posY-=(bgrHeight/500.0f));
					if(bird.getbTransY()<bird.getY()-bird.getRandomPath())
					{
						bird.setRandomPath(bgrHeight/32+random.nextInt(bgrHeight/32));
						bird.setmPathBoolean(true);
					}
				}
				
				break;
			case 1:
				
				posX=bird.getbTransX();
				posY=bird.getbTransY();
				
				bird.setbTransX(posX-=transspeed);
				// Respawn off the right edge: with w 1080 and an 80 px bitmap, x becomes 1240,
				// back in view after 14 frames at 12 px per frame.
				if(bird.getbTransX()<-bird.getmBitmap().getWidth())
				{
					bird.setFirstXRangeStart(w+bird.getmBitmap().getWidth());
					bird.setFirstYRangeStart(random.nextInt(bgrHeight/4));
					bird.setbTransX(bird.getFirstXRangeStart()+bird.getmBitmap().getWidth());
					bird.setbTransY(bird.getFirstYRangeStart());
					bird.setY(bird.getFirstYRangeStart());
					bird.setTransspeed(random.nextInt(5));
				}
				
				if(bird.ismPathBoolean())
				{
					if(bird.getbTransY()<bird.getY()+bird.getRandomPath())
					{
						bird.setbTransY(posY+=(bgrHeight/500.0f));
						if(bird.getbTransY()>bird.getY()+bird.getRandomPath())
						{
							bird.setRandomPath(bgrHeight/32+random.nextInt(bgrHeight/32));
							bird.setmPathBoolean(false);
						}
					}
				}
				else if(bird.getbTransY()>bird.getY()-bird.getRandomPath())
				{
					bird.setbTransY(posY-=(bgrHeight/500.0f));
					if(bird.getbTransY()<bird.getY()-bird.getRandomPath())
					{
						bird.setRandomPath(bgrHeight/32+random.nextInt(bgrHeight/32));
						bird.setmPathBoolean(true);
					}
				}
				
				break;
				
			}
			
			}
			
			
				
			// While touch is set, each frame is mirrored horizontally into a new bitmap, pairing
			// with the leftward flight birdTouch assigns.
			switch(bird.getmFlyStep())
			{
			case 0:
				frameId=R.drawable.bat_0;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
			case 1: 
				frameId=R.drawable.bat_1;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
			case 2:
				frameId=R.drawable.bat_2;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
			case 3:
				frameId=R.drawable.bat_3;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
			case 4: 
				frameId=R.drawable.bat_4;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
			case 5: 
				frameId=R.drawable.bat_5;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
			case 6: 
				frameId=R.drawable.bat_6;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
			case 7: 
				frameId=R.drawable.bat_7;
				if(bird.isTouch())
				{
				 bird.setMatrix( new Matrix());
				 bird.getMatrix().setScale(-1f, 1f);
				bird.setmBitmap(Bitmap.createBitmap(_bitmapCache.get(frameId), 0, 0, bitmapWidth, bitmapHeight, bird.getMatrix(), false));
				}
				else {
					bird.setmBitmap(_bitmapCache.get(frameId));
				}
				break;
				
			}
			
			
			// Clears the mirror scale so the matrix carries only the translation to the bat's
			// position.
			bird.getMatrix().reset();
			
			// The drawn position becomes the hit rectangle's origin for the next birdTouch.
			bird.setFirstXRangeStart(bird.getbTransX());
			bird.setFirstYRangeStart(bird.getbTransY());
			bird.getMatrix().postTranslate(bird.getFirstXRangeStart(), bird.getFirstYRangeStart());
			c.drawBitmap(bird.getmBitmap(), bird.getMatrix(), null);
			
			
			
			// Steps 0 to 7 cycle through all eight frames.
			bird.setmFlyStep(bird.getmFlyStep()+1);
			
			bird.setFirstXRangeEnd( bird.getFirstXRangeStart()+bird.getmBitmap().getWidth());
			bird.setFirstYRangeEnd( bird.getFirstYRangeStart()+bird.getmBitmap().getHeight());
			
			
			if(bird.getmFlyStep()>=8)
			{
				bird.setmFlyStep(0);
			}
		
		}
	
		
	}
	
	
	/**
	 * After this, bats still hold recycled frames until birdDraw looks frames up again, so
	 * fillBitmapCache must run before drawing resumes; mirrored copies are not in the cache and
	 * are not recycled here.
	 */
	public void recycleBitmaps() 
    {
		for (Map.Entry<Integer, Bitmap> entry : _bitmapCache.entrySet()) {
		    entry.getValue().recycle();
		    
		}
		_bitmapCache.clear();
    }
}
