package com.ixvono.ujia.widget.swipe.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvono.ujia.widget.swipe.SwipeLayout;

/**
 * Adapter for rows holding a SwipeLayout. A row is built once by generateView and bound by
 * fillValues on every use; a reused row is closed, so it never shows another item's delete action.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** The id of the SwipeLayout inside the row at this position. */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
		} else {
			((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position))).close();
		}
		fillValues(position, convertView);
		return convertView;
	}

	/** Redraws the rows after the data changed. */
	public void notifyDatasetChanged() {
		notifyDataSetChanged();
	}
}
