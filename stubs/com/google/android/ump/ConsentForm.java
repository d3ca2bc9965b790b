// Stand-in for the consent SDK's form (the real SDK is not served here): only its dismissal callback.
package com.google.android.ump;

public interface ConsentForm {
	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}
}
