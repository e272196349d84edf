/*
 * Shows a list of area names and keeps one of them highlighted as the selection. getView binds
 * each row and attaches a single shared click listener. A click reads the row's position from its
 * tag and passes it to setSelectedPos to redraw the highlight. It then reports the chosen
 * AreaModel to the registered MyAreaItemClickListener.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.model.AreaModel;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private List<AreaModel> list;
	private Context context;
	/**
	 * -1 means no row is highlighted until setSelectedPos or a click picks one.
	 */
	private int selectedPos = -1;
	private View.OnClickListener onClickListener;
	private MyAreaItemClickListener myListener;

	public interface MyAreaItemClickListener {
		void onItemClick(AreaModel item, int position);
	}

	public AreaAdapter(List<AreaModel> list, Context context) {
		this.list = list;
		this.context = context;
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position comes from the tag that getView rewrites on every bind, so a reused
				// row reports its current position and not the one it was created for.
				selectedPos = (Integer) view.getTag(R.id.tag_area_second);
				setSelectedPos(selectedPos);
				if (myListener != null) {
					// Reads from the list passed to the constructor, which is the same object held
					// in the list field.
					myListener.onItemClick(list.get(selectedPos), selectedPos);
				}
			}
		};
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ViewHolder viewHolder;
		AreaModel model = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.text_lay,null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.only_text);
			// Two tag keys let the holder and the row position share one view.
			convertView.setTag(R.id.tag_area_first, viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.tag_area_first);
		}
		viewHolder.title.setText(model.getName());
		if (selectedPos == position) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
		} else {
			// Rows that are not selected get their background reset, so a reused row loses an old
			// highlight.
			convertView.setBackgroundResource(R.drawable.white_lightgrey_btn_bg);
		}
		convertView.setTag(R.id.tag_area_second, position);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
	}


	public void setSelectedPos(int pos) {
		// A null list or a position past the end is ignored, and the current selection stays as it
		// is.
		if (list == null || pos >= list.size()) {
			return;
		}
		this.selectedPos = pos;
		notifyDataSetChanged();
	}

	public void setOnAreaItemClickListener(MyAreaItemClickListener l) {
		this.myListener = l;
	}
}
