/*
 * Draws an animated, sideways-scrolling haunted-house scene onto a Canvas each frame, from decoded
 * bitmaps and lists of moving particles. A change to any preference sets image_load and scaling.
 * The next onDraw then decodes bitmaps for the chosen settings, scales them to the screen, seeds
 * leaves and draws every layer with the shared scroll offset. Touch events pass through a gesture
 * detector that scrolls the scene or shows a banner, and they can also open the gate or spawn
 * leaves; onBroadcast adds blood trails. Most state is static and shared by all instances, and the
 * particle lists are guarded by two lock objects.
 */
package com.quanotra.halloweenfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registered on the preference file in the constructor, so any saved setting change takes effect
 * on the next frame.
 */
public class Renderer implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static boolean RainOnOffPref;
	public static boolean LightOnOffPref;
	public static boolean BatOnOffPref;
	private static int LightPref;
	private static int StylePref;
	/**
	 * Passed to bird.birdAdd on each reload; the default 4 matches the default read in
	 * onSharedPreferenceChanged.
	 */
	private static int BatPreference = 4;
	private static int ColorPref;
	/**
	 * Either 0 or 1, set by select_background; chooses which bitmap background_load decodes.
	 */
	private static int mBackground;
	/**
	 * Either 0 or 1, set by select_foreground; only 0 loads the window bitmaps, so every window
	 * draw and scale checks mForeground == 0.
	 */
	private static int mForeground;
	public static boolean cloud_on_off;
	/**
	 * Keys 0 to 2, filled by blood_image_load and read by createTouchMove.
	 */
	private static HashMap<Integer, Bitmap> _blood_trails = new HashMap<Integer, Bitmap>();
	/**
	 * Alpha of the light layer, stepped each frame in onDraw; it starts at 0, so the first ramp
	 * climbs from 0 rather than 100.
	 */
	private static int mAlpha;

	public static boolean ghost_on;
	private static Bitmap bgr = null;
	private static Bitmap back = null;
	private static Bitmap ghost = null;
	private static Bitmap light = null;
	/**
	 * Direction of the light's alpha ramp: true climbs toward 255, false falls toward 100.
	 */
	private static boolean light_opacity = true;
	/**
	 * Set when a touch starts the gate cycle; gate_draw clears it once gate_on is false, so the
	 * light flickers only during the cycle.
	 */
	private static boolean light_opacity_random = false;
	private static Bitmap gate = null;
	static boolean bloodSpriteFlag = false;

	private static Bitmap hand = null;
	private static Bitmap window_right = null;
	private static Bitmap window_middle = null;
	private static Bitmap window_left = null;
	private static Bitmap window_down = null;
	private static final Paint paintText = new Paint();
	/**
	 * Static copies of the size, so the static createTouchMove and onBroadcast can use them
	 * without an instance; set by the constructor and init.
	 */
	static int WIDTH;
	static int HEIGHT;
	/**
	 * Width of the background as decoded, before scaling; it gives the x range for raindrops, so
	 * it must be above 0 before rain is spawned.
	 */
	static int bgrwidth;
	/**
	 * Width of the background after scaling, passed to the bird each frame.
	 */
	private static int bgrW;
	private static Rect bounds = new Rect();
	private static List<Rain> rainList = new ArrayList<Rain>();
	private static Bitmap rain = null;
	/**
	 * Zero-length arrays used only as lock objects: RAIN_MUTEX guards rainList, and TOUCH_MUTEX
	 * guards the blood and leaf lists that touch and broadcast code add to while onDraw walks
	 * them.
	 */
	private static final byte[] RAIN_MUTEX = new byte[0];
	private static final byte[] TOUCH_MUTEX = new byte[0];
	/**
	 * Blood trails still moving; inactive ones are moved to mInvisibleMoveMap and removed after
	 * the draw loop.
	 */
	private static List<Blood> mMoveMap = new ArrayList<Blood>();
	private Bird bird;
	
	private static Random mRandom = new Random();
	private static int L_x;
	private static int L_y;
	private static int tx;
	private static int ty;
	private static Resources res;
	private static List<Blood> mInvisibleMoveMap = new ArrayList<Blood>();
	private static int shortSide;
	private static float[] mLastMovePoint;
	private static Camera camera = new Camera();
	private static Paint paint = new Paint();
	private static Matrix matrix = new Matrix();
	private static SharedPreferences mPrefs = null;
	public static Context mContext = null;
	private static BitmapFactory.Options options;
	private static BitmapFactory.Options options2;
	/**
	 * Horizontal scroll offset in pixels, clamped by onScroll between WIDTH minus the foreground
	 * width and 0; it is added to the x of every layer that scrolls with the scene.
	 */
	private static float TranslatePixel = 0;
	static boolean messageFlagVisible = false;
	private static Map<Integer, Bitmap> _falling_leaves = new HashMap<Integer, Bitmap>();
	/**
	 * Leaves spawned by touch; each is removed and cleaned up once inactive.
	 */
	private static List<AutmnTouch> mMoveMapLeaf = new ArrayList<AutmnTouch>();
	private static List<AutmnTouch> mInvisibleMoveMapLeaf = new ArrayList<AutmnTouch>();
	private BloodSprite bloodsprite;
	public static Drawable myDrawable = null;
	/**
	 * Leaves seeded when scaling runs; onDraw never removes them, it only restarts each one at a
	 * new point once inactive.
	 */
	private static List<AutmnTouch> AutmnLeaf = new ArrayList<AutmnTouch>();
	private static String text;
	private static String text1;

	public java.util.Vector<Clouds> MovingClouds;
	/**
	 * Set by a double tap inside the hit box in onDoubleTap; cleared by paidView once the banner
	 * has faded out.
	 */
	public static boolean mpaidViewBoolean = false;
	public static boolean broadcastOnOff;

	private static Bitmap fog_bitmap = null;

	private static float ghostScale;

	/**
	 * Banner alpha, lowered by paidView during its fade and reset to 255 afterwards.
	 */
	static int paidAlpha = 255;

	private static float lightX;

	private static float lightY;

	/**
	 * Static, so every Renderer shares it; it reads and writes the static scroll offset and
	 * foreground bitmap.
	 */
	private static GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is the previous x minus the current x. A 40 pixel drag to the right gives
			// -40 and moves the scene 10 pixels right; the int cast drops fractions on each event.
			int SPEED = 4;
			TranslatePixel = (int) (TranslatePixel + (-distanceX / SPEED));
			if (TranslatePixel >= 0) {
				TranslatePixel = 0;
			}
			// Clamps at the scene's right edge: with a 1440 pixel foreground on a 720 pixel screen
			// the offset stays within -720 to 0.
			if (TranslatePixel <= -back.getWidth() + WIDTH) {
				TranslatePixel = -back.getWidth() + WIDTH;
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			// The hit box spans 20.11% to 34.52% of the foreground's width, shifted by the scroll
			// offset, and 49.41% to 66.16% of its height; y needs no shift because the scene
			// scrolls only sideways.
			if (e.getX() > TranslatePixel + back.getWidth() * 0.2011f && e.getX() < TranslatePixel + back.getWidth() * 0.3452f && e.getY() > back.getHeight() * 0.4941f
					&& e.getY() < back.getHeight() * 0.6616f) {
				mpaidViewBoolean = true;
			}

			return true;
		}

	};

	/**
	 * Stores the size, builds two decode option sets and clears all particle lists. It then
	 * registers for preference changes and reads them once, so the first onDraw finds every
	 * setting filled and both load flags set.
	 */
	public Renderer(Context context, int width, int height, boolean previewMode) {
		mContext = context;
		screenW = width;
		screenH = height;
		WIDTH = width;
		HEIGHT = height;
		res = mContext.getResources();
		options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel with no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
		options.inPurgeable = true;
		options2 = new BitmapFactory.Options();
		options2.inPreferredConfig = Bitmap.Config.RGB_565;
		options2.inDither = true;
		options2.inPurgeable = true;
		// options2 always decodes at half width and height, a quarter of the pixels.
		options2.inSampleSize = 2;

		paintText.setAntiAlias(true);
		image_load = true;
		scaling = true;
		rainList.clear();
		mMoveMap.clear();
		mInvisibleMoveMap.clear();
		AutmnLeaf.clear();
		mMoveMapLeaf.clear();
		mInvisibleMoveMapLeaf.clear();
		// On screens not reported as large or xlarge, options also decodes at half size; this has
		// to be set before the first reload uses it.
		if (!isTablet(mContext)) {
			options.inSampleSize = 2;
		}
		// paidView uses the shorter screen side as the width of the banner.
		if (screenW > screenH) {
			shortSide = screenH;
		}
		else {
			shortSide = screenW;
		}
		// The start point sits off screen at -5, -5 until a spawn records one.
		mLastMovePoint = new float[] { -5, -5 };

		if (bird != null) {
			Bird tmp = bird;
			bird = null;
			tmp.recycleBitmaps();
		}
		bird = new Bird(mContext, width);

		if (bloodsprite != null) {
			BloodSprite tmp = bloodsprite;
			bloodsprite = null;
			tmp.recycleBitmaps();
		}
		bloodsprite = new BloodSprite(mContext, null, height);
		MovingClouds = new java.util.Vector<Clouds>();
		mPrefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// Calls the handler once with a null key so every preference is read before the first
		// frame; the handler ignores the key.
		onSharedPreferenceChanged(mPrefs, null);
	}

	/**
	 * Refreshes screenW and screenH from the default display. WIDTH and HEIGHT change only when
	 * init copies them, so call this before init.
	 */
	void getScreenWidthHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		display.getMetrics(dm);
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
	}

	/**
	 * Resets to the current screenW and screenH, rebuilds the bird and blood sprite, clears every
	 * particle list and sets both flags so the next onDraw decodes and scales again. Preferences
	 * are not reread here.
	 */
	public void init() {

		WIDTH = screenW;
		HEIGHT = screenH;

		mLastMovePoint = new float[] { -5, -5 };

		if (bird != null) {
			Bird tmp = bird;
			bird = null;
			tmp.recycleBitmaps();
		}
		bird = new Bird(mContext, screenW);

		if (bloodsprite != null) {
			BloodSprite tmp = bloodsprite;
			bloodsprite = null;
			tmp.recycleBitmaps();
		}
		bloodsprite = new BloodSprite(mContext, null, screenH);

		res = mContext.getResources();
		MovingClouds = new java.util.Vector<Clouds>();
		image_load = true;
		scaling = true;
		rainList.clear();
		mMoveMap.clear();
		mInvisibleMoveMap.clear();
		AutmnLeaf.clear();
		mMoveMapLeaf.clear();
		mInvisibleMoveMapLeaf.clear();
	}

	public boolean isTablet(Context context) {
		// The SDK check treats xlarge as a tablet only from API 9 on.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		// Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits, since screenLayout also
		// packs other layout flags.
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		if (Build.VERSION.SDK_INT >= 9) {
			return (xlarge || large);
		}
		else {
			return large;
		}
	}

	/**
	 * Ignored until a reload has decoded the foreground, because every hit test uses its size.
	 */
	public void onTouch(MotionEvent event) {
		int action = event.getAction();
		if (back == null) {
			return;
		}
		// Every event goes to the gesture detector first, which handles scroll and double tap; the
		// switch below acts only on the raw down.
		mGestureDetector.onTouchEvent(event);		
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				L_x = (int) event.getX();
				L_y = (int) event.getY();
				tx = L_x;
				ty = L_y;
				// gateX and gateY come from the last gate_draw, so the hit box follows the gate as
				// it slides and scrolls.
				if (tx > gateX && tx < gateX + gate.getWidth()) {
					if (ty > gateY && ty < gateY + gate.getHeight()) {
						gate_on = true;
						light_opacity_random = true;
					}
				}
				if (bird != null) {
					bird.birdTouch(tx, ty);
				}
				// A down inside the left 24.41% of the foreground's width and the top 45.41% of
				// its height spawns six extra leaves, with i running 0 to 5.
				if (L_x > TranslatePixel && L_x < back.getWidth() * 0.2441f + TranslatePixel && ty > 0 && ty < back.getHeight() * 0.4541f) {

					for (int i = 0; i <= 5; i++) {
						// x is drawn across the region's width without the scroll offset. y falls
						// from 20 up to height/5 + 19, so a 1000 pixel tall foreground gives 20 to
						// 219.
						TouchMoveExtra(mRandom.nextInt((int) (back.getWidth() * 0.2441f)), mRandom.nextInt(back.getHeight() / 5) + 20);
					}

				}
				return;

			case MotionEvent.ACTION_UP:
				return;
		}
	}

	/**
	 * Spawns one temporary leaf with a random bitmap from keys 0 to 4, so falling_leaves_image
	 * must have run; the leaf joins mMoveMapLeaf and is dropped once inactive.
	 */
	private void TouchMoveExtra(float x, float y) {

		mLastMovePoint[0] = x;
		mLastMovePoint[1] = y;
		AutmnTouch moveObject = new AutmnTouch(_falling_leaves.get(mRandom.nextInt(5)), back.getWidth(), screenH, (int) x, (int) y, screenW, 2000);
		synchronized (TOUCH_MUTEX) {
			mMoveMapLeaf.add(moveObject);
		}
	}

	/**
	 * Works like TouchMoveExtra but adds to AutmnLeaf, whose leaves are restarted instead of
	 * removed.
	 */
	private void TouchMove(float x, float y) {

		mLastMovePoint[0] = x;
		mLastMovePoint[1] = y;
		AutmnTouch moveObject = new AutmnTouch(_falling_leaves.get(mRandom.nextInt(5)), back.getWidth(), screenH, (int) x, (int) y, screenW, 2000);
		synchronized (TOUCH_MUTEX) {
			AutmnLeaf.add(moveObject);
		}
	}

	private void RainMove(float x, float y) {
		// The drop starts at a random x across bgrwidth and y 0, with variant 0 to 2; nextInt
		// throws if bgrwidth is 0.
		Rain moveObject = new Rain(mContext, rain, mRandom.nextInt(3), bgrwidth, screenH);
		moveObject.resetPosition(mRandom.nextInt(bgrwidth), 0);
		synchronized (RAIN_MUTEX) {
			rainList.add(moveObject);
		}
	}

	/**
	 * Adds three blood trails, one for each _blood_trails key 0..2. Each takes a random x across WIDTH
	 * and the given y.
	 */
	private static void createTouchMove(float x, float y, int speed_x, int speed_y) {
		mLastMovePoint[0] = x;
		mLastMovePoint[1] = y;
		for (int i = 0; i <= 2; i++) {
			// nextInt(WIDTH) throws when WIDTH is 0, and the three bitmaps must already be loaded
			// by blood_image_load.
			Blood moveObject = new Blood(_blood_trails.get(i), WIDTH, HEIGHT, mRandom.nextInt(WIDTH), (int) y, speed_x, speed_y, 2000, WIDTH);
			synchronized (TOUCH_MUTEX) {
				mMoveMap.add(moveObject);
			}
		}
	}

	/**
	 * Ghost state: alpha fades from 255 to 0 while shown, pose 0 to 4 picks anchor and rotation,
	 * and ghostUnmirrored chooses the sign of the x scale.
	 */
	int ghostAlpha;
	boolean ghostUnmirrored;
	int ghostPose;
	float ghostX, ghostY;
	int gateStage;
	/**
	 * Frames left in the current window-light phase.
	 */
	private long windowFrames = 0;
	boolean sideWindowsLit = true;
	boolean newWindowPhase = true;
	int paidTime = 0;

	GestureDetector mGestureDetector = new GestureDetector(gestureListener);
	boolean gate_on;
	/**
	 * gate_trans is how far the gate has slid left; hand_trans is the hand's downward offset while
	 * the gate closes.
	 */
	float gate_trans, hand_trans;
	float gateX, gateY;
	public static boolean image_load;
	public static boolean scaling;
	/**
	 * Hidden frames counted before the next ghost appears.
	 */
	int ghostWait = 0;
	float degrees;
	public float SETTINGS_ANIMATIONSPEED = 2f;

	/**
	 * Runs a reload when image_load is set and a rescale when scaling is set, then draws every
	 * layer at the scroll offset. Reload must come before rescale, and both before any layer,
	 * since the layers read bitmaps and sizes set there.
	 */
	public void onDraw(Canvas canvas) {
		canvas.save();
		// Order matters: background_load sets bgrwidth before rain is spawned, and
		// falling_leaves_image fills the leaf bitmaps before the scaling block seeds leaves.
		if (image_load) {

			try {
				background_load();
				foreground_load();
				blood_image_load();
				falling_leaves_image();
				// Leaves seeded before this reload are cleaned up here; the scaling block seeds
				// seven new ones.
				synchronized (TOUCH_MUTEX) {
					for (AutmnTouch mAutmnTouch: AutmnLeaf) {
						mAutmnTouch.cleanUp();
					}
					AutmnLeaf.clear();
				}				
				

				if (hand != null) {
					hand.recycle();
					hand = null;
				}
				hand = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hand, options);
				if (ghost != null) {
					ghost.recycle();
					ghost = null;
				}
				ghost = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame0, options);

				windowFrames = mRandom.nextInt(350);
				if (BatOnOffPref) {
					if (bird != null) {
						bird.recycleBitmaps();
						bird.fillBitmapCache();
					}
					try {
						bird.birdAdd(BatPreference, bgr.getWidth(), bgr.getHeight());
					}
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				// The blood sprite is rebuilt with the current decode options, so a changed sample
				// size applies to it too.
				if (bloodsprite != null) {
					BloodSprite tmp = bloodsprite;
					bloodsprite = null;
					tmp.recycleBitmaps();
					bloodsprite = new BloodSprite(mContext, null, screenH);
					bloodsprite.loadResourcesWorker(options);
				}
				if (cloud_on_off) {
					if (fog_bitmap != null) {
						fog_bitmap.recycle();
						fog_bitmap = null;
					}
					fog_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cloudmrng_2, options);
					MovingClouds.clear();
					// Eleven clouds, with i running 0 to 10, share one fog bitmap.
					for (int i = 0; i <= 10; i++) {
						Clouds cloud = new Clouds(this, fog_bitmap);
						cloud.SetSpeed(SETTINGS_ANIMATIONSPEED);
						MovingClouds.add(cloud);
					}
				}
				// The raindrop bitmap is dropped on every reload and decoded again only when rain
				// is on; 151 drops follow, with i running 0 to 150.
				if (rain != null) {
					rain.recycle();
					rain = null;
				}
				if (RainOnOffPref) {
					rain = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.raindrop, options);
					synchronized (RAIN_MUTEX) {
						for (Rain r : rainList) {
							r.cleanup();
						}
						rainList.clear();
					}
					for (int i = 0; i <= 150; i++) {

						RainMove(mRandom.nextInt(bgrwidth), -rain.getHeight());
					}
				}
				if (myDrawable != null) {
					myDrawable = null;
				}
				myDrawable = res.getDrawable(R.drawable.haunted_house);
				if (LightOnOffPref) {
					if (light != null) {
						light.recycle();
						light = null;
					}
					// The light is decoded without options, at full size, and later stretched to
					// the scene by the scaling block; a LightPref other than 0 or 1 leaves light
					// null.
					switch (LightPref) {
						case 0:
							try {
								light = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lt1);
							}
							catch (Exception e) {
								Log.e("Error", "Exception loading drawable");
							}
							break;
						case 1:
							try {
								light = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lt2);
							}
							catch (Exception e) {
								Log.e("Error", "Exception loading drawable");
							}
							break;
						default:
							break;
					}
					lightX = 0;
					lightY = 0;
				}
				color_style();
			}
			catch (Exception e) {
				Log.e("Error", "Exception loading drawable");
			}
			catch (OutOfMemoryError e) {
				// On OutOfMemoryError the preferences are read again into the static fields.
				onSharedPreferenceChanged(mPrefs, null);
				e.printStackTrace();
			}
			// Cleared even after a failure, so a decode that throws is not retried on every frame.
			image_load = false;
		}
		// Landscape scales every bitmap to exactly the screen and resets the scroll. Portrait
		// keeps the decoded width and stretches only the height, so the scene is wider than the
		// screen and can scroll. Exceptions are swallowed and scaling is cleared either way.
		if (scaling) {
			try {
				if (screenW > screenH) {
					TranslatePixel = 0;
					loadBack();
				}
				else {
					loadBackground();
				}
				ghostPose = mRandom.nextInt(5);
				ghostAlpha = 255;
				ghostScale = 0.00f;
				ghostWait = 0;
				// bgrW is read after scaling, unlike bgrwidth.
				bgrW = bgr.getWidth();
				for (int i = 0; i <= 6; i++) {
					TouchMove(mRandom.nextInt((int) (back.getWidth() * 0.2441f)), mRandom.nextInt(back.getHeight() / 5) + 20);
				}
			}
			catch (Exception e) {
			}
			scaling = false;
		}
		// Layers are drawn back to front: background, clouds, foreground, board text, windows,
		// bats, light, ghost, gate, banner, rain, blood sprite, blood trails, then leaves.
		canvas.drawBitmap(bgr, TranslatePixel, 0, null);
		if (cloud_on_off) {
			int length = MovingClouds.size();
			for (int i = 0; i < length; i++) {
				Clouds cloud = MovingClouds.get(i);
				cloud.draw(canvas, TranslatePixel);
			}
		}
		canvas.drawBitmap(back, TranslatePixel, 0, null);
		write_On_Board(canvas);
		if (mForeground == 0) {
			// The window lights switch between two pairs. Each phase lasts a random 100 to 599
			// frames, counted down in windowFrames.
			if (newWindowPhase) {
				windowFrames = mRandom.nextInt(500) + 100;
				newWindowPhase = false;
			}
			if (sideWindowsLit) {
				canvas.drawBitmap(window_right, back.getWidth() - back.getWidth() * 0.3554f + TranslatePixel, back.getHeight() * 0.270f, null);
				canvas.drawBitmap(window_left, back.getWidth() - back.getWidth() * 0.4200f + TranslatePixel, back.getHeight() * 0.280f, null);
				windowFrames--;
				if (windowFrames <= 0) {
					sideWindowsLit = false;
					newWindowPhase = true;
				}
			}
			else {

				canvas.drawBitmap(window_middle, back.getWidth() - back.getWidth() * 0.3906f + TranslatePixel, back.getHeight() * 0.150f, null);
				canvas.drawBitmap(window_down, back.getWidth() * 0.6586f + TranslatePixel, back.getHeight() * 0.4856f - window_down.getHeight(), null);
				windowFrames--;
				if (windowFrames <= 0) {
					sideWindowsLit = true;
					newWindowPhase = true;
				}
			}
		}
		if (BatOnOffPref) {
			birdEffect(canvas);
		}
		if (LightOnOffPref) {
			// While the gate cycles, the light alpha is random in 0 to 254 each frame. Otherwise
			// it swings between 100 and 255 in steps of 2, so from 100 it reaches 255 after 78
			// frames (256, clamped).
			if (light_opacity_random) {
				mAlpha = mRandom.nextInt(255);
			}
			else if (light_opacity) {
				mAlpha = mAlpha + 2;
				if (mAlpha >= 255) {
					mAlpha = 255;
					light_opacity = false;
				}
			}
			else {
				mAlpha = mAlpha - 2;
				if (mAlpha <= 100) {
					mAlpha = 100;
					light_opacity = true;
				}
			}
			paint.reset();
			paint.setAlpha(mAlpha);
			canvas.drawBitmap(light, lightX + TranslatePixel, lightY, paint);
		}
		// The pose sets the ghost's anchor and rotation; it is picked anew on every hidden frame
		// and held while the ghost shows.
		switch (ghostPose) {
			case 0:
				// screenW / 2 is integer division, so odd sizes round down before the float store.
				ghostX = screenW / 2;
				ghostY = screenH / 2;
				ghostUnmirrored = false;
				degrees = 45;
				break;
			case 1:
				ghostX = screenW / 2;
				ghostY = screenH / 2;
				ghostUnmirrored = true;
				degrees = 315;
				break;
			case 2:
				ghostX = screenW / 2;
				ghostY = screenH / 4;
				ghostUnmirrored = false;
				degrees = 0;
				break;
			case 3:
				ghostX = screenW / 2;
				ghostY = screenH / 4;
				ghostUnmirrored = true;
				degrees = 0;
				break;

			case 4:
				ghostX = screenW / 4;
				ghostY = screenH / 2;
				ghostUnmirrored = true;
				degrees = 0;
				break;

			default:
				break;
		}
		// Each shown frame grows the scale by 0.02 and drops alpha by 3, so from 255 the ghost
		// lasts 85 frames and reaches scale 1.7 before hiding.
		if (ghost_on) {
			ghostScale += 0.02f;
			ghostAlpha -= 3;
			if (ghostAlpha <= 0) {
				ghostAlpha = 0;
				ghostScale = 0.00f;
				ghost_on = false;
			}
			paint.reset();
			matrix.reset();
			canvas.save();
			canvas.translate(ghostX, ghostY);
			canvas.rotate(degrees);
			if (ghostUnmirrored) {
				canvas.scale(ghostScale, ghostScale);
			}
			else {
				// A negative x scale mirrors the ghost about its anchor.
				canvas.scale(-ghostScale, ghostScale);
			}
			paint.setAlpha(ghostAlpha);
			// Applies the shared Camera's current transform; save and restore bracket it, so the
			// camera is left as found.
			camera.save();
			camera.getMatrix(matrix);
			canvas.concat(matrix);
			camera.restore();
			// Drawn at the translated origin, so the ghost rotates and scales about its top-left
			// corner.
			canvas.drawBitmap(ghost, 0, 0, paint);
			canvas.restore();
		}
		else {

			ghostAlpha = 255;
			ghostPose = mRandom.nextInt(5);
			// The post-increment compares the old count, so the ghost returns on the 102nd hidden
			// frame.
			if (ghostWait++ > 100) {
				ghost_on = true;
				ghostWait = 0;
			}
		}
		gate_draw(canvas);
		if (mpaidViewBoolean) {
			paidView(canvas);
		}
		if (RainOnOffPref) {
			synchronized (RAIN_MUTEX) {
				for (Rain r : rainList) {
					r.draw(canvas, mRandom.nextInt(bgrwidth));
				}
			}
		}
		if (bloodSpriteFlag) {
			bloodsprite.draw(canvas, TranslatePixel);
		}

		// Inactive trails are collected and removed after the loop, since removing from a list
		// inside its own for-each would throw ConcurrentModificationException.
		synchronized (TOUCH_MUTEX) {
			for (Blood moveObject : mMoveMap) {

				moveObject.doDraw(camera, matrix, canvas, paint);
				moveObject.moving();
				if (!moveObject.isActive())
					mInvisibleMoveMap.add(moveObject);
			}
			for (Blood invisible : mInvisibleMoveMap) {
				mMoveMap.remove(invisible);
				invisible.cleanUp();
			}
			if (mInvisibleMoveMap.iterator().hasNext()) {
				mInvisibleMoveMap.clear();
			}
		}

		synchronized (TOUCH_MUTEX) {
			// Seeded leaves restart at a random point in the same region used by touch spawns, so
			// their count stays fixed.
			for (AutmnTouch moveObject : AutmnLeaf) {
				moveObject.doDraw(camera, matrix, canvas, paint);
				moveObject.moving(0, 0);
				if (!moveObject.isActive()) {
					moveObject.newPoint(mRandom.nextInt((int) (back.getWidth() * 0.2441f)), mRandom.nextInt(back.getHeight() / 5) + 20);
				}
			}
		}

		synchronized (TOUCH_MUTEX) {
			for (AutmnTouch moveObject : mMoveMapLeaf) {
				moveObject.doDraw(camera, matrix, canvas, paint);
				moveObject.moving(0, 0);
				if (!moveObject.isActive())
					mInvisibleMoveMapLeaf.add(moveObject);
			}
			for (AutmnTouch invisible : mInvisibleMoveMapLeaf) {
				mMoveMapLeaf.remove(invisible);
				invisible.cleanUp();
			}
			if (mInvisibleMoveMapLeaf.iterator().hasNext()) {
				mInvisibleMoveMapLeaf.clear();
			}
		}
		canvas.restore();
	}

	/**
	 * The angle a is 0.01 times offset times sin(5t plus offset times pi). With offset 1 and t 0.1
	 * that is 0.01 times sin(0.5 plus pi), about -0.0048. The given matrix is changed in place and
	 * returned.
	 */
	public Matrix Sway(Matrix m, double t, Bitmap b, float offset) {
		// increment angular variable:
		float a = (float) (0.01f * offset * Math.sin(5.0 * t + offset * Math.PI));

		// now transform the matrix:
		m.preRotate(a, b.getWidth(), (b.getHeight() / 2));

		m.setSkew(a, -0.5f * a, 0, b.getHeight() / 2f);

		return m;
	}

	/**
	 * Draws the banner across the shorter screen side, from half to three quarters of the screen
	 * height. It stays unchanged for the first 101 frames, then loses 2 alpha per frame; from 255
	 * it reaches -1 after 128 frames, which resets the counters and hides it.
	 */
	public void paidView(Canvas canvas) {
		if (myDrawable != null) {

			myDrawable.setBounds(0, screenH / 2, shortSide, screenH / 2 + screenH / 4);
			if (paidTime++ > 100) {
				paidAlpha = paidAlpha - 2;
				myDrawable.setAlpha(paidAlpha);
				if (paidAlpha <= 0) {
					mpaidViewBoolean = false;
					paidAlpha = 255;
					paidTime = 0;
				}
			}
			myDrawable.draw(canvas);
		}
	}

	private void falling_leaves_image() {
		if (_falling_leaves != null) {
			_falling_leaves.clear();
		}
		_falling_leaves.put(0, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_1, options));
		_falling_leaves.put(1, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_2, options));
		_falling_leaves.put(2, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_3, options));
		_falling_leaves.put(3, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_4, options));
		_falling_leaves.put(4, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_5, options));
	}

	/**
	 * text and text1 are set by color_style at the end of a reload, so a reload must have got that
	 * far first. A first line of 6 or more characters, or a second of 8 or more, uses screenH /
	 * 27, otherwise screenH / 20; a 1280 pixel screen gives 47 or 64 by integer division.
	 */
	private void write_On_Board(Canvas canvas) {
		paintText.getTextBounds(text, 0, text.length(), bounds);
		if (text.length() >= 6) {
			paintText.setTextSize(screenH / 27);
		}
		else {
			paintText.setTextSize(screenH / 20);
		}
		canvas.drawText(text, back.getWidth() * 0.22f + TranslatePixel, back.getHeight() * 0.54f, paintText);
		if (text1.length() >= 8) {
			paintText.setTextSize(screenH / 27);
		}
		else {
			paintText.setTextSize(screenH / 20);
		}
		canvas.drawText(text1, back.getWidth() * 0.21f + TranslatePixel, back.getHeight() * 0.62f, paintText);
	}

	/**
	 * StylePref 0 or 1 picks a typeface from the assets, and ColorPref 0 to 8 picks a colour; any
	 * other value keeps the previous setting. It also rereads both board lines with their
	 * defaults.
	 */
	private void color_style() {
		switch (StylePref) {
			case 0:
				paintText.setStyle(Paint.Style.FILL);
				paintText.setAntiAlias(true);
				paintText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Gypsy Curse.ttf"));
				break;
			case 1:
				paintText.setStyle(Paint.Style.FILL);
				paintText.setAntiAlias(true);
				paintText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Zombie_Holocaust.ttf"));
				break;
		}
		switch (ColorPref) {
			case 0:
				paintText.setColor(Color.LTGRAY);
				break;
			case 1:
				paintText.setColor(Color.rgb(139, 134, 130));
				break;
			case 2:
				paintText.setColor(Color.rgb(255, 192, 203));
				break;
			case 3:
				paintText.setColor(Color.rgb(143, 188, 143));
				break;
			case 4:
				paintText.setColor(Color.rgb(127, 255, 212));
				break;
			case 5:
				paintText.setColor(Color.rgb(220, 20, 60));
				break;
			case 6:
				paintText.setColor(Color.rgb(139, 69, 19));
				break;
			case 7:
				paintText.setColor(Color.rgb(192, 192, 192));
				break;
			case 8:
				paintText.setColor(Color.rgb(255, 255, 255));
				break;
			default:
				break;
		}
		text = mPrefs.getString("edittext", "Double Tap To");
		text1 = mPrefs.getString("edittext1", "Go Inside");
	}

	/**
	 * Screen size held by this instance; getScreenWidthHeight refreshes it, and init copies it to
	 * the static WIDTH and HEIGHT.
	 */
	int screenW;
	int screenH;

	/**
	 * Static synchronized, so calls lock on the class and need no instance. Turns on the blood
	 * sprite and adds three trails at y 0 with an x speed of -1 or -2 and a y speed of 0.
	 */
	public static synchronized void onBroadcast() {
		BloodSprite.messageFlag = true;
		bloodSpriteFlag = true;
		createTouchMove(mRandom.nextInt(WIDTH), 0, -(mRandom.nextInt(2) + 1), 0);
	}

	/**
	 * Keys 0 to 2 match the loop in createTouchMove; a throw is logged and leaves the map partly
	 * filled.
	 */
	private void blood_image_load() {
		try {
			if (_blood_trails != null) {
				_blood_trails.clear();
			}
			_blood_trails.put(0, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blood_trail_01, options));
			_blood_trails.put(1, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blood_trail_02, options));
			_blood_trails.put(2, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blood_trail_03, options));
		}
		catch (Exception e) {
			Log.e("Error", "Exception loading drawable");
		}
	}

	public final static String SHARED_PREFS_NAME = "wallpaperpreference";

	/**
	 * Slides the gate and draws the hand while gate_on is set, then always draws the gate and
	 * stores its position for the touch hit test.
	 */
	private void gate_draw(Canvas canvas) {

		matrix.reset();
		if (gate_on) {
			// gateStage 0 slides the gate open by 0.5% of the screen width per frame, up to the gate's
			// width. gateStage 1 slides it closed while the hand rises, then clears gate_on.
			switch (gateStage) {
				case 0:
					// On a 720 pixel wide landscape screen the gate is 288 pixels wide and moves
					// 3.6 pixels per frame, so opening takes 80 frames.
					gate_trans += screenW * 0.005f;
					if (gate_trans > gate.getWidth()) {
						gate_trans = gate.getWidth();
						gateStage = 1;
						hand_trans = 0;
					}
					break;
				case 1:
					gate_trans -= screenW * 0.005f;
					if (gate_trans < 0) {
						gate_trans = 0;
						gateStage = 0;
						gate_on = false;
					}
					// The hand's top starts at screenH minus its height and moves down by 0.2% of
					// the screen width per frame, jumping back once it passes its own height.
					hand_trans += screenW * 0.002f;
					if (hand_trans > hand.getHeight()) {
						hand_trans = 0;
					}
					canvas.drawBitmap(hand, back.getWidth() - back.getWidth() * 0.3906f + TranslatePixel, screenH - hand.getHeight() + hand_trans, null);

					break;

				default:
					break;
			}
		}
		else {
			light_opacity_random = false;
		}

		// The gate's rest x is the middle of the background plus the scroll; sliding moves it left
		// by gate_trans.
		gateX = bgr.getWidth() / 2 + TranslatePixel - gate_trans;
		gateY = screenH - gate.getHeight();
		matrix.postTranslate(gateX, gateY);
		canvas.drawBitmap(gate, matrix, null);
	}

	private void birdEffect(Canvas canvas) {
		bird.birdDraw(canvas, bgrW, screenW);
	}

	/**
	 * Portrait scaling: bgr and back keep bgr's decoded width with the screen height, and the
	 * light matches them; gate, hand and windows stay at decoded size.
	 */
	private void loadBackground() {
		try {
			bgr = Bitmap.createScaledBitmap(bgr, bgr.getWidth(), screenH, false);
			back = Bitmap.createScaledBitmap(back, bgr.getWidth(), screenH, false);
			if (LightOnOffPref) {
				light = Bitmap.createScaledBitmap(light, bgr.getWidth(), screenH, false);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Landscape scaling to fixed fractions of the screen: on 1280 by 720 the gate is 512 by 288,
	 * the hand 256 by 288, and the windows 25 or 32 pixels wide.
	 */
	private void loadBack() {
		try {
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, false);
			back = Bitmap.createScaledBitmap(back, screenW, screenH, false);
			gate = Bitmap.createScaledBitmap(gate, (int) (screenW * 0.4f), (int) (screenH * 0.4f), false);
			if (mForeground == 0) {
				window_middle = Bitmap.createScaledBitmap(window_middle, (int) (screenW * 0.02f), (int) (screenH * 0.08f), false);
				window_left = Bitmap.createScaledBitmap(window_left, (int) (screenW * 0.02f), (int) (screenH * 0.06f), false);
				window_right = Bitmap.createScaledBitmap(window_right, (int) (screenW * 0.02f), (int) (screenH * 0.07f), false);
				window_down = Bitmap.createScaledBitmap(window_down, (int) (screenW * 0.025f), (int) (screenH * 0.07f), false);
			}
			hand = Bitmap.createScaledBitmap(hand, (int) (screenW * 0.2f), (int) (screenH * 0.4f), false);
			if (LightOnOffPref) {
				light = Bitmap.createScaledBitmap(light, screenW, screenH, false);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Foreground 0 loads main_frame, four window bitmaps and the gate; foreground 1 loads
	 * main_frame2 and the gate. Any other value leaves back and gate null.
	 */
	private void foreground_load() {
		if (back != null) {
			back.recycle();
			back = null;
		}
		if (gate != null) {
			gate.recycle();
			gate = null;
		}

		switch (mForeground) {
			case 0:
				try {
					back = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_frame, options);
					if (window_down != null) {
						window_down.recycle();
						window_down = null;
					}

					if (window_left != null) {
						window_left.recycle();
						window_left = null;
					}

					if (window_middle != null) {
						window_middle.recycle();
						window_middle = null;
					}
					if (window_right != null) {
						window_right.recycle();
						window_right = null;
					}
					window_middle = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.w1, options);
					window_left = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.w2, options);
					window_right = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.w3, options);
					window_down = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.w4, options);
					gate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gate, options);
				}
				catch (Exception e) {
					Log.e("Error", "Exception loading drawable");
				}
				break;
			case 1:
				try {
					back = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.main_frame2, options);
					gate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.gate, options);
				}
				catch (Exception e) {
					Log.e("Error", "Exception loading drawable");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * bgrwidth is set only on a successful decode; any value other than 0 or 1 leaves bgr null.
	 */
	private void background_load() {
		if (bgr != null) {
			bgr.recycle();
			bgr = null;
		}

		switch (mBackground) {
			case 0:
				try {
					bgr = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.back1, options);
					bgrwidth = bgr.getWidth();
				}
				catch (Exception e) {
					Log.e("Error", "Exception loading drawable");
				}
				break;
			case 1:
				try {
					bgr = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.back2, options);
					bgrwidth = bgr.getWidth();
				}
				catch (Exception e) {
					Log.e("Error", "Exception loading drawable");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Recycles every bitmap and clears the lists. These fields are static, so this affects every
	 * Renderer; the first exception stops the rest of the cleanup and is only printed.
	 */
	public void Destroy() {

		try {
			if (bgr != null) {
				bgr.recycle();
				bgr = null;
			}
			if (bird != null) {
				Bird tmp = bird;
				bird = null;
				tmp.recycleBitmaps();
			}

			if (back != null) {
				back.recycle();
				back = null;
			}

			if (gate != null) {
				gate.recycle();
				gate = null;
			}

			if (ghost != null) {
				ghost.recycle();
				ghost = null;
			}
			if (hand != null) {
				hand.recycle();
				hand = null;
			}

			if (window_down != null) {
				window_down.recycle();
				window_down = null;
			}
			if (window_left != null) {
				window_left.recycle();
				window_left = null;
			}
			if (window_middle != null) {
				window_middle.recycle();
				window_middle = null;
			}
			if (window_right != null) {
				window_right.recycle();
				window_right = null;
			}

			if (mMoveMap != null) {
				mMoveMap.clear();
			}
			if (mInvisibleMoveMap != null) {
				mInvisibleMoveMap.clear();
			}
			if (myDrawable != null) {
				myDrawable = null;
			}
			if (rain != null) {
				rain.recycle();
				rain = null;
			}

			// Every _blood_trails value must be non-null. A failed decode stored as null would throw
			// here, and the outer catch would skip the rest of the cleanup.
			for (Map.Entry<Integer, Bitmap> e : _blood_trails.entrySet()) {
				e.getValue().recycle();
			}

			_blood_trails.clear();

			synchronized (RAIN_MUTEX) {
				for (Rain r : rainList) {
					r.cleanup();
				}
				rainList.clear();
			}
			if (mMoveMapLeaf != null) {
				synchronized (TOUCH_MUTEX) {
					for (AutmnTouch mAutmnTouch: mMoveMapLeaf) {
						mAutmnTouch.cleanUp();
					}
					mMoveMapLeaf.clear();
				}
			}
			if (mInvisibleMoveMapLeaf != null) {
				synchronized (TOUCH_MUTEX) {
					for (AutmnTouch mAutmnTouch : mInvisibleMoveMapLeaf) {
						mAutmnTouch.cleanUp();
					}
					mInvisibleMoveMapLeaf.clear();
				}
			}
			synchronized (TOUCH_MUTEX) {
				for (AutmnTouch mAutmnTouch: AutmnLeaf) {
					mAutmnTouch.cleanUp();
				}
				AutmnLeaf.clear();
			}
			if (fog_bitmap != null) {
				fog_bitmap.recycle();
				fog_bitmap = null;
			}
			if (light != null) {
				light.recycle();
				light = null;
			}
			for (Map.Entry<Integer, Bitmap> e : _falling_leaves.entrySet()) {
				e.getValue().recycle();
			}
			_falling_leaves.clear();
			Runtime.getRuntime().gc();
			System.gc();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rereads every key whatever changed and sets both flags, so the next frame reloads and
	 * rescales. String preferences go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException. The defaults give background 0, foreground 0, four bats, light 0,
	 * colour 8 and style 1.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		image_load = true;
		scaling = true;
		select_background(prefs.getString("BackgroundPref", String.valueOf(0)));
		select_foreground(prefs.getString("ForegroundPref", String.valueOf(0)));
		cloud_on_off(prefs.getBoolean("CloudOnOffPref", false));
		Bat_on_off(prefs.getBoolean("BatOnOffPref", true));
		no_of_Bat(prefs.getInt("BatPreference", 4));
		light_on_off(prefs.getBoolean("LightOnOffPref", true));
		select_light(prefs.getString("LightPref", String.valueOf(0)));
		write_on_board_select_color(prefs.getString("ColorPref", String.valueOf(8)));
		write_on_board_select_style(prefs.getString("StylePref", String.valueOf(1)));
		changeRainOnOffPref(prefs.getBoolean("rainOnOffPref", false));
		changeBroadcastOnOffPref(prefs.getBoolean("BrodcastOnOffPref", true));
	}

	private void changeBroadcastOnOffPref(boolean selected) {
		broadcastOnOff = selected;
	}

	private void write_on_board_select_style(String selected) {
		StylePref = Integer.parseInt(selected);
	}

	private void write_on_board_select_color(String selected) {
		ColorPref = Integer.parseInt(selected);
	}

	private void cloud_on_off(boolean selected) {
		cloud_on_off = selected;
	}

	private void changeRainOnOffPref(boolean selected) {
		RainOnOffPref = selected;
	}

	private void light_on_off(boolean selected) {
		LightOnOffPref = selected;
	}

	/**
	 * Only values below 1 are taken; any other keeps the previous LightPref.
	 */
	private void select_light(String selected) {
		if (Integer.parseInt(selected) < 1) {
			LightPref = Integer.parseInt(selected);
		}
	}

	private void no_of_Bat(int selected) {
		BatPreference = selected;
	}

	/**
	 * Values of 2 and above keep the previous foreground; select_background below does the same
	 * for the background.
	 */
	private void select_foreground(String selected) {
		if (Integer.parseInt(selected) < 2) {
			mForeground = Integer.parseInt(selected);
		}
	}

	private void select_background(String selected) {
		if (Integer.parseInt(selected) < 2) {
			mBackground = Integer.parseInt(selected);
		}
	}

	private void Bat_on_off(boolean selected) {
		BatOnOffPref = selected;
	}
}
