/*
 * Runs the app's front screen: onCreate() shows the layout with a custom title, opens the
 * preferences and starts the consent flow, and ads are set up only once consent allows ad
 * requests. The methods taking a View open the policy page, store pages, a share chooser, the
 * settings screen or the live wallpaper picker. A back press asks for a rating until the user
 * accepts, tracked by the "rate" flag in the preferences. The lifecycle callbacks set ad to true
 * when started or resumed and false when stopped or destroyed.
 */
package com.quanotra.halloweenfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class Beachlivewallpaper extends Activity {
	AdView mAdView;
   
	InterstitialAd mInterstitialAd;
	/**
	 * Name of the private preferences file that holds the "rate" flag.
	 */
	public static final String SHARED_PREFS_NAME = "wallpaperpreference";
	 /**
	  * Lets initializeMobileAdsSdk() run only once, although launchconsent() can reach it both
	  * from the consent callback and directly.
	  */
	 private  final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	private ConsentInformation consentInformation;
	 ProgressDialog mProgress;
    private SharedPreferences sharedPref;
    Boolean ad = true;
    protected void onDestroy() {
        ad = false;
   		
        // mAdView stays null until the ad setup has run, so the banner is only destroyed if it was
        // created.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        
    }
      
    protected void onResume() {
        ad = true;
        super.onResume();
      
    }
    protected void onStart() {
        ad = true;
        super.onStart();
          
    }
    
      
    protected void onStop() {
        ad = false;
        super.onStop();
        
        
    }
    /**
     * Clears the stored consent and asks again. The SDK is not set up a second time, because the
     * once-only flag stays set.
     */
    public void revoke(View view)
    {

    	consentInformation.reset();
    	launchconsent();
    }
    public void launchconsent()
    {
		ConsentRequestParameters params = new ConsentRequestParameters
			    .Builder()
			    .build();
    	 consentInformation = UserMessagingPlatform.getConsentInformation(this);
    	 // The update is asynchronous; on success the form is shown only if consent is still
    	 // needed, and errors are ignored.
    	 consentInformation.requestConsentInfoUpdate(
                 this,
                 params,
    () -> {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                loadAndShowError -> {
                    // Consent has been gathered.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();

                    }
                });
    },
		    requestConsentError -> {
		    	
		    });
    	 // Checks the consent already stored from an earlier session, so ads can start without
    	 // waiting for the update above.
    	 if (consentInformation.canRequestAds()) {
             initializeMobileAdsSdk();

         }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The custom title must be requested before setContentView() and its layout set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.halloween);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
       
        sharedPref = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        launchconsent();
        
    }
    private void initializeMobileAdsSdk() {
        // getAndSet() returns the old value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // MobileAds.initialize() runs off the main thread, and the ad views are then touched only
        // on the UI thread through runOnUiThread().
        new Thread(
                () -> {


                    MobileAds.initialize(
                            this,
                            new OnInitializationCompleteListener() {
                                @Override
                                public void onInitializationComplete(InitializationStatus initializationStatus) {

                                }
                            });

                    // Load an ad on the main thread.
                    runOnUiThread(() -> {

                        mAdView = findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);

                        // The interstitial loads asynchronously; mInterstitialAd is set on success
                        // and null on failure, and setwallpaper() checks it before showing.
                        AdRequest adRequest2 = new AdRequest.Builder().build();
                        // Load an ad.
                        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest2,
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
                    });
                }).start();
    }
   
    public void policy(View view)
    {
    	Uri uri = Uri.parse("http://www.wallpaperstudio.example/policy.html");
    	startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }
    public void moreapp(View view)
    {
    	Uri uri = Uri.parse("market://search?q=pub:"+"Sample+Studio");
    	startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }
    public void setwallpaper(View view){
    	
    	 Intent intent = new Intent();
        
        // Above API 15 the change screen opens with this app's wallpaper service preselected,
        // built from its package and canonical class name. Older versions get the general chooser
        // and a toast telling the user which entry to pick.
        if (android.os.Build.VERSION.SDK_INT > 15) {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            String packageName = wallpaper.class.getPackage().getName();
           String canonicalWallpaper = wallpaper.class.getCanonicalName();
           intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, canonicalWallpaper));
            startActivityForResult(intent, 0);
            // The interstitial appears right after the picker is launched, and only if one has
            // loaded.
            if (mInterstitialAd != null) {
            	mInterstitialAd.show(this);
            } 
        } else {
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            Toast.makeText(getApplicationContext(), "Choose Haunted House Live Wallpaper", Toast.LENGTH_LONG).show();
            startActivityForResult(intent, 0);
           
        }
    }
    public void setting(View view){
    	startActivity(new Intent(this, WallpaperPreference.class));
    	
    }
    public void share(View view)
    {
    	Intent sendIntent = new Intent();
    	sendIntent.setAction(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");
    	sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Haunted House Live Wallpaper");
    	sendIntent.putExtra(Intent.EXTRA_TEXT, "The "+" most customizable and realistic Haunted House Live Wallpaper Free.Enjoy different views i.e. . Customize the wallpaper according to setting given in wallpaper preferences.Get app https://play.google.com/store/apps/details?id=com.quanotra.halloweenfree");
		startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
    public void rate(View view)
    {
    	Uri uri = Uri.parse("market://details?id=com.quanotra.halloweenfree");
    	startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }
    public void pro(View view)
    {
    	Uri uri = Uri.parse("market://details?id=com.quanotra.halloween");
    	startActivity(new Intent(Intent.ACTION_VIEW,uri));
    }
    public void onBackPressed() {
    	// The flag defaults to true, so the first back press always shows the rating dialog.
    	boolean rate = sharedPref.getBoolean("rate", true);
    	if(rate)
    	{
    	dialogbox();
    	}
    	else
    	{
    	super.onBackPressed();
    	}
    	}
    public void dialogbox()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must choose. "ok" opens the store page,
        // writes rate=false with commit() so later back presses leave normally, and closes the
        // screen. "Remind me later" only closes it, so the dialog comes back next time.
        builder.setMessage("     *****         please Rate us...     ******\n\n")
               .setCancelable(false)
               .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   Uri uri = Uri.parse("market://details?id=com.quanotra.halloweenfree");
                	   startActivity(new Intent(Intent.ACTION_VIEW,uri));
                	   SharedPreferences.Editor editor = sharedPref.edit();
                	   editor.putBoolean("rate", false);
           			editor.commit();
       					finish();
                   }
               })
           
               .setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        finish();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
   
    
}
