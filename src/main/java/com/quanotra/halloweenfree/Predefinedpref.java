/*
 * Presents a list preference whose choices appear as image rows. At construction, each path in the
 * array named by the Predefinedpref attributes is resolved to a drawable id. When the dialog is
 * prepared, ImageArrayAdapter receives those ids together with the entries and the stored
 * selection.
 */
package com.quanotra.halloweenfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class Predefinedpref extends ListPreference {
	
	private int[] resourceIds = null;
	
	public Predefinedpref(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Predefinedpref);
		// With two attributes set, this reads the resource id at index 1; -1 is returned if that
		// index holds no resource.
		int imgArrayResId = typedArray.getResourceId(typedArray.getIndexCount() - 1, -1);
		String[] imgs = context.getResources().getStringArray(imgArrayResId);		
		resourceIds = new int[imgs.length];
		for(int i=0; i< imgs.length; i++){
			String name = imgs[i].substring(imgs[i].indexOf('/') + 1, imgs[i].lastIndexOf('.'));
			// getIdentifier returns 0 when no drawable matches, and such a row then gets no usable
			// icon.
			resourceIds[i] = context.getResources().getIdentifier(name, null, context.getPackageName());
		}
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		SharedPreferences mPrefs =  getSharedPreferences();
		int selectedIndex = findIndexOfValue(mPrefs.getString(getKey(), "1"));		
		// The adapter is installed before the base class prepares the builder, so the base class
		// still applies its own dialog setup afterwards.
		builder.setAdapter(new ImageArrayAdapter(getContext(), R.layout.listitem, getEntries(), resourceIds, selectedIndex), this);
		super.onPrepareDialogBuilder(builder);
	}
}
