/*
 * A list adapter that shows each SchoolItem's name and address. A row's layout is inflated only
 * when the list has no old row to reuse. Its two TextViews are kept in a ViewHolder stored as the
 * row's tag, and a reused row takes them back from that tag.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.model.SchoolItem;

import java.util.List;

/**
 * Lists driving schools by name and address.
 */
public class SchoolItemAdapter extends BaseAdapter {

	private Context context;
	private List<SchoolItem> list;

	public SchoolItemAdapter(Context context, List<SchoolItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be set before any data has arrived.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// No row to reuse, so a new one is inflated and its views are looked up once. A reused row
		// skips that work.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_school_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_school_item_name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.item_school_item_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SchoolItem item = list.get(position);
		// Both fields are set on every call, because a reused row still shows the text of its
		// previous item.
		viewHolder.name.setText(item.getName());
		viewHolder.address.setText(item.getAddress());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView address;
	}
}
