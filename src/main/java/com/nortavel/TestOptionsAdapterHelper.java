/*
 * Feeds quiz choices to a list, showing each as two text fields, the first in a typeface loaded
 * from assets. Row colours are kept in a four-slot array indexed by position, which the activity
 * writes after a tap and updateTestOptions resets to white, so colours survive redraws until the
 * next question.
 */
package com.nortavel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TestOptionsAdapterHelper extends BaseAdapter {

	private List<QuickTestOptions> options;
	/**
	 * Only four slots, one per position; the activity puts at most four options in a question.
	 */
	private int[] mColorArray;

	public int[] getColorArray(){
		return mColorArray;
	}
	
	private LayoutInflater mInflater;
	private Typeface mTypeFace;

	public TestOptionsAdapterHelper(Context context) {
		mInflater = LayoutInflater.from(context);
		mTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/kannada_font");
	
		mColorArray = new int[4];
	}

	public int getCount() {
		return (options != null) ? options.size() : 0;
	}

	public Object getItem(int position) {
		return options.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void updateTestOptions(List<QuickTestOptions> list){
		// Keeps a reference to the caller's list rather than a copy, so later changes to that list
		// show after notifyDataSetChanged.
		options = list;
		
		for(int i=0; i<4; i++){
			mColorArray[i] = Color.WHITE;
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent){

		LinearLayout testOptionsLayout;

		if (convertView == null) {
			
			testOptionsLayout = (LinearLayout)mInflater.inflate(R.layout.test_options_list_entry, null);
		} else {

			testOptionsLayout = (LinearLayout) convertView;
		}

		TextView choice1TextView = (TextView)testOptionsLayout.findViewById(R.id.kanEntry);
		choice1TextView.setTypeface(mTypeFace);
		
		TextView choice2TextView = (TextView)testOptionsLayout.findViewById(R.id.engEntry);
		
		choice1TextView.setText(options.get(position).getKanStr());
		// Read on every bind, so a recycled row takes the colour of its new position, not the one
		// it had before.
		choice1TextView.setTextColor(mColorArray[position]);
		
		choice2TextView.setText(options.get(position).getEngStr());
		choice2TextView.setTextColor(mColorArray[position]);
		
		return testOptionsLayout;
	}
}
