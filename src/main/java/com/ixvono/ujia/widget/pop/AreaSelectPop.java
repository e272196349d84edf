package com.ixvono.ujia.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.adapter.AreaAdapter;
import com.ixvono.ujia.ui.model.AreaModel;

import java.util.List;

/**
 * Drop-down list of a city's areas. Tapping an area marks it and reports it to the listener; the
 * caller decides when to dismiss.
 */
public class AreaSelectPop extends PopupWindow {

	private AreaAdapter adapter;
	private OnAreaChooseListener areaChooseListener;

	public interface OnAreaChooseListener {
		void onAreaChoose(AreaModel area);
	}

	public AreaSelectPop(Activity activity, List<AreaModel> list) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_area_select, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		ListView listView = (ListView) getContentView().findViewById(R.id.pop_area_select_list);
		adapter = new AreaAdapter(list, activity);
		adapter.setOnAreaItemClickListener(new AreaAdapter.MyAreaItemClickListener() {
			@Override
			public void onItemClick(AreaModel item, int position) {
				if (areaChooseListener != null) {
					areaChooseListener.onAreaChoose(item);
				}
			}
		});
		listView.setAdapter(adapter);
	}

	public void setAreaChooseLinstener(OnAreaChooseListener listener) {
		this.areaChooseListener = listener;
	}

	/** Marks the area at this position as the chosen one. */
	public void setSelectPosition(int position) {
		adapter.setSelectedPos(position);
	}
}
