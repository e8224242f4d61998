package com.nortavel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over a list of words supplied through update(); each row shows one word in a TextView.
 */
public class AdapterHelper extends BaseAdapter {

	private List<String> arrWords;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, not copied. Call notifyDataSetChanged() afterwards so the
	 * ListView redraws.
	 */
	public void update(List<String> lWords) {
		arrWords = lWords;
	}

	public AdapterHelper(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The number of items in the list is the number of words in our list.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		// A null list counts as empty, so the ListView can be attached before update() is called.
		return (arrWords != null) ? arrWords.size() : 0;
	}

	/**
	 * Returns the word at the given position.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int position) {
		// Only reached when getCount() is above zero, which requires a non-null list.
		return arrWords.get(position);
	}

	/**
	 * Use the list index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(
			final int position,
			View convertView,
			ViewGroup parent
			){

		TextView textVw;

		// When convertView is not null, we can reuse it directly, there is no
		// need to re-inflate it. We only inflate a new View when the convertView
		// supplied by ListView is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_entry, null);
			textVw = (TextView) convertView.findViewById(R.id.word_entry);
		} else {
			// A recycled row is cast straight to TextView, so the root of list_entry must be the
			// TextView itself.
			textVw = (TextView) convertView;
		}

		textVw.setText(arrWords.get(position));
		return textVw;
	}
}
