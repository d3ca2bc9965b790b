/*
 * Runs the live wallpaper engine and its Renderer as the system would, then judges the result by
 * counting pixels of known colours. setUp resets the renderer's static state, turns the blood
 * effect off and builds a service and engine sized 480 by 800. Tests about the engine's own
 * drawing watch BitmapSurfaceShadow.frame; most others call renderer.onDraw directly through
 * frames(), so each test controls exactly how many frames are drawn. Touches are built as
 * MotionEvents on a test clock held in time, and several tests read the renderer's private static
 * fields by reflection through field().
 */
package com.quanotra.halloweenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live wallpaper run as the system runs it: service, engine, surface, visibility and touches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class)
public class WallpaperTest {
	/**
	 * Reference colours for parts of the scene; count() matches each within 8 per channel.
	 */
	static final int SKY = 0x2b3a6b, SKY2 = 0x5a2b6b, HOUSE = 0x3a3f3a, HOUSE2 = 0x4a2e18, GATE = 0x8b5a2b,
			BAT = 0x000000, TEXT = 0xffffff, CRIMSON = 0xdc143c, WINDOW = 0xffb000, CLOUD = 0xb0b0b8,
			HAND = 0x3cb043, BANNER = 0xff7518, SPRAY = 0xcc0000;

	/**
	 * The renderer's preferences file: writing here changes what the next frames show.
	 */
	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(Renderer.SHARED_PREFS_NAME, 0);
	/**
	 * Target of frames(); replaced when a test changes the surface size.
	 */
	private Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	private wallpaper.UdaipurEngine engine;
	/**
	 * Test clock for events; every gesture moves it on, so no two gestures share a time.
	 */
	private long time = 1000;

