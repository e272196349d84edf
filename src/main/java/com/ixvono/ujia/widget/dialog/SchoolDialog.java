/*
 * Shows a dialog listing the venues from an AppointmentEmptyModel. When a row is tapped, the venue
 * is reported to the registered listener and the dialog is dismissed. Only the model constructor
 * supplies data: the boolean constructor leaves the list null, so the dialog shows an empty list
 * with no adapter and no item clicks. The list is two thirds of the screen wide, and beyond ten
 * entries its height is capped at half the screen height so that it scrolls.
 */
package com.ixvono.ujia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.adapter.VenueAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel;
import com.ixvono.ujia.util.AndroidUtils;

import java.util.List;

/**
 * 选择学车场地
 */
public class SchoolDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	private VenueAdapter adapter;
	private OnVenueChooseListener venueChooseListener;
	private List<AppointmentEmptyModel.VenueListEntity> venueList;
	private Context context;


	public SchoolDialog(Context context, boolean cancelable) {
		super(context, R.style.myDialog);
		setCancelable(cancelable);
		this.context = context;
		setCustomView();
	}

	/**
	 * Cancelable keeps the Dialog default. context must be a BaseFragmentActivity, because
	 * setCustomView casts it when sizing the list.
	 */
	public SchoolDialog(Context context,AppointmentEmptyModel emptyModel) {
		super(context, R.style.myDialog);
		this.context = context;
		this.venueList = emptyModel.getVenue_list();
		setCustomView();
	}

	private void setCustomView() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.pop_listview_lay, null);

		listView = (ListView) mView.findViewById(R.id.pop_listview);
		if(venueList!=null&&venueList.size()!=0){
			adapter = new VenueAdapter(venueList, context);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			int screenSize[]= AndroidUtils.getScreenWidthHeigth((BaseFragmentActivity) context);
			// On a 1080x1920 screen, 12 venues give a 720x960 list, while 5 venues give a list 720
			// wide with wrap-content height.
			if(venueList.size()>10){
				listView.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0]*2/3,screenSize[1]/2));
			}else{
				listView.setLayoutParams(new LinearLayout.LayoutParams(screenSize[0]*2/3, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		super.setContentView(mView);
	}

	@Override
	public void setContentView(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog dismisses even with no listener set, and position indexes venueList directly.
		if (venueChooseListener != null)
			venueChooseListener.onVenueChoose(venueList.get(position));
		dismiss();
	}


	public interface OnVenueChooseListener {
		void onVenueChoose(AppointmentEmptyModel.VenueListEntity venue);
	}

	public void setVenueChooseListener(OnVenueChooseListener venueChooseListener) {
		this.venueChooseListener = venueChooseListener;
	}
}
