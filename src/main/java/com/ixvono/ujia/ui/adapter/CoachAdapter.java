/*
 * Shows a ranked list of coaches with a head picture, name, score, car icons, trend arrow and
 * comment. getView reuses rows through a ViewHolder and sets every view on each bind, so recycled
 * rows carry nothing over. The first row gets a crown and a separate name view. Car icons are
 * plain Views built on each bind, and they all share one LayoutParams.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.model.CoachModel;
import com.ixvono.ujia.util.DisplayUtils;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoachAdapter extends BaseAdapter {
	private List<CoachModel> list;
	private Context context;
	/**
	 * Shared by every car icon: 26 by 15 dp with a 5 dp right margin, converted to pixels once in
	 * the constructor.
	 */
	private LinearLayout.LayoutParams lp;

	public CoachAdapter(Context context, List<CoachModel> list) {
		this.context = context;
		this.list = list;
		lp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 26), DisplayUtils.dip2px(context, 15));
		lp.setMargins(0, 0, DisplayUtils.dip2px(context, 5), 0);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, because getView reads the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_coach_lay, null);
			viewHolder.item_coach_head = (RoundedImageView) view.findViewById(R.id.item_coach_head);
			viewHolder.item_coach_name = (TextView) view.findViewById(R.id.item_coach_name);
			viewHolder.item_coach_name2 = (TextView) view.findViewById(R.id.item_coach_name2);
			viewHolder.item_coach_score = (TextView) view.findViewById(R.id.item_coach_score);
			viewHolder.item_coach_comment = (TextView) view.findViewById(R.id.item_coach_comment);
			viewHolder.item_coach_car_container = (LinearLayout) view.findViewById(R.id.item_coach_car_container);
			viewHolder.item_coach_state_image = (ImageView) view.findViewById(R.id.item_coach_state_image);
			viewHolder.item_coach_crown = (ImageView) view.findViewById(R.id.item_coach_crown);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CoachModel model = list.get(position);
		if(!TextUtils.isEmpty(model.getHead())){
			ImageLoader.getInstance().displayImage("http://www.app.example"+model.getHead(), viewHolder.item_coach_head);
		}else{
			// An empty uri clears a recycled row's picture and cancels its pending load.
			ImageLoader.getInstance().displayImage(null, viewHolder.item_coach_head);
		}
		// Both name views are filled below, so the only difference between the first row and the
		// rest is which name view is visible.
		if(position==0){
			viewHolder.item_coach_crown.setVisibility(View.VISIBLE);
			viewHolder.item_coach_name2.setVisibility(View.GONE);
			viewHolder.item_coach_name.setVisibility(View.VISIBLE);
		}else{
			viewHolder.item_coach_crown.setVisibility(View.GONE);
			viewHolder.item_coach_name2.setVisibility(View.VISIBLE);
			viewHolder.item_coach_name.setVisibility(View.GONE);
		}
		viewHolder.item_coach_name2.setText(model.getName());
		viewHolder.item_coach_name.setText(model.getName());
		// With a score of 95 the text reads 目前得分：95分.
		viewHolder.item_coach_score.setText(String.valueOf("目前得分："+model.getScore()+"分"));
		// A car count below 1, such as 0 or a negative value, is raised to 1 and written back into
		// the model, so every row shows at least one car icon.
		if(model.getCar_num()<1){
			model.setCar_num(1);
		}
		// Emptying the container first stops icons from piling up when a row is reused.
		viewHolder.item_coach_car_container.removeAllViews();
		for(int i=0;i<model.getCar_num();i++){
			View carView = new View(context);
			carView.setLayoutParams(lp);
			carView.setBackgroundResource(R.drawable.qiche2);
			viewHolder.item_coach_car_container.addView(carView,i);
		}
		// Visibility is reset before the trend check because the last branch may have hidden the
		// arrow on a reused row.
		viewHolder.item_coach_state_image.setVisibility(View.VISIBLE);
		// Only the TREND_UP and TREND_DOWN constants show an arrow, and any other value hides it.
		if(model.getTrend().equals(CoachModel.TREND_UP)){
			viewHolder.item_coach_state_image.setImageResource(R.drawable.up);
		}else if(model.getTrend().equals(CoachModel.TREND_DOWN)){
			viewHolder.item_coach_state_image.setImageResource(R.drawable.down);
		}else{
			viewHolder.item_coach_state_image.setVisibility(View.GONE);
		}
		// An empty comment sets an empty string on purpose, so a reused row does not keep the
		// previous coach's comment.
		if(TextUtils.isEmpty(model.getComment())){
			viewHolder.item_coach_comment.setText("");
		}else{
			viewHolder.item_coach_comment.setText(model.getComment());
		}
		return view;
	}

	static class ViewHolder {
		RoundedImageView item_coach_head;
		TextView item_coach_name;
		TextView item_coach_name2;
		TextView item_coach_score;
		TextView item_coach_comment;
		LinearLayout item_coach_car_container;
		ImageView item_coach_state_image;
		ImageView item_coach_crown;
	}
}
