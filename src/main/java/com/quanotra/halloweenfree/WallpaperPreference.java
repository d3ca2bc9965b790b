/*
 * Settings screen for the live wallpaper, built on the deprecated PreferenceActivity and stored in
 * its own named preferences file. onCreate binds the screen to that file, loads a banner and one
 * interstitial ad, may show a rate prompt, and attaches click handlers to the preference entries.
 * Most of those handlers show the interstitial when one has loaded. onSharedPreferenceChanged
 * reacts to stored changes and opens the full-version dialog from unlockpro for certain keys and
 * values. The rate prompt's state is split across two stores: the "rate" flag lives in the named
 * file, while the reminder time lives in the default preferences.
 */
package com.quanotra.halloweenfree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

/**
 * Registers itself as a change listener in onCreate and unregisters in onDestroy, so
 * onSharedPreferenceChanged fires only while the activity exists.
 */
public  class WallpaperPreference extends PreferenceActivity  implements SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * Name of the preferences file that both the preference screen and sharedPref read and write;
	 * changing it would cut the screen off from previously saved values.
	 */
	public static final String SHARED_PREFS_NAME = "wallpaperpreference";

	AdView mAdView;
	Dialog dialog;
	Drawable icon;
	private AlertDialogButtonListener listener;
	Button button;
	/**
	 * Opened on the same named file as the preference manager, so values written here (the rate
	 * flag and the two text labels) sit beside the screen's own settings.
	 */
	private SharedPreferences sharedPref;
	boolean rainONOFF;
	boolean seasonONOFF;

	private static final String TAG = "DialogActivity";
	ProgressDialog mProgress;
	Boolean ad1 = true;

	/**
	 * Accepts only the fragment name equal to Preference's class name and rejects every other
	 * name; this screen loads its entries directly from XML rather than through fragments.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		if (Preference.class.getName().equals(fragmentName))
			return true;
		return false;
	}


	@Override
	protected void onDestroy() {
		ad1 = false;
		// Mirrors the registration in onCreate; without it the preferences file would keep a
		// reference to this destroyed activity and keep invoking it.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		mAdView.destroy();
		super.onDestroy();


	}

	@Override
	protected void onResume() {
		 ad1 = true;
		 
		super.onResume();
	}

	 
	@Override
	protected void onStart() {
		ad1 = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		ad1 = false;
		 
		super.onStop();
	}


	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference);
		// Must run before addPreferencesFromResource so the inflated entries persist into the
		// named file instead of the default preferences.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		sharedPref = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
		// The callback fills mInterstitialAd only once loading finishes, so every click handler
		// below checks it for null and simply skips the ad until then; on failure it goes back to
		// null.
		InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;

					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});

		

		listener = new AlertDialogButtonListener();
		// getReminderTime defaults to 0, so on a first launch any current time is later and the
		// prompt appears as long as the "rate" flag is still at its default true.
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		long startTime = getReminderTime();
		if (sharedPref.getBoolean("rate", true)) {
			if (currentTime > startTime) {
				showDialog();
			}
		}



		Preference writeText = findPreference("writeText"); 
		writeText.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{ 

				createExampleDialog().show();
				return true;
			} 
		});

		Preference SoundPref = findPreference("SoundPref"); 
		SoundPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{ 

				unlockpro();
				return true;
			} 
		}); 



		Preference rating = findPreference("rating"); 
		rating.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{ 


				Uri uri = Uri.parse("market://details?id=com.quanotra.halloweenfree");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);


				return true;
			} 
		}); 
 



		Preference sharetheapp = findPreference("sharetheapp"); 
		sharetheapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{ 

				share();
				return true;
			} 
		}); 


		// This handler and the matching ones that follow only show the loaded interstitial and
		// return true to mark the click as handled; the preference's own value change is then
		// picked up separately in onSharedPreferenceChanged.
		Predefinedpref preload = (Predefinedpref)findPreference("BackgroundPref"); 
		preload.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{   
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 

		ImageListPreference preload1 = (ImageListPreference)findPreference("ForegroundPref"); 
		preload1.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  

				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		Preference pro = findPreference("pro"); 
		pro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				Uri uri = Uri.parse("market://details?id=" + "com.quanotra.halloween");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);

				return true;
			} 
		}); 



		CheckBoxPreference CloudOnOffPref = (CheckBoxPreference)findPreference("CloudOnOffPref"); 
		CloudOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		CheckBoxPreference BatOnOffPref = (CheckBoxPreference)findPreference("BatOnOffPref"); 
		BatOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		SeekBarPreference BatPreference = (SeekBarPreference)findPreference("BatPreference"); 
		BatPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		Preference writeText1 = findPreference("writeText"); 
		writeText1.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				createExampleDialog().show();
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 



				return true;
			} 
		}); 

		ListPreference ColorPref = (ListPreference)findPreference("ColorPref"); 
		ColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		ListPreference StylePref = (ListPreference)findPreference("StylePref"); 
		StylePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  

				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 
	 

		CheckBoxPreference LightOnOffPref = (CheckBoxPreference)findPreference("LightOnOffPref"); 
		LightOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		ListPreference LightPref = (ListPreference)findPreference("LightPref"); 
		LightPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{   

				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		ListPreference BackgroundInsidePref = (ListPreference)findPreference("BackgroundInsidePref"); 
		BackgroundInsidePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 



		CheckBoxPreference soundOnOffPref = (CheckBoxPreference)findPreference("soundOnOffPref"); 
		soundOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{   
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		CheckBoxPreference defaultPref = (CheckBoxPreference)findPreference("defaultPref"); 
		defaultPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		CheckBoxPreference randomPref = (CheckBoxPreference)findPreference("randomPref"); 
		randomPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		CheckBoxPreference LightInsideOnOffPref = (CheckBoxPreference)findPreference("LightInsideOnOffPref"); 
		LightInsideOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 


				return true;
			} 
		}); 


		ListPreference ChairPref = (ListPreference)findPreference("ChairPref"); 
		ChairPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 


		ListPreference TVPref = (ListPreference)findPreference("TVPref"); 
		TVPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  

				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 

		ListPreference WindowGhostPref = (ListPreference)findPreference("WindowGhostPref"); 
		WindowGhostPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 

		CheckBoxPreference VibrationOnOffPref = (CheckBoxPreference)findPreference("VibrationOnOffPref"); 
		VibrationOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);
					 
				} 

				return true;
			} 
		}); 



		CheckBoxPreference rainOnOffPref = (CheckBoxPreference)findPreference("rainOnOffPref"); 
		rainOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 





		CheckBoxPreference thunderOnOffPref = (CheckBoxPreference)findPreference("thunderOnOffPref"); 
		thunderOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		}); 

		CheckBoxPreference thunderSoundOnOffPref = (CheckBoxPreference)findPreference("thunderSoundOnOffPref"); 
		thunderSoundOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		});




		CheckBoxPreference BrodcastOnOffPref = (CheckBoxPreference)findPreference("BrodcastOnOffPref"); 
		BrodcastOnOffPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{ 


			public boolean onPreferenceClick(Preference arg0) 
			{  
				if (mInterstitialAd != null) {
					mInterstitialAd.show(WallpaperPreference.this);

				} 

				return true;
			} 
		});


	}
	 

	/**
	 * Holds the most recently loaded interstitial, or null before loading completes or after a
	 * failed load; it is assigned only from the load callback in onCreate.
	 */
	InterstitialAd mInterstitialAd;
	
	/**
	 * Builds a dialog with two text fields, capped at 10 characters each, prefilled with the saved
	 * "edittext" and "edittext1" values or their defaults. The first button commits both fields to
	 * sharedPref; both buttons dismiss the dialog and clear the shared dialog field. The caller
	 * must call show on the result.
	 */
	private Dialog createExampleDialog() {

		dialog = new Dialog(this);

		dialog.setContentView(R.layout.dialogbox);
		  final EditText et1= dialog.findViewById(R.id.editText1); 
	        final EditText et2= dialog.findViewById(R.id.editText2); 
			 Button button = dialog.findViewById(R.id.button1);
			 Button button1 = dialog.findViewById(R.id.button2);
			 
		   
		int maxLength = 10;  
    	InputFilter[] FilterArray = new InputFilter[1];  
    	FilterArray[0] = new InputFilter.LengthFilter(maxLength);  
    	et1.setFilters(FilterArray);

    	InputFilter[] FilterArray1 = new InputFilter[1];  
    	FilterArray1[0] = new InputFilter.LengthFilter(maxLength);  
		et2.setFilters(FilterArray1);
		et1.setText(sharedPref.getString("edittext", "Double Tap To"));
        et2.setText(sharedPref.getString("edittext1", "Go Inside"));
		 
 

		button.setOnClickListener(new View.OnClickListener() {

		 
			@Override
			public void onClick(View v) {
				 String edittext = et1.getText().toString();
	             String edittext1 = et2.getText().toString();
	                 SharedPreferences.Editor editor = sharedPref.edit();
	                 editor.putString("edittext",edittext);
	                 editor.putString("edittext1", edittext1);
	                 editor.commit();
                 Log.d(TAG, "User name: " + edittext);

				// The null check guards against a second tap after the field has already been
				// cleared, which would otherwise dismiss a null reference.
				if (dialog != null){
					dialog.dismiss();
					dialog = null;
				}

				 
		

			}

			 
		});
		button1.setOnClickListener(new View.OnClickListener() {

		 
			@Override
			public void onClick(View v) {

				if (dialog != null){
					dialog.dismiss();
					dialog = null;
				}

			 
		

			}

			 
		});
		return dialog;
	}
	/**
	 * Both buttons share the same listener, which branches on the button id. setCancelable(true)
	 * lets a back press close the prompt without touching the rate flag or the reminder time, so
	 * it can reappear on a later launch.
	 */
	private void showDialog() {
		// create and show the alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getIcon());
		builder.setTitle("Rate this app");
		builder.setMessage(Html.fromHtml("Please rate us!", null, null));
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("Not now", listener);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		// Skips showing when the activity is already finishing, since its window is on its way
		// out.
		if (!isFinishing()) {
			dialog.show();
		}
	}
	/**
	 * Returns the cached icon when set; otherwise it loads the application icon through the
	 * package manager on every call.
	 */
	public Drawable getIcon() {
		if (icon != null) {
			return icon;
		}
		return getDefaultAppIcon();
	}
	private Drawable getDefaultAppIcon() {
		return this.getApplicationInfo().loadIcon(getPackageManager());
	}
	/**
	 * Adds the argument as minutes to the current time and stores the result as the next reminder.
	 * For example, 60 stores a time one hour from now. The long is cast to int, so only values
	 * within int range shift the time as given.
	 */
	public void remindMeLater(long minutes) {        
		Calendar calendar = Calendar.getInstance();
		calendar.getTimeInMillis();
		calendar.add(Calendar.MINUTE, (int) minutes);

		setReminderTime(calendar.getTimeInMillis());
	}
	/**
	 * Writes to the default preferences, not the named file, and commits synchronously so a later
	 * getReminderTime sees the value at once.
	 */
	private void setReminderTime(long reminderTime) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("PREF_REMINDER_TIME", reminderTime).commit();
	} 
	public long getReminderTime(){
		return PreferenceManager.getDefaultSharedPreferences(this).getLong("PREF_REMINDER_TIME", 0);
	} 

	private class AlertDialogButtonListener implements Dialog.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// The reminder moves 60 minutes ahead, so onCreate shows the prompt again only after
			// that.
			case Dialog.BUTTON_NEGATIVE: // Not now
				setReminderTime(0);
				remindMeLater(60);
				break;
			// Clearing the "rate" flag keeps onCreate from ever showing the prompt again, whatever
			// the reminder time is; the store listing opens after that.
			case Dialog.BUTTON_POSITIVE: // OK
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("rate", false);
				editor.commit();
				Uri uri = Uri.parse("market://details?id=com.quanotra.halloweenfree");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
				break;
			}
		}
	} 

	/**
	 * Sends a plain-text subject and body through a system chooser, so the user picks the target
	 * app and nothing is sent until they do.
	 */
	public void share() 
	{ 


		Intent intent=new Intent(Intent.ACTION_SEND); 
		intent.setType("text/plain");
		String Body="The  most customizable and realistic Haunted House Live wallpaper Free.Enjoy different views i.e. . Customize the wallpaper according to setting given in wallpaper preferences.Get app https://play.google.com/store/apps/details?id=com.quanotra.halloweenfree";
		String Subject="Haunted house Live wallpaper Free";
		intent.putExtra(Intent.EXTRA_SUBJECT,Subject);
		intent.putExtra(Intent.EXTRA_TEXT, Body);
		startActivity(Intent.createChooser(intent, "Share via")); 

	} 


	/**
	 * Creates a new dialog on each call, so repeated triggers can stack several copies. Its first
	 * button opens the full version's store listing and its second opens a publisher search; the
	 * dialog stays open after either tap.
	 */
	public void unlockpro()
	{
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.halloween_dialog);
		dialog.setTitle("       Get the Full Version");

		Button proButton = dialog.findViewById(R.id.dialogButton);
		proButton.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {


				Uri uri = Uri.parse("market://details?id=" + "com.quanotra.halloween");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}

		});
		// Reassigns the activity-wide button field each time this dialog is built.
		button = dialog.findViewById(R.id.morefreeapp);
		button.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {


				Uri uri = Uri.parse("market://search?q=pub:" + "Example+Studio");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}

		});

		dialog.show();
	}



	/**
	 * Called after a value is stored, not on click. Any change to the listed keys opens the unlock
	 * dialog, whatever the new value; the three value-based keys are passed on to helpers that
	 * inspect the stored string. A null key is ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


		
		
		if(key!=null)
		{
			// Comparing the key against each literal in turn means a key renamed in the XML
			// silently stops triggering the dialog here.
			if(key.equals("BackgroundInsidePref")||key.equals("LightInsideOnOffPref")||key.equals("ChairPref")||key.equals("TVPref")||key.equals("WindowGhostPref")||key.equals("defaultPref")||key.equals("randomPref")||key.equals("soundOnOffPref")||key.equals("VibrationOnOffPref")||key.equals("thunderOnOffPref")||key.equals("thunderSoundOnOffPref"))
			{
				unlockpro();
			 
			}

			else if(key.equals("BackgroundPref")){
				select_background(sharedPreferences.getString(key, "0"),key);

			}
			else if(key.equals("ForegroundPref"))
			{ 
				select_background(sharedPreferences.getString(key, "0"),key);
			}
			else if(key.equals("LightPref"))	
			{
				select_light(sharedPreferences.getString(key, "0"),key);
				
			}

		}
	}

	/**
	 * Parses the stored list value as an integer and opens the unlock dialog only for 1; for
	 * example, "0" or "2" does nothing. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private void select_light(String value, String key)
	{ 

		if(Integer.parseInt(value)==1)
		{
			unlockpro();
		 }
		

	}

	/**
	 * Opens the unlock dialog for any parsed value of 2 or more; for example, "3" shows it, while
	 * "0" and "1" pass silently. The default "0" used by the caller never triggers it, and a
	 * non-numeric value throws.
	 */
	private void select_background(String value, String key)
	{    
		if(Integer.parseInt(value)>=2)
		{

            unlockpro();
		}

	} 
}
