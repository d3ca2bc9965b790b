// Stand-in for the ad SDK's AdListener (the real SDK is not served here): callbacks that do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
