/*
 * Offers a list preference with an image beside each choice. Drawable ids are resolved once in the
 * constructor from the path array named in the ImageListPreference1 attributes. Opening the dialog
 * then hands them to ImageArrayAdapter, with the current selection marked.
 */
package com.quanotra.halloweenfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ImageListPreference1 extends ListPreference {
	
	private int[] resourceIds = null;
	
	public ImageListPreference1(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference1);
		// The attribute index used is the number of attributes set minus one; a missing resource
		// falls back to -1.
		int imgArrayResId = typedArray.getResourceId(typedArray.getIndexCount() - 1, -1);
		String[] imgs = context.getResources().getStringArray(imgArrayResId);		
		resourceIds = new int[imgs.length];
		for(int i=0; i< imgs.length; i++){
			// Keeps the text between the first '/' and the last '.', for example "drawable/bat"
			// from "res/drawable/bat.png", which getIdentifier resolves with a null type.
			String name = imgs[i].substring(imgs[i].indexOf('/') + 1, imgs[i].lastIndexOf('.'));
			resourceIds[i] = context.getResources().getIdentifier(name, null, context.getPackageName());
		}
		// The TypedArray is released only after all ids are resolved, because the array resource
		// id read from it is needed first.
		typedArray.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		SharedPreferences mPrefs =  getSharedPreferences();
		int selectedIndex = findIndexOfValue(mPrefs.getString(getKey(), "1"));		
		builder.setAdapter(new ImageArrayAdapter(getContext(), R.layout.listitem, getEntries(), resourceIds, selectedIndex), this);
		super.onPrepareDialogBuilder(builder);
	}
}
