/*
 * Shows check-in posts as rows with the poster's head, name, time, address, text and any images.
 * getView reuses rows through a ViewHolder, builds full image URLs with getImageList and lays the
 * images out through AndroidUtils.dynamicAddImgs. Tapping an image hands the whole URL list to the
 * hosting CheckInListActivity to show a popup. The user field is shared across rows: it is read
 * when position 0 binds and is reused for all later rows.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.activity.my.CheckInListActivity;
import com.ixvono.ujia.ui.model.CheckInModel;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.emotion.EmoticonsEditText;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CheckInAdapter extends BaseAdapter {
	private Context context;
	private List<CheckInModel> list;
	/**
	 * Loaded from UserDetailModel when row 0 binds, so every row shows this same user's head and
	 * name. While it is null, those views keep whatever they already held.
	 */
	private UserDetailModel user;

	public CheckInAdapter(Context context, List<CheckInModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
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
			view = LayoutInflater.from(context).inflate(R.layout.item_check_in_lay, null);
			viewHolder.item_check_in_head = (RoundedImageView) view.findViewById(R.id.item_check_in_head);
			viewHolder.item_check_in_user_name = (TextView) view.findViewById(R.id.item_check_in_user_name);
			viewHolder.item_check_in_time = (TextView) view.findViewById(R.id.item_check_in_time);
			viewHolder.item_check_in_text = (EmoticonsEditText) view.findViewById(R.id.item_check_in_text);
			viewHolder.item_check_in_image_container = (LinearLayout) view.findViewById(R.id.item_check_in_image_container);
			viewHolder.item_check_in_school_name = (TextView) view.findViewById(R.id.item_check_in_school_name);
			viewHolder.item_check_in_addr = (TextView) view.findViewById(R.id.item_check_in_addr);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Reloading only at position 0 avoids reading the stored user for every row. Rows bound
		// before row 0 use the value from the last load.
		if (position == 0) {
			user = UserDetailModel.getUserInfo(context);
		}
		CheckInModel model =  list.get(position);
		if(user!=null){
			ImageLoader.getInstance().displayImage("http://www.app.example" +user.getHead(), viewHolder.item_check_in_head);
			viewHolder.item_check_in_user_name.setText(user.getName());
		}
		viewHolder.item_check_in_time.setText(model.getTime());
		viewHolder.item_check_in_addr.setText(model.getAddress());
		viewHolder.item_check_in_text.setText(model.getText());
		// Null when the post has no images, so the check below covers both null and empty.
		final List<String> dataList = getImageList(model);
		if(dataList!=null&&dataList.size()!=0){
			// A single image uses the call without a number. Four images pass 2, and any other
			// count above one passes 3. dataList has the same size as getImg because it is built
			// with one entry per image.
			if(model.getImg().size() ==1){
				AndroidUtils.dynamicAddImgs(context, viewHolder.item_check_in_image_container, dataList,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPop(dataList,v);
					}
				});
			}else{
				if (model.getImg().size() ==4) {
					AndroidUtils.dynamicAddImgs(context, viewHolder.item_check_in_image_container, 2,dataList,  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPop(dataList,v);
						}
					});
				} else {
					AndroidUtils.dynamicAddImgs(context, viewHolder.item_check_in_image_container, 3,dataList,  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPop(dataList,v);
						}
					});
				}
			}
		}else{
			// Clearing the container keeps a reused row from showing the images of an earlier
			// post.
			viewHolder.item_check_in_image_container.removeAllViews();
		}
		return view;
	}

	/**
	 * The context given to the constructor must be a CheckInListActivity, or this cast throws
	 * ClassCastException when an image is tapped.
	 */
	private void showPop(List<String> imgList,View view) {
		((CheckInListActivity)context).showImgPop(imgList,view.getId(),view);
	}

	/**
	 * Returns null rather than an empty list when the model is null or has no images. For example,
	 * three images with paths p1, p2 and p3 give three URLs, each made of the host prefix followed
	 * by its path.
	 */
	private List<String> getImageList(CheckInModel model) {
		List<String> reslut = null;
		if(model!=null&&model.getImg()!=null&&model.getImg().size()!=0){
			for(int i=0;i<model.getImg().size();i++){
				if(reslut==null){
					reslut = new ArrayList<String>();
				}
				// Server paths are relative and get the host prefix.
				reslut.add("http://www.app.example"+model.getImg().get(i).getPic());
			}
		}
		return reslut;
	}

	static class ViewHolder {
		RoundedImageView item_check_in_head;
		TextView item_check_in_user_name;
		TextView item_check_in_time;
		TextView item_check_in_school_name;
		TextView item_check_in_addr;
		LinearLayout item_check_in_image_container;
		EmoticonsEditText item_check_in_text;
	}
}
