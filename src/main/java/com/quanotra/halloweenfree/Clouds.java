package com.quanotra.halloweenfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

public class Clouds {

	public float scale = 1;
	public boolean IsActive = true;
	public float globalSpeed = 2;  // multiplier for movement speed

    // Renderer that owns this cloud.
    public Renderer renderer;
	
    float rotationSpeed = 1;

	float xPos = 150;	// starting X position of this cloud
	float xSpeed = 0;	// speed modifier for this cloud. will determine direction and speed.
	
	float yPos = 0;		// starting Y position of this cloud
	float ySpeed = 1;	// speed modifier for this cloud. will determine direction and speed.
	
	private double mWidth= 400;		// width of the drawing area
	private double mHeight= 800;	// height of the drawing area	
	private Matrix matrix;
	
	Bitmap bitmap;
	Bitmap drawObject;
	Random mRandom;

	public Clouds(Renderer renderer, Bitmap bitmap)
	{		
		this.bitmap = bitmap;
		matrix=new Matrix();

		mWidth = Renderer.WIDTH;
		mHeight = Renderer.HEIGHT;

		mRandom = new Random();
			
		Randomize();

		this.renderer = renderer;
	}

	public void Randomize()
	{
		scale = 1;
		
		ySpeed = scale *  0;  // this never changes.
		// Horizontal speed is picked from 0.25 to 0.5 pixels per frame before globalSpeed is
		// applied.
		xSpeed = (float) ((0.25 + Math.random()*0.25) * scale);  // increase the number based on scale.
		
		drawObject = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*scale), (int)(bitmap.getHeight()*scale), true);  // resize the original bitmap to the new scaled size.

		// Start just off the left side of the screen
		xPos = -drawObject.getWidth();
		
		// Height is taken from Renderer.HEIGHT in the constructor; nextInt throws if HEIGHT is
		// below 4, because the quarter becomes zero.
		yPos = mRandom.nextInt((int)(mHeight/4));  // Use the top quarter of the height
	}
	
	public void SetSpeed(float f) {
		
		// With f = 0 the multiplier is 1.0 and with f = 2 it is 4.0, so the cloud moves at 1 to 4
		// times its base speed.
		globalSpeed = (float) (f * 1.5 + 1.0);  // Higher f multiplies higher.
	}	

	void draw(Canvas canvas, float f)
	{
		canvas.save();
		
		yPos = (yPos + ySpeed * globalSpeed);
		xPos = (xPos + xSpeed * globalSpeed);

		// Did we move fully off the screen to right?
		if (xPos > (Renderer.bgrwidth+50.0)) {
			Randomize();  // reset the cloud to a new location.
		}

		// Make the vector movement calculations
		matrix.reset();
		// f is a horizontal offset added only when drawing, so xPos itself stays in background
		// coordinates.
		matrix.preTranslate(xPos + f, yPos);

		// Draw the bitmap
		canvas.drawBitmap(drawObject, matrix, null);
		canvas.restore();
	}

}
