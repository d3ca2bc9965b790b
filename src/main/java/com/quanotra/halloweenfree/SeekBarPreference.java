package com.quanotra.halloweenfree;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog preference holding an integer picked with a seek bar between a minimum and a maximum.
 */
public final class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {	

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res/com.example.surfaceactivity";

	private static final String ATTR_DEFAULT_VALUE = "defaultValue";
	private static final String ATTR_MIN_VALUE = "minValue";
	private static final String ATTR_MAX_VALUE = "maxValue";

	/** Default min value */
	private static final int DEFAULT_MIN_VALUE = 0;
	/** Default max value. Else seek bar is showing max = 100 */
	private static final int DEFAULT_MAX_VALUE = 11;
	/** Default current value */
	private static final int DEFAULT_CURRENT_VALUE = 1;

	/** Min value (real) */
	private final int mMinValue;
	/** Max value (real) */
	private final int mMaxValue;
	/** Default value (to restore default) */
	private final int mDefaultValue;

	/** Value for current value (real) */
	private int mCurrentValue;
	/** Control to observe current seek bar's value */
	private TextView mValueText;
	/** Control to scroll current seek bar's value */
	private SeekBar mSeekBar;	

	/**
	 * Public constructor
	 */
	public SeekBarPreference(Context context, AttributeSet attrs) {	

		// Min and max are read from PREFERENCE_NS, so they only apply when the XML uses that
		// namespace URI.
		super(context, attrs);

		// Min and max value come from custom attributes, the default value from the android namespace
		mMinValue = attrs.getAttributeIntValue(PREFERENCE_NS, ATTR_MIN_VALUE, DEFAULT_MIN_VALUE);
		mMaxValue = attrs.getAttributeIntValue(PREFERENCE_NS, ATTR_MAX_VALUE, DEFAULT_MAX_VALUE);
		// Load system's default value of preference key		
		mDefaultValue = attrs.getAttributeIntValue(ANDROID_NS, ATTR_DEFAULT_VALUE, DEFAULT_CURRENT_VALUE);
	}

	/**
	 * Create view for optional dialog
	 * This view contains the seek bar and its value indicators
	 */
	@Override
	protected View onCreateDialogView() {

		// Restore persisted value, falling back to the default value
		this.mCurrentValue = getPersistedInt(this.mDefaultValue);

		// Get and inflate layout
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.seek_bar, null);			

		// Set min value indicator
		TextView minIndicator = view.findViewById(R.id.min_value);
		minIndicator.setText(Integer.toString(this.mMinValue));

		// Set max value indicator
		TextView maxIndicator = view.findViewById(R.id.max_value);
		maxIndicator.setText(Integer.toString(this.mMaxValue));		

		// Set seek bar
		this.mSeekBar = view.findViewById(R.id.seek_bar);
		// The seek bar always starts at 0, so its range is shifted down by mMinValue; with min 0
		// and max 11 it spans 0 to 11.
		this.mSeekBar.setMax(this.mMaxValue - this.mMinValue);
		// A persisted value outside min..max is clamped by the seek bar, but mCurrentValue keeps
		// the raw value until the bar moves.
		this.mSeekBar.setProgress(this.mCurrentValue - this.mMinValue);
		this.mSeekBar.setOnSeekBarChangeListener(this);

		// Set current seek bar value indicator
		this.mValueText = view.findViewById(R.id.current_value);
		this.mValueText.setText(Integer.toString(this.mCurrentValue));

		return view;
	}	

	@Override
	protected void onDialogClosed(boolean positiveResult) {        
		// Cancelling leaves the persisted value unchanged; only a positive result writes
		// mCurrentValue.
		super.onDialogClosed(positiveResult);

		// If user click OK, that will save current value to preference
		if (!positiveResult) {
			return;
		}

		if (shouldPersist()) {
			persistInt(this.mCurrentValue);			
		}
		// Refreshes listeners so the summary shows the new value.
		notifyChanged();	
	}

	@Override
	public CharSequence getSummary() {	
		// The summary must hold a format placeholder for an integer, and it must not be null, or
		// this line throws.
		return String.format(super.getSummary().toString(), getPersistedInt(this.mDefaultValue));
	}   

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// Converts seek bar progress back to the real value; progress 3 with min 2 gives 5.
		this.mCurrentValue = value + this.mMinValue;
		this.mValueText.setText(Integer.toString(this.mCurrentValue));
	}   

	@Override
	public void onStartTrackingTouch(SeekBar seek) {}    

	@Override
	public void onStopTrackingTouch(SeekBar seek) {}	
}
