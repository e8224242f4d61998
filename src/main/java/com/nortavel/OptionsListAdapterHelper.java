/*
 * Backs a fixed four-entry menu list, handing each label out as a row whose TextView is given
 * white text; positions double as item ids.
 */
package com.nortavel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class OptionsListAdapterHelper extends BaseAdapter {

	private static final String[] OPTIONS_LIST = {
	"Share our app", "Quick test", "Credits", "About"
	};
	
	private LayoutInflater mInflater;

	public OptionsListAdapterHelper(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return OPTIONS_LIST.length;
	}
	
	public Object getItem(int position) {
		return OPTIONS_LIST[position];
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent){

		TextView textVw;
		
		// A recycled row is cast straight to TextView, so the view handed back on the first pass
		// must be that same TextView for reuse to work.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_entry, null);
			textVw = (TextView) convertView.findViewById(R.id.word_entry);
		} else {

			textVw = (TextView) convertView;
		}

		textVw.setText(OPTIONS_LIST[position]);
		textVw.setTextColor(Color.WHITE);
		return textVw;
	}
}
