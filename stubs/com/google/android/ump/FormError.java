// Stand-in for the consent SDK's form error (the real SDK is not served here).
package com.google.android.ump;

public class FormError {
}
