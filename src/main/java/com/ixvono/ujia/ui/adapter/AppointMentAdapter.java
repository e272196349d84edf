/*
 * Lists a user's appointments as swipeable rows and lets the user delete them through the server.
 * The swipe base class calls generateView to inflate a row and then fillValues to bind an
 * AppointMentModel from the shared list. fillValues sets up an evaluate link that opens
 * CoachEvaluateActivity and a delete button that opens a confirmation dialog. Confirming sends a
 * delete request through the adapter's own CustomHttpClient, and that client reports back to this
 * class. onStart shows the client's progress dialog, onSuccess removes the matching row and
 * refreshes the list, and failures are shown as toasts.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.api.CustomHttpClient;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.activity.coach.CoachEvaluateActivity;
import com.ixvono.ujia.ui.model.AppointMentModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.dialog.MyDialog;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.ixvono.ujia.widget.swipe.SwipeLayout;
import com.ixvono.ujia.widget.swipe.adapter.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppointMentAdapter extends BaseSwipeAdapter implements CustomHttpClient.OnResponseListener{

	private Context context;
	private List<AppointMentModel> list;
	/**
	 * Parses the server's start time once, so that sdfY and sdfD can reformat the same Date into
	 * the row's separate date and time fields.
	 */
	private SimpleDateFormat sdf;
	private SimpleDateFormat sdfY;
	private SimpleDateFormat sdfD;
	private CustomHttpClient httpClient;

	public AppointMentAdapter(Context context,List<AppointMentModel> list){
		this.context = context;
		this.list = list;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		sdfY = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);
		sdfD = new SimpleDateFormat("HH:mm",
				Locale.CHINA);
		// The client reports to this adapter, so each request it sends is followed by calls to
		// onStart and then onSuccess or onNetError below.
		httpClient = new CustomHttpClient(context, this);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	/**
	 * Returns null for every position; fillValues binds rows straight from list and does not go
	 * through this method.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Must match the SwipeLayout id inside item_order_lay, which fillValues looks up under the
		// same id.
		return R.id.item_order_swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View view  = LayoutInflater.from(context).inflate(R.layout.item_order_lay, null);
		return view;
	}

	@Override
	public void fillValues(final int position, View view) {
		final SwipeLayout item_order_swipe = (SwipeLayout)view.findViewById(R.id.item_order_swipe);
		RelativeLayout item_order_float_lay  = (RelativeLayout)view.findViewById(R.id.item_order_float_lay);
		TextView item_order_evaluate = (TextView)view.findViewById(R.id.item_order_evaluate);
		Button item_order_delete = (Button)view.findViewById(R.id.item_order_delete);
		TextView item_order_status = (TextView)view.findViewById(R.id.item_order_status);
		TextView item_order_date = (TextView)view.findViewById(R.id.item_order_date);
		TextView item_order_school_name = (TextView)view.findViewById(R.id.item_order_school_name);
		TextView item_order_time = (TextView)view.findViewById(R.id.item_order_time);
		TextView item_order_subject = (TextView)view.findViewById(R.id.item_order_subject);
		RoundedImageView item_order_head  = (RoundedImageView)view.findViewById(R.id.item_order_head);
		TextView item_order_name = (TextView)view.findViewById(R.id.item_order_name);
		ImageView item_order_overimg= (ImageView)view.findViewById(R.id.item_order_overimg);
		// Each branch below sets both the text and the look of every view it touches, so a reused
		// row shows nothing left over from an earlier appointment.
		final AppointMentModel model = list.get(position);
		//2代表已评价
		if(model.getComment().equals(AppointMentModel.TYPE_COMMENTED)){
			item_order_float_lay.setBackgroundResource(R.drawable.yipingjia);
			item_order_overimg.setBackgroundResource(R.drawable.yipingjia);
			item_order_evaluate.setText("已评价");
			item_order_evaluate.setTextColor(context.getResources().getColor(R.color.gray_text_color));
			// Clearing the listener keeps a reused row from holding on to the click handler of an
			// unrated appointment.
			item_order_evaluate.setOnClickListener(null);
		}else{
			item_order_float_lay.setBackgroundResource(R.drawable.daipingjia);
			item_order_overimg.setBackgroundResource(R.drawable.daipingjia);
			item_order_evaluate.setText("待评价");
			item_order_evaluate.setTextColor(context.getResources().getColor(R.color.menu_item_text_bg));
			// Evaluation opens only once training is complete ("2"). Otherwise the user gets a
			// toast instead.
			item_order_evaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(model.getComplete().equals(AppointMentModel.TYPE_FINISH)){
                        Bundle bundle = new Bundle();
                        // The item at this position is read when the click happens and passed as a
                        // Parcelable under the key "appointment" for the evaluation screen.
                        bundle.putParcelable("appointment",list.get(position));
                        AndroidUtils.goToActivity(context,CoachEvaluateActivity.class,bundle);
                    }else {
                        //完成训练后才能评价！
                        AndroidUtils.custToast(context,"完成训练后才能评价！");
                    }
				}
			});
		}
		//2代表已完成
		if(model.getComplete().equals(AppointMentModel.TYPE_FINISH)){
			item_order_status.setText("已完成");
			item_order_status.setTextColor(context.getResources().getColor(R.color.theme_red));
		}else{
			item_order_status.setText("待完成");
			item_order_status.setTextColor(context.getResources().getColor(R.color.ujia_green_light));
		}
		try {
			// A start time ending in "14:05:00" parses once, after which sdfD shows "14:05" and
			// sdfY shows the year, month and day with their Chinese unit characters.
			Date date = sdf.parse(model.getStarttime());
			item_order_date.setText(sdfY.format(date));
			item_order_time.setText(sdfD.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			// Blanking both fields on a start time that cannot be parsed keeps a reused row from
			// showing the previous appointment's date.
			item_order_date.setText("");
			item_order_time.setText("");
		}
		item_order_school_name.setText(model.getVenue());
		item_order_subject.setText(model.getCoursestage());
		item_order_name.setText(model.getCoachname());
		// Coach head paths are relative and get the host prefix, and UjiaApp.optionHead supplies
		// the display options.
		ImageLoader.getInstance().displayImage("http://www.app.example" + model.getCoachhead(),item_order_head, UjiaApp.optionHead);
		item_order_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Closing the swipe first puts the row back in its normal state while the dialog
				 // is open.
				 item_order_swipe.close();
				// The reserve id is sent as a string, and onSuccess later compares the response
				// flag with the same string form.
				showDelete(String.valueOf(model.getReserveid()));
			}
		});

	}

	/**
	 * Only the positive button sends the request, and the dialog closes right after sending
	 * without waiting for the response.
	 */
	private void showDelete(final String reserveid) {
		final MyDialog myDialog = new MyDialog(context,true);
		myDialog.setMsgText("确认删除？");
		myDialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpClient.delAppointmentAPI(reserveid);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of zero marks success. Any other value is treated as an error whose text comes
		// from "e".
		int c  = json.getInteger("c");
		if(c==0){
			// Only delete responses change the list, and other successful urls are ignored here.
			if(url.equals("/user/delReserve/")){
				for(int i=0;i<list.size();i++){
					// The flag is compared with each row's reserve id in string form. The first
					// match is removed, the list refreshes and the loop stops, so a flag with no
					// match leaves the list unchanged.
					if(String.valueOf(list.get(i).getReserveid()).equals(flag)){
						list.remove(i);
						notifyDatasetChanged();
						break;
					}
				}
			}
		}else{
			String msg = json.getString("e");
			// An empty or missing error text falls back to a generic system-error toast.
			if(TextUtils.isEmpty(msg)){
				AndroidUtils.custToast(context, "系统错误！");
			}else{
				AndroidUtils.custToast(context, msg);
			}
		}

	}

	@Override
	public void onNetError(String url, String flag, String error) {
		// A network failure only shows the error as a toast and leaves the list as it was.
		AndroidUtils.custToast(context,error);
	}

	@Override
	public void onStart(String url, String flag) {
		httpClient.showDialog();
	}
}
