/*
 * A list adapter that shows each course stage's name in a single-text row. getItem returns the
 * entity at that position. A row's layout is inflated only when there is no old row to reuse, and
 * its TextView is kept in a ViewHolder stored as the row's tag.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel.CourseStageListEntity;

import java.util.List;

/**
 * Lists course stages by name; StageDialog picks by row position.
 */
public class StageAdapter extends BaseAdapter {
	private List<CourseStageListEntity> list;
	private Context context;

	public StageAdapter(List<CourseStageListEntity> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, which lines up with picking by row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates a new row and caches its TextView. A reused row takes the TextView back from
		// its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.text_lay, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.only_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, so a reused row does not keep the previous stage's name.
		viewHolder.title.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}
}
