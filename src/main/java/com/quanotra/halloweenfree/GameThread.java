package com.quanotra.halloweenfree;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

class GameThread extends Thread {

	/**
	 * Time in between drawing the frames needed to achieve the desired frame
	 * rate (in FPS)
	 */
	private static final int DESIRED_PERIOD_BETWEEN_FRAMES_MS = 40;

	/** Desired Frames Per Second (FPS) */
	private static final int DESIRED_FPS = (1000 / DESIRED_PERIOD_BETWEEN_FRAMES_MS);

	long timePrev = 0;
	long timeNow = 0;
	long timeDelta = 0;
	long timePrevFrame = 0;
	int frameCount = 0;

	/** Running state */
	private volatile boolean run = false;

	private SurfaceHolder surfaceHolder;
	wallpaper.UdaipurEngine engine;

	public GameThread(SurfaceHolder surfaceHolder, wallpaper.UdaipurEngine engine) {

		this.surfaceHolder = surfaceHolder; // surfaceHolder to lock the surface

		this.engine = engine;
	}

	/**
	 * Set the desired state of the thread.
	 * 
	 * @param run
	 *            true if the thread should be running
	 */
	public void setRunning(boolean run) {
		this.run = run;
	}

	/**
	 * @return the surfaceHolder
	 */
	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	@Override
	public void run() {
		Canvas c;
		
		long startTime;

		while (run) {
			
			// Uptime is used, so time spent blocked in lockCanvas or the draw counts toward the
			// frame budget.
			startTime = SystemClock.uptimeMillis();
			
			c = null;
			try {
				c = surfaceHolder.lockCanvas(null);
				// Holding the holder lock while drawing keeps other code that synchronizes on it
				// from changing the surface mid-frame.
				synchronized (surfaceHolder) {
					// lockCanvas returns null when the surface is not ready
					if (c != null) {
						Renderer renderer = engine.renderer;
						if (renderer != null) {
							renderer.onDraw(c);
						}
					} 
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				// The canvas is posted only if the lock succeeded; unlocking a null canvas would
				// throw.
				if (c != null) {
					try {
						surfaceHolder.unlockCanvasAndPost(c);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					// The thread sleeps only while visible, so when hidden the loop spins without
					// a pause. A draw that runs over 40 ms gives a sleep of 0.
					if(engine.visible) {
						long sleepTime = DESIRED_PERIOD_BETWEEN_FRAMES_MS - (SystemClock.uptimeMillis() - startTime);
						try {
							GameThread.sleep(Math.max(sleepTime,0));
						} catch (InterruptedException e) {
								e.printStackTrace();
						}
					}
				}
			}
			
		}

	}
	
}