	@Before
	public void setUp() throws Exception {
		// Off by default so becoming visible does not start the blood effect unless a test turns
		// it on.
		prefs.edit().putBoolean("BrodcastOnOffPref", false).commit();
		// These are static, so values left by one test would carry into the next renderer; each is
		// reset before the engine is built.
		Renderer.bloodSpriteFlag = false;
		Renderer.mpaidViewBoolean = false;
		Renderer.ghost_on = false;
		Renderer.paidAlpha = 255;
		// TranslatePixel is private and static, so it is set through reflection with a null
		// target.
		field(Renderer.class, "TranslatePixel").setFloat(null, 0);
		wallpaper service = Robolectric.buildService(wallpaper.class).create().get();
		engine = (wallpaper.UdaipurEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
	}

	@After
	public void tearDown() {
		engine.onDestroy();
	}

	@Test
	public void sceneIsDrawnWhileVisibleAndStopsWhenHidden() throws Exception {
		// Cleared so any colour found later was drawn after the engine became visible.
		BitmapSurfaceShadow.frame.eraseColor(0);
		engine.onVisibilityChanged(true);
		// Waits up to 100 rounds of 50 ms for the house to appear, then a further 300 ms of
		// drawing.
		for (int i = 0; i < 100 && count(BitmapSurfaceShadow.frame, HOUSE) == 0; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(300);
		engine.onVisibilityChanged(false);
		// A snapshot, since the shared frame would change under the check if drawing went on.
		Bitmap shown = BitmapSurfaceShadow.frame.copy(Bitmap.Config.ARGB_8888, false);
		for (int color : new int[] {SKY, HOUSE, GATE, BAT, TEXT, WINDOW}) {
			assertTrue(Integer.toHexString(color), count(shown, color) > 50);
		}
		Thread.sleep(200);
		// After 200 ms more the frame must still equal the snapshot, so nothing was drawn once
		// hidden.
		assertTrue("no frame after hiding", shown.sameAs(BitmapSurfaceShadow.frame));
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onDestroy();
		assertNull(engine.renderer);
	}

	@Test
	public void touchesOpenTheGateTurnBatsDropLeavesPanAndShowTheBanner() throws Exception {
		frames(1);
		Renderer renderer = engine.renderer;
		float gateX = renderer.gateX;
		// Tapped 10 px inside the gate's corner to open it.
		tap(gateX + 10, renderer.gateY + 10);
		assertTrue(renderer.gate_on);
		frames(5);
		// After five frames the gate has slid left of where it started.
		assertTrue(renderer.gateX < gateX);

		BirdGetSet bat = bats().get(0);
		// Tapped at the middle of the bat's first touch range, which marks it touched and sets its
		// position to 1.
		tap((bat.getFirstXRangeStart() + bat.getFirstXRangeEnd()) / 2, (bat.getFirstYRangeStart() + bat.getFirstYRangeEnd()) / 2);
		assertTrue(bat.isTouch());
		assertEquals(1, bat.getRandomPos());

		// The live static list, so leaves added by the tap show up in it without a new read.
		List<?> leaves = (List<?>) field(Renderer.class, "mMoveMapLeaf").get(null);
		int before = leaves.size();
		tap(50, 300);
		// One tap adds six leaves.
		assertEquals(before + 6, leaves.size());

		drag(300, -400);
		frames(1);
		// After a 400 px drag left, gateX plus gate_trans lands 100 px left of the gate's starting
		// x, within 1 px.
		assertEquals(gateX - 100, renderer.gateX + gateTrans(renderer), 1);

		// Pan and banner flag are reset so the two taps at 190,460 hit the same spot on an
		// unpanned scene.
		Renderer.mpaidViewBoolean = false;
		field(Renderer.class, "TranslatePixel").setFloat(null, 0);
		tap(190, 460);
		tap(190, 460);
		assertTrue(Renderer.mpaidViewBoolean);
		assertTrue(count(frames(1), BANNER) > 1000);
	}

	@Test
	public void settingsWrittenToThePreferencesFileChangeTheNextFrames() {
		frames(1);
		// Written after a first frame, so the change has to be picked up while the renderer is
		// running; 20 frames are drawn before checking.
		prefs.edit().putString("BackgroundPref", "1").putString("ForegroundPref", "1")
				.putBoolean("CloudOnOffPref", true).putBoolean("rainOnOffPref", true)
				.putBoolean("BatOnOffPref", false).putBoolean("LightOnOffPref", false)
				.putString("ColorPref", "5").putString("edittext", "BOO").commit();
		Bitmap frame = frames(20);
		for (int color : new int[] {SKY2, HOUSE2, CLOUD, CRIMSON}) {
			assertTrue(Integer.toHexString(color), count(frame, color) > 50);
		}
		// The new settings replace the default sky, house, bats and sign text completely.
		for (int color : new int[] {SKY, HOUSE, BAT, TEXT}) {
			assertEquals(Integer.toHexString(color), 0, count(frame, color));
		}
		assertTrue("rain", countRain(frame) > 20);
		// With the light off, countGlow finds nothing in its area.
		assertEquals("yellow light", 0, countGlow(frame));
	}

	@Test
	public void bloodIsOnShowEachTimeTheWallpaperBecomesVisibleOnlyWhenOn() throws Exception {
		prefs.edit().putBoolean("BrodcastOnOffPref", true).commit();
		frames(1);
		// Becoming visible with the flag on starts the blood effect with three trails.
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		assertTrue(Renderer.bloodSpriteFlag);
		assertEquals("trails", 3, ((List<?>) field(Renderer.class, "mMoveMap").get(null)).size());
		assertTrue(count(frames(1), SPRAY) > 1000);
		// 260 frames later the effect has faded and the flag is cleared.
		frames(260);
		assertFalse("faded out", Renderer.bloodSpriteFlag);

		prefs.edit().putBoolean("BrodcastOnOffPref", false).commit();
		frames(1);
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		// With the flag off, becoming visible starts nothing.
		assertFalse(Renderer.bloodSpriteFlag);
		assertEquals(0, count(frames(1), SPRAY));
	}

	@Test
	public void panStaysWithinTheSceneWidth() throws Exception {
		frames(1);
		// A 3000 px drag left is clamped: gateX ends 220 px below 350, at 130.
		drag(400, -3000);
		frames(1);
		assertEquals(-220, engine.renderer.gateX - 350, 0.5f);
		// A 3000 px drag right is clamped at the other end: gateX returns to 350.
		drag(100, 3000);
		frames(1);
		assertEquals(0, engine.renderer.gateX - 350, 0.5f);
	}

	@Test
	public void gateSlidesOpenShowsTheHandThenClosesAndLightStopsFlickering() throws Exception {
		frames(1);
		Renderer renderer = engine.renderer;
		tap(renderer.gateX + 10, renderer.gateY + 10);
		boolean handShown = false;
		// Draws up to 200 frames while the gate is open, noting if a frame in stage 1 shows more
		// than 100 hand pixels.
		for (int i = 0; i < 200 && renderer.gate_on; i++) {
			Bitmap frame = frames(1);
			handShown |= renderer.gateStage == 1 && count(frame, HAND) > 100;
		}
		assertTrue(handShown);
		assertFalse(renderer.gate_on);
		// Once closed, the gate is back in place with no slide left.
		assertEquals(0, gateTrans(renderer), 0);
		frames(1);
		// One more frame after closing, the light's random flicker is off.
		assertFalse(field(Renderer.class, "light_opacity_random").getBoolean(null));
	}

	@Test
	public void aTappedBatJumpsAndFliesLeftAndASecondTapTurnsItBack() throws Exception {
		// One bat, so bats().get(0) is the only one drawn.
		prefs.edit().putInt("BatPreference", 1).commit();
		frames(1);
		BirdGetSet bat = bats().get(0);
		float x = (bat.getFirstXRangeStart() + bat.getFirstXRangeEnd()) / 2;
		float y = (bat.getFirstYRangeStart() + bat.getFirstYRangeEnd()) / 2;
		tap(x, y);
		// The tap sets the jump flag; one frame later it is cleared and the bat's x offset then
		// decreases frame by frame.
		assertTrue(bat.isTouchTrans());
		frames(1);
		assertFalse("jumped once", bat.isTouchTrans());
		float jumped = bat.getbTransX();
		frames(1);
		assertTrue("flies left", bat.getbTransX() < jumped);
		// The second tap aims at the bat's range as it is now, after it moved, and turns it back
		// to position 0.
		tap((bat.getFirstXRangeStart() + bat.getFirstXRangeEnd()) / 2, (bat.getFirstYRangeStart() + bat.getFirstYRangeEnd()) / 2);
		assertFalse(bat.isTouch());
		assertEquals(0, bat.getRandomPos());
	}

	@Test
	public void fullVersionBackgroundForegroundAndLightValuesAreIgnored() throws Exception {
		// Free values "1" are drawn first; then full-version values are written and the next frame
		// must still show the purple sky, the second house and the light.
		prefs.edit().putString("BackgroundPref", "1").putString("ForegroundPref", "1").commit();
		frames(1);
		prefs.edit().putString("BackgroundPref", "2").putString("ForegroundPref", "2").putString("LightPref", "1").commit();
		field(Renderer.class, "mAlpha").setInt(null, 255);
		Bitmap frame = frames(1);
		assertTrue(count(frame, SKY2) > 1000);
		assertTrue(count(frame, HOUSE2) > 1000);
		assertTrue(countGlow(frame) > 500);
	}

	@Test
	public void aNewSurfaceSizeReplacesTheRenderer() {
		frames(1);
		Renderer old = engine.renderer;
		// A new size builds a new renderer and sets the static WIDTH from it.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
		assertNotSame(old, engine.renderer);
		assertEquals(800, Renderer.WIDTH);
		// The test bitmap is resized to match, so frames() draws the whole new scene.
		bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Bitmap frame = frames(1);
		assertTrue(count(frame, SKY) > 1000);
	}

	@Test
	public void cloudsKeepDrawingAfterTheSettingsChange() {
		prefs.edit().putBoolean("CloudOnOffPref", true).commit();
		frames(1);
		prefs.edit().putString("ColorPref", "5").commit();
		// Two frames after a settings change with clouds on, the house is still drawn.
		assertTrue(count(frames(2), HOUSE) > 1000);
	}

	private Bitmap frames(int n) {
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < n; i++) {
			// Cleared to transparent before every frame, so the returned bitmap holds only the
			// last frame.
			bitmap.eraseColor(0);
			engine.renderer.onDraw(canvas);
		}
		// The same bitmap every call, so a later frames() overwrites what an earlier one returned.
		return bitmap;
	}

	private void tap(float x, float y) {
		// Down, then up 50 ms later; the clock then moves 100 ms on.
		touch(MotionEvent.ACTION_DOWN, x, y, time);
		touch(MotionEvent.ACTION_UP, x, y, time + 50);
		time += 100;
	}

	private void drag(float x, float dx) {
		long down = time;
		// Ten moves of one tenth of dx each, 10 ms apart, at y 300, then up at the end point 120
		// ms after down; the clock moves a full second on.
		touch(MotionEvent.ACTION_DOWN, x, 300, down);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, 300, down + 10 * i);
		}
		touch(MotionEvent.ACTION_UP, x + dx, 300, down + 120);
		time += 1000;
	}

	private void touch(int action, float x, float y, long at) {
		// Down time is the clock and event time is at, so each move and up belongs to the same
		// gesture; the event is recycled once the engine has handled it.
		MotionEvent event = MotionEvent.obtain(time, at, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	@SuppressWarnings("unchecked")
	private static List<BirdGetSet> bats() throws Exception {
		// Bird's private static list, read through reflection.
		return (List<BirdGetSet>) field(Bird.class, "mBirdFlys").get(null);
	}

	private static float gateTrans(Renderer renderer) {
		return renderer.gate_trans;
	}

	static Field field(Class<?> type, String name) throws Exception {
		// Only fields declared on that class itself are found; setAccessible opens private ones,
		// and static ones are read with a null target.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Pixels within the RGB_565 rounding of the given colour. */
	static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int pixel : pixels(bitmap)) {
			// Alpha is not compared; only the three colour channels must each be within 8.
			if (Math.abs(Color.red(pixel) - Color.red(color)) <= 8 && Math.abs(Color.green(pixel) - Color.green(color)) <= 8
					&& Math.abs(Color.blue(pixel) - Color.blue(color)) <= 8) {
				n++;
			}
		}
		return n;
	}

	/** Pale blue raindrops blended over the purple sky. */
	private static int countRain(Bitmap bitmap) {
		int n = 0;
		for (int pixel : pixels(bitmap)) {
			// Counts pixels where blue beats red by more than 25, green is above 55 and red is
			// below 140.
			if (Color.blue(pixel) - Color.red(pixel) > 25 && Color.green(pixel) > 55 && Color.red(pixel) < 140) n++;
		}
		return n;
	}

	/** The pale yellow light (lt1) around its place in the sky. */
	private static int countGlow(Bitmap bitmap) {
		int n = 0;
		// Looks only at the square from x 150 to 249 and y 40 to 139, for pixels with red and
		// green above 200 and blue below 170.
		for (int y = 40; y < 140; y++) {
			for (int x = 150; x < 250; x++) {
				int pixel = bitmap.getPixel(x, y);
				if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 170) n++;
			}
		}
		return n;
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Reads every pixel row by row with a stride of one width, so the array holds the whole
		// bitmap.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}
}
