/*
 * Builds one dialog row per entry, pairing an icon with checkable text and checking the row at the
 * preselected index. The icon for each row is taken from the id array at the same position as its
 * text.
 */
package com.quanotra.halloweenfree;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class ImageArrayAdapter extends ArrayAdapter<CharSequence> {

	private int index;
	private int[] resourceIds;
	
	public ImageArrayAdapter(Context context, int textViewResourceId, CharSequence objects[],int[] ids, int selectedIndex) {
		super(context, textViewResourceId, objects);
		index = selectedIndex; resourceIds = ids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// The context must be an Activity, or this cast throws before the try block is reached.
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
	    // A fresh row is inflated on every call, and convertView is not reused.
	    View listItem = inflater.inflate(R.layout.listitem, parent, false);
	    // If the id array is shorter than the entries, the index error is printed and the row is
	    // returned without its text.
	    try {
	    	ImageView icon = listItem.findViewById(R.id.image);
	    	icon.setImageResource(resourceIds[position]);
	    	CheckedTextView checkedText = listItem.findViewById(R.id.check);
	    	checkedText.setText(getItem(position));
	    	if ( position == index )
	    		checkedText.setChecked(true);	    	
	    } catch ( Exception e) { e.printStackTrace(); }
	    return listItem;
	}
}
