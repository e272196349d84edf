/*
 * Shows a dialog listing the course stages from an AppointmentEmptyModel. Tapping a row passes
 * that stage to the listener set through setStageChooseListener, and then the dialog dismisses.
 * Data arrive only through the model constructor, so the boolean constructor yields an empty list
 * with no adapter and no item clicks. setContentView is overridden to do nothing, so the inflated
 * list layout stays in place.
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
import com.ixvono.ujia.ui.adapter.StageAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.AppointmentEmptyModel;
import com.ixvono.ujia.util.AndroidUtils;

import java.util.List;

public class StageDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	private StageAdapter adapter;
	private OnStageChooseListener stageChooseListener;
	private List<AppointmentEmptyModel.CourseStageListEntity> stageList;
	private Context context;


	public StageDialog(Context context, boolean cancelable) {
		super(context, R.style.myDialog);
		setCancelable(cancelable);
		this.context = context;
		setCustomView();
	}

	/**
	 * Cancelable keeps the Dialog default. context must be a BaseFragmentActivity, because it is
	 * cast when the list is sized.
	 */
	public StageDialog(Context context,AppointmentEmptyModel emptyModel) {
		super(context, R.style.myDialog);
		this.context = context;
		this.stageList = emptyModel.getCourseStage_list();
		setCustomView();
	}

	private void setCustomView() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.pop_listview_lay, null);

		listView = (ListView) mView.findViewById(R.id.pop_listview);
		if(stageList!=null&&stageList.size()!=0){
			adapter = new StageAdapter(stageList, context);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			int screenSize[]= AndroidUtils.getScreenWidthHeigth((BaseFragmentActivity) context);
			// With 11 or more stages the height is fixed at half the screen so the list scrolls.
			// For example, 1920 tall gives 960; otherwise the list wraps its content.
			if(stageList.size()>10){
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
		// The dialog dismisses even when no listener is set, and position maps directly into
		// stageList.
		if(stageChooseListener != null)
			stageChooseListener.onStageChoose(stageList.get(position));
		dismiss();
	}


	public interface OnStageChooseListener {
		void onStageChoose(AppointmentEmptyModel.CourseStageListEntity stage);
	}

	public void setStageChooseListener(OnStageChooseListener stageChooseListener) {
		this.stageChooseListener = stageChooseListener;
	}
}
