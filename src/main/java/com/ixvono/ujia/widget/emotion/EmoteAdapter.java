/*
 * Gives a grid one cell per FaceText in the list it was handed, showing that face's text. A
 * recycled cell is refilled, and a new one is inflated from item_emote. The list is kept by
 * reference, not copied.
 */
package com.ixvono.ujia.widget.emotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvono.ujia.R;

import java.util.List;

/**
 * Cells of the face grid, one face each; getItem gives the FaceText of a cell.
 */
public class EmoteAdapter extends BaseAdapter {

	private Context context;
	private List<FaceText> list;

	public EmoteAdapter(Context context, List<FaceText> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, so the grid's layout params apply to
			// the cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_emote, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_emote_text)).setText(list.get(position).text);
		return convertView;
	}
}
