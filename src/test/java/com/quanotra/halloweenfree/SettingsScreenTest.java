/*
 * Drives the preference activity as a user would: open() may store the rated flag, builds the
 * activity and drains the looper; click() finds a row by preference key in the activity's list and
 * clicks it; the test then works the dialog Robolectric recorded last and reads back the stored
 * values. Since prefs points at the screen's own file, values written before open() test how the
 * screen shows them, and values written after open() test how its change listener reacts, which is
 * what stores() relies on. A full-version dialog is recognised by having a dialogButton view, and
 * a new one by being a different object from the dialog recorded before the action.
 */
package com.quanotra.halloweenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen used as a user uses it: open it, click an entry, use the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/**
	 * Store link of this package, opened by the rating prompt and the rating entry.
	 */
	private static final String STORE = "market://details?id=com.quanotra.halloweenfree";
	/**
	 * Store link of the full version, opened by the full-version dialog and the pro entry.
	 */
	private static final String FULL_VERSION = "market://details?id=com.quanotra.halloween";

	/**
	 * Same file the preference screen reads and writes, so seeded values show up in its summaries
	 * and its picks can be read back.
	 */
	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(WallpaperPreference.SHARED_PREFS_NAME, 0);
	private WallpaperPreference screen;

	@Test
	public void opensWithStoredValuesAndStoresWhatTheUserPicks() {
		// Seeded before open() so the summary must come from the stored value; "5" is expected to
		// show as "Crimson".
		prefs.edit().putString("ColorPref", "5").commit();
		open(true);
		assertEquals("Night sky", preference("BackgroundPref").getSummary());
		assertEquals("Crimson", preference("ColorPref").getSummary());
		// BatPreference is not seeded, so "4 bats" comes from the screen's default.
		assertEquals("4 bats", preference("BatPreference").getSummary().toString());
		click("StylePref");
		// Clicks position 0 with no view and id 0; after the looper runs, the first entry's value
		// "0" must be stored.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals("0", prefs.getString("StylePref", null));
	}

	@Test
	public void imageListsShowEachImageWithTheStoredRowCheckedAndStoreThePick() {
		// With "1" stored, the second row must be the checked one and the first unchecked.
		prefs.edit().putString("BackgroundPref", "1").commit();
		open(true);
		click("BackgroundPref");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		assertTrue(row(list, 1).isChecked());
		assertEquals("Purple sky", row(list, 1).getText().toString());
		assertFalse(row(list, 0).isChecked());
		// getView builds a new row for position 1; its thumbnail must contain the purple sky
		// colour, which shows the row's image matches its label.
		ImageView image = list.getAdapter().getView(1, null, list).findViewById(R.id.image);
		assertTrue(WallpaperTest.count(((BitmapDrawable) image.getDrawable()).getBitmap(), WallpaperTest.SKY2) > 0);
		// Clicking row 0 must store "0" and close the dialog in one step.
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals("0", prefs.getString("BackgroundPref", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void noImageRowIsCheckedForAnUnknownValue() {
		// A value that no row stands for, so no row may be checked.
		prefs.edit().putString("ForegroundPref", "7").commit();
		open(true);
		click("ForegroundPref");
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertFalse(row(list, i).isChecked());
		}
	}

	@Test
	public void batCountIsPickedOnTheSeekBarAndStoredOnOk() {
		open(true);
		click("BatPreference");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The seek bar dialog shows the range 0 to 11 and starts on the default 4.
		assertEquals("0", text(dialog, R.id.min_value));
		assertEquals("11", text(dialog, R.id.max_value));
		assertEquals("4", text(dialog, R.id.current_value));
		((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(7);
		// The current label follows the seek bar as soon as progress changes, before any button is
		// pressed.
		assertEquals("7", text(dialog, R.id.current_value));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Stored as an int, and the summary is updated from it.
		assertEquals(7, prefs.getInt("BatPreference", 0));
		assertEquals("7 bats", preference("BatPreference").getSummary().toString());
	}

	@Test
	public void cancelOnTheSeekBarLeavesTheBatCount() {
		open(true);
		click("BatPreference");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seek_bar)).setProgress(9);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancel writes nothing, so the key stays absent in this fresh test.
		assertFalse(prefs.contains("BatPreference"));
	}

	@Test
	public void signWordsAreEditedInTheDialogAndStored() {
		open(true);
		click("writeText");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With nothing stored, the first field starts with the default text and the second with
		// "Go Inside".
		assertTrue(text(dialog, R.id.editText1).startsWith("Double Tap"));
		assertEquals("Go Inside", text(dialog, R.id.editText2));
		((EditText) dialog.findViewById(R.id.editText1)).setText("Trick");
		((EditText) dialog.findViewById(R.id.editText2)).setText("Or Treat");
		// button1 saves both fields at once, without any looper run, then closes the dialog.
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("Trick", prefs.getString("edittext", null));
		assertEquals("Or Treat", prefs.getString("edittext1", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void signWordsAreCappedAtTenCharactersAndCancelStoresNothing() {
		prefs.edit().putString("edittext", "Boo").commit();
		open(true);
		click("writeText");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Boo", text(dialog, R.id.editText1));
		EditText second = dialog.findViewById(R.id.editText2);
		second.setText("Haunted House");
		// "Haunted House" is 13 characters and the field keeps only the first 10.
		assertEquals("Haunted Ho", second.getText().toString());
		// button2 closes the dialog without writing either key.
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(prefs.contains("edittext1"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void fullVersionDialogLinksToTheFullVersionAndThePublisher() {
		open(true);
		click("SoundPref");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// dialogButton opens the full version's store page; morefreeapp opens the publisher
		// search.
		dialog.findViewById(R.id.dialogButton).performClick();
		assertEquals(FULL_VERSION, shadowOf(screen).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.morefreeapp).performClick();
		assertEquals("market://search?q=pub:Example+Studio", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void fullVersionDialogOpensForFullVersionKeysAndValuesOnly() {
		open(true);
		// Each of these entries must bring up a new full-version dialog when clicked; the dialog
		// recorded before each click is what "new" is measured against.
		for (String key : new String[] {"soundOnOffPref", "VibrationOnOffPref", "thunderOnOffPref", "thunderSoundOnOffPref",
				"LightInsideOnOffPref", "defaultPref", "randomPref"}) {
			Dialog before = ShadowDialog.getLatestDialog();
			click(key);
			assertTrue(key, fullVersionShownAfter(before));
		}
		// Writing these values to the file from outside the screen must also bring up the dialog,
		// through the screen's listener on that file.
		for (String key : new String[] {"BackgroundInsidePref", "ChairPref", "TVPref", "WindowGhostPref"}) {
			assertTrue(key, stores(key, "1"));
		}
		// Only some values trigger it: "2" for the background and foreground, "1" for the light;
		// "1", "0" and ColorPref "3" do not.
		assertTrue(stores("BackgroundPref", "2"));
		assertTrue(stores("ForegroundPref", "2"));
		assertTrue(stores("LightPref", "1"));
		assertFalse(stores("BackgroundPref", "1"));
		assertFalse(stores("ForegroundPref", "1"));
		assertFalse(stores("LightPref", "0"));
		assertFalse(stores("ColorPref", "3"));
		Dialog before = ShadowDialog.getLatestDialog();
		// The bat switch is not a full-version entry, so no new dialog may appear.
		click("BatOnOffPref");
		assertFalse(fullVersionShownAfter(before));
	}

	@Test
	public void ratePromptOkClearsTheFlagAndOpensTheStore() {
		// The flag is left unset, so the rating prompt shows as the screen opens.
		open(false);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(prefs.getBoolean("rate", true));
		assertEquals(STORE, shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void ratePromptShowsOnlyWhileUnratedAndPastTheReminder() {
		open(false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The reminder time is kept in the default preferences file, not in the screen's own file.
		long reminder = PreferenceManager.getDefaultSharedPreferences(screen).getLong("PREF_REMINDER_TIME", 0);
		// Expected one hour (3600000 ms) from now, allowing a minute either way for the time the
		// test takes.
		assertEquals(Calendar.getInstance().getTimeInMillis() + 3600000, reminder, 60000);
		// Remind Me Later keeps the app unrated.
		assertTrue(prefs.getBoolean("rate", true));

		ShadowAlertDialog.reset();
		// Reopened inside the reminder hour, still unrated: no prompt.
		open(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The reminder is cleared but open(true) stores the rated flag, so this shows the flag
		// alone keeps the prompt away.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().putLong("PREF_REMINDER_TIME", 0).commit();
		open(true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateShareAndFullVersionEntriesOpenTheirPages() {
		open(true);
		click("rating");
		assertEquals(STORE, shadowOf(screen).getNextStartedActivity().getDataString());
		click("sharetheapp");
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The settings screen's share subject differs from the launcher's.
		assertEquals("Haunted house Live wallpaper Free", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.quanotra.halloweenfree"));
		click("pro");
		assertEquals(FULL_VERSION, shadowOf(screen).getNextStartedActivity().getDataString());
	}

	private void open(boolean rated) {
		if (rated) {
			// Committed before the activity is built, so onCreate already reads it as rated.
			prefs.edit().putBoolean("rate", false).commit();
		}
		screen = Robolectric.buildActivity(WallpaperPreference.class).setup().get();
		// Runs work posted during setup, such as showing the rating prompt, before the test looks
		// for it.
		idle();
	}

	private boolean stores(String key, String value) {
		Dialog before = ShadowDialog.getLatestDialog();
		// Writes from outside the screen; any dialog the listener shows is shown during commit()
		// or is not there to find.
		prefs.edit().putString(key, value).commit();
		return fullVersionShownAfter(before);
	}

	private static boolean fullVersionShownAfter(Dialog before) {
		Dialog latest = ShadowDialog.getLatestDialog();
		// If no dialog was ever shown both are null, so the identity check fails first and
		// findViewById is never reached on null.
		return latest != before && latest.isShowing() && latest.findViewById(R.id.dialogButton) != null;
	}

	@SuppressWarnings("deprecation")
	private Preference preference(String key) {
		return screen.findPreference(key);
	}

	@SuppressWarnings("deprecation")
	private void click(String key) {
		// Rows are found through the adapter, not by text, so the key identifies the entry
		// whatever its title says.
		ListView list = screen.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only items that are Preference objects are compared; the click uses the item's own
			// id.
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		// An unknown key fails the test with that key as the message instead of silently doing
		// nothing.
		fail(key);
	}

	private static CheckedTextView row(ListView list, int position) {
		// A new row view is built for the position, so its check state reflects the adapter's
		// current value.
		View row = list.getAdapter().getView(position, null, list);
		return row.findViewById(R.id.check);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
