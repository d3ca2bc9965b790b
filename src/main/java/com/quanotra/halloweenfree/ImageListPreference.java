/*
 * Provides a list preference whose dialog rows show images. The constructor turns a string array
 * of image paths, named by an XML attribute, into drawable ids once. Each time the dialog opens,
 * those ids go to ImageArrayAdapter together with the entries and the index of the stored value.
 */
package com.quanotra.halloweenfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ImageListPreference extends ListPreference {
	
	private int[] resourceIds = null;
	
	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
		// Reads the resource id at the index one below the count of attributes set, so with one
		// attribute present this is index 0.
		int imgArrayResId = typedArray.getResourceId(typedArray.getIndexCount() - 1, -1);
		String[] imgs = context.getResources().getStringArray(imgArrayResId);		
		resourceIds = new int[imgs.length];
		for(int i=0; i< imgs.length; i++){
			// For example, "res/drawable/pumpkin.png" becomes "drawable/pumpkin", the type/name
			// form getIdentifier expects when its type argument is null; a name that is not found
			// gives id 0.
			String name = imgs[i].substring(imgs[i].indexOf('/') + 1, imgs[i].lastIndexOf('.'));
			resourceIds[i] = context.getResources().getIdentifier(name, null, context.getPackageName());
		}
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		SharedPreferences mPrefs =  getSharedPreferences();
		// A stored value that matches no entry gives -1, so no row is checked.
		int selectedIndex = findIndexOfValue(mPrefs.getString(getKey(), "1"));		
		builder.setAdapter(new ImageArrayAdapter(getContext(), R.layout.listitem, getEntries(), resourceIds, selectedIndex), this);
		super.onPrepareDialogBuilder(builder);
	}
}
