/*
 * Drives the launcher activity under Robolectric the way a user would: each test builds it with
 * open(), finds a control by its visible text with views(), clicks it with tap(), and then checks
 * the intent the activity started, the dialog it showed or the preference it wrote. open() keeps
 * draining the main looper until the interstitial ad field is set, so a test starts only after the
 * consent check and the ad start have run their posted work. The tests read the same preferences
 * file the activity uses, so a rating flag stored in one step is what the next open() sees.
 */
package com.quanotra.halloweenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher screen used as a user uses it: open the app, tap a button. */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreenTest {
	/**
	 * Store link of this package; both the Rate Us button and the OK button of the rating prompt
	 * are expected to open it.
	 */
	private static final String STORE = "market://details?id=com.quanotra.halloweenfree";

	/**
	 * Same file and private mode (0) as the activity, so the tests can seed and read the "rate"
	 * flag the screen uses.
	 */
	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(Beachlivewallpaper.SHARED_PREFS_NAME, 0);
	/**
	 * Replaced by each open(), so tests that reopen the screen act on the newest activity.
	 */
	private Beachlivewallpaper screen;

	@Test
	public void opensWithItsButtonsUnderTheTitleAndStartsTheAdsOnceConsentAllowsThem() throws Exception {
		open();
		// findViewsWithText matches any text that contains the word, so a count of exactly one
		// also shows no other label contains it.
		assertEquals(1, views("Haunted House Live Wallpaper").size());
		for (String word : new String[] {"Set Wallpaper", "Settings", "Share", "Rate Us", "Get Full Version", "More Apps",
				"Privacy Policy", "Privacy Options"}) {
			assertEquals(word, 1, views(word).size());
		}
		// Consent must already allow ad requests here, because open() waited for the ads to be
		// created.
		assertTrue(UserMessagingPlatform.getConsentInformation(screen).canRequestAds());
		assertNotNull(screen.mAdView);
		assertNotNull(screen.mInterstitialAd);
	}

	@Test
	public void setWallpaperOpensThePickerOnTheDeclaredWallpaper() throws Exception {
		open();
		tap("Set Wallpaper");
		// The picker is started for a result, so it is read from the for-result queue and not from
		// getNextStartedActivity().
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		// The expected component is the first wallpaper service this package declares, so the
		// check follows the manifest and not a class name written here.
		ServiceInfo declared = screen.getPackageManager()
				.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(screen.getPackageName()), 0)
				.get(0).serviceInfo;
		assertEquals(new ComponentName(declared.packageName, declared.name),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void settingsOpensTheSettingsScreen() throws Exception {
		open();
		tap("Settings");
		assertEquals(WallpaperPreference.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareOpensTheChooserWithSubjectAndText() throws Exception {
		open();
		tap("Share");
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Haunted House Live Wallpaper", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the tail is checked: the share text must end with the store path of this package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.quanotra.halloweenfree"));
	}

	@Test
	public void linksOpenTheStoreThePublisherAndThePolicy() throws Exception {
		open();
		// Each tap starts one activity and each getNextStartedActivity() takes one off the queue,
		// so the four checks pair with the four taps in order.
		tap("Rate Us");
		assertEquals(STORE, shadowOf(screen).getNextStartedActivity().getDataString());
		tap("Get Full Version");
		assertEquals("market://details?id=com.quanotra.halloween", shadowOf(screen).getNextStartedActivity().getDataString());
		tap("More Apps");
		assertEquals("market://search?q=pub:Sample+Studio", shadowOf(screen).getNextStartedActivity().getDataString());
		tap("Privacy Policy");
		assertEquals("http://www.wallpaperstudio.example/policy.html", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void privacyOptionsClearTheConsentAndAskAgainWithoutRestartingTheAds() throws Exception {
		open();
		screen.mInterstitialAd = null;
		views("Privacy Options").get(0).performClick();
		// Checked before the looper runs: the click resets consent at once, and only the posted
		// consent request that settle() runs restores it.
		assertFalse(UserMessagingPlatform.getConsentInformation(screen).canRequestAds());
		settle();
		assertTrue(UserMessagingPlatform.getConsentInformation(screen).canRequestAds());
		assertNull("ads started again", screen.mInterstitialAd);
	}

	@Test
	public void backAsksForARatingThenOkStoresItOpensTheStoreAndCloses() throws Exception {
		open();
		// While the "rate" flag is unset the back press shows the prompt instead of finishing.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the button click posted before the stored flag and the started activity are
		// checked.
		idle();
		// The default true stands for "not rated", so only a stored false passes.
		assertFalse(prefs.getBoolean("rate", true));
		assertEquals(STORE, shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void remindMeLaterClosesWithoutStoringAndOnceRatedBackClosesAtOnce() throws Exception {
		open();
		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
		// Remind Me Later must leave the key absent, not write true.
		assertFalse(prefs.contains("rate"));

		ShadowAlertDialog.reset();
		// commit() writes before returning, so the activity built by the next open() reads false.
		prefs.edit().putBoolean("rate", false).commit();
		open();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private void open() throws InterruptedException {
		screen = Robolectric.buildActivity(Beachlivewallpaper.class).setup().get();
		// At most 400 rounds of 5 ms, about two seconds, ending as soon as the interstitial is
		// set; the sleep leaves time for work on other threads to post back to the main looper.
		for (int i = 0; i < 400 && screen.mInterstitialAd == null; i++) {
			idle();
			Thread.sleep(5);
		}
	}

	/** Runs what the consent stand-in and a restarted ad start would post. */
	private static void settle() throws InterruptedException {
		// A fixed 40 rounds of 5 ms with no exit condition, since the test checks for something
		// that must not happen.
		for (int i = 0; i < 40; i++) {
			idle();
			Thread.sleep(5);
		}
	}

	private ArrayList<View> views(String word) {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	private void tap(String word) {
		// Clicks the first match and drains the looper so the click's started activity or dialog
		// is there to check.
		views(word).get(0).performClick();
		idle();
	}

	private static void idle() {
		// Runs every task on the main looper that is due now; later tasks wait for the next call.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
