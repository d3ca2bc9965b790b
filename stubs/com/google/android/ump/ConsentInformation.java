// Stand-in for the consent SDK's consent state (the real SDK is not served here): an update
// succeeds on the main thread and stores consent in the app's "ump" preferences, so that
// canRequestAds() is true after it; reset() clears it. No network.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	private final SharedPreferences store;

	ConsentInformation(Context context) {
		store = context.getSharedPreferences("ump", Context.MODE_PRIVATE);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		new Handler(Looper.getMainLooper()).post(() -> {
			store.edit().putBoolean("canRequestAds", true).commit();
			success.onConsentInfoUpdateSuccess();
		});
	}

	public boolean canRequestAds() {
		return store.getBoolean("canRequestAds", false);
	}

	public void reset() {
		store.edit().clear().commit();
	}
}
