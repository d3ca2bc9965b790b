/*
 * Live wallpaper service whose engine runs a GameThread while it is visible and delegates drawing
 * and touch input to a Renderer. Visibility changes start a new thread and stop and join the old
 * one. A surface size change replaces the renderer with one sized to the new surface.
 */
package com.quanotra.halloweenfree;

import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class wallpaper extends WallpaperService
{

	static final int FRAME = 40; 


	private final Handler mHandler = new Handler();



	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("on wallpaper service on create", "Noraml method");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("on wallpaper service on destroy", "Noraml  method");
	}



	public Engine onCreateEngine() {  
		Log.i("on wallpaper service on create engine ", "Noraml method");
		// Each call returns a fresh engine, so a preview and the active wallpaper each keep their
		// own thread and renderer.
		return new UdaipurEngine();
	}



	public class UdaipurEngine extends Engine{  

		public boolean visible;
		private GameThread thread;

		public Renderer renderer;



		float mmPixel = 0;

		UdaipurEngine(){
		}



		public void onCreate(SurfaceHolder surfaceHolder){
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			Log.i("on wallpaper engine on create  ", "Noraml method");
		}



		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}


		/**
		 * Releases the renderer and drops the reference, then clears any callbacks still posted
		 * for the thread; exceptions are caught and printed so teardown never throws.
		 */
		public void onDestroy(){
			super.onDestroy();
			try{

				if(this.renderer != null) {
					renderer.Destroy();
					Log.i("on wallpaper engine on destry  ", "Noraml method");
					this.renderer.init();
					this.renderer = null;
				}
				mHandler.removeCallbacks(this.thread); 
				Runtime.getRuntime().gc();
				System.gc();  

 			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}



		public void onVisibilityChanged(boolean visible){ 
			this.visible = visible;

			if(visible) 
			{
				
				// A new GameThread is made on each show, since a finished thread cannot be started
				// again.
				this.thread = new GameThread(this.getSurfaceHolder(), this);
				this.thread.setRunning(true);
				this.thread.start();
				// When the static broadcastOnOff flag is set, the static onBroadcast hook runs
				// every time the wallpaper becomes visible.
				if(Renderer.broadcastOnOff)
				{
					Renderer.onBroadcast();	
				}
			

			     }

			else 
			{

				// Clears the running flag, then joins until the thread really exits, retrying
				// after interrupts so drawing stops before the surface can go away.
				this.thread.setRunning(false);
				boolean retry = true;
				while(retry)
				{
					try 
					{

						this.thread.join();
						retry = false;

 					} 
		
					catch (InterruptedException e) 
					{

					}
				}

                mHandler.removeCallbacks(this.thread);
                
		     }
				 
		} 



		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
			super.onSurfaceChanged(holder, format, width, height);
			Log.i("on wallpaper engine on surface changed  ", "Noraml method");
			// The old renderer is destroyed before the new one is built with the new width and
			// height, so two renderers are never kept at once.
			Renderer r = this.renderer;
			this.renderer = null;
			if(r != null)
				r.Destroy();

			this.renderer = new Renderer(getApplicationContext(), width, height, true);

			
		}



		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			Log.i("on wallpaper engine on surface createted  ", "Noraml method");


		}



		public void onSurfaceDestroyed(SurfaceHolder holder) { 
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			// Repeats the stop-and-join from the hidden case, since the thread must finish drawing
			// before the surface is released.
			this.thread.setRunning(false);
			boolean retry = true;
			while(retry)
			{
				try {
					this.thread.join();
					retry = false;
				} catch (InterruptedException e) {

				}
			}
			mHandler.removeCallbacks(this.thread);
			Log.i("on wallpaper engine on surface destroyed  ", "Noraml method");

		} 


		public void onTouchEvent(MotionEvent event){

			// Touches that arrive before the first onSurfaceChanged, or after onDestroy, find no
			// renderer and are skipped.
			if(this.renderer != null)
				this.renderer.onTouch(event);  
			super.onTouchEvent(event);
		}

		 
	}
 
}
