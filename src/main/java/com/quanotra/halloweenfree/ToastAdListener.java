/*
 * Supplies an AdListener for Google Mobile Ads that stores a Context, while its load, failure,
 * open and close callbacks do nothing.
 */
package com.quanotra.halloweenfree;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * AdListener whose callbacks do nothing.
 */ 
public class ToastAdListener extends AdListener {

	private Context mContext;

	public ToastAdListener(Context context) {
		mContext = context;
	}
	@Override
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
	@Override
	public void onAdOpened() {
	}
	@Override
	public void onAdClosed() {
	}
}
