/*
 * Shows picked photo paths in a grid and adds one extra cell that opens the image dialog on the
 * hosting CheckInActivity. getCount decides whether that add cell exists. getView builds each cell
 * in code from two stacked ImageViews, then binds either the add button or a photo with a close
 * badge. addItem, removeItem, addItems and clearItems change the shared path list and call
 * notifyDataSetChanged, so the grid asks getCount and getView again. The context must be a
 * CheckInActivity, because the add cell casts it to that type.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvono.ujia.R;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.activity.main.CheckInActivity;
import com.ixvono.ujia.util.Logs;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageShowAdapter extends BaseAdapter {

	/**
	 * Cell size in pixels; the photo view is made 16 pixels smaller than this in each direction.
	 */
	private int mWidth;
	private int mHeight;
	private Context mContext;
	/**
	 * Held by reference, so the caller's list and this adapter both see the changes made through
	 * the add, remove and clear methods.
	 */
	private List<String> mImagePaths = null;

	public ImageShowAdapter(Context context, List<String> path, int iWidth, int iHeight) {
		mContext = context;
		mImagePaths = path;
		mWidth = iWidth;
		mHeight = iHeight;
	}

	/**
	 * For example, 0 paths give 0 cells, 2 paths give 3 cells (two photos plus add), and 4 or more
	 * paths give exactly the path count with no add cell.
	 */
	public int getCount() {
		int nCount = mImagePaths.size();
		// one extra cell for the "add" button while there are 1 to 3 images
		return nCount >= 1 && nCount < 4 ? nCount +1 :mImagePaths.size();
	}

	/**
	 * Positions below the path count have an entry; the add cell has no entry in the list.
	 */
	public Object getItem(int position) {
		return mImagePaths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The cell view is built only when no recycled view is offered. Every state-dependent property
	 * is set again on each call, because a recycled cell may have shown the add button or a photo
	 * last time.
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			Logs.v("mWidth===" + mWidth);
			Logs.v("mHeight===" + mHeight);
			holder = new ViewHolder();

			LinearLayout mLinearLayout = new LinearLayout(mContext);
			RelativeLayout mRelativeLayout = new RelativeLayout(mContext);

			ImageView mImageView1 = new ImageView(mContext);
			mImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ImageView mImageView2 = new ImageView(mContext);
			mImageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);

			holder.mImageView1 = mImageView1;
			holder.mImageView2 = mImageView2;

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp1.gravity = Gravity.CENTER;


			// The photo fills the cell minus 16 pixels and sits 16 pixels below the top, which
			// leaves the top-right corner for the badge placed by lp3.
			int margin = 16;
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(mWidth - margin, mHeight - margin);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			lp2.topMargin = margin;
			lp2.rightMargin = 4;

			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

			// mImageView2 is added after mImageView1, so the badge draws on top of the photo.
			mRelativeLayout.addView(holder.mImageView1, lp2);
			mRelativeLayout.addView(holder.mImageView2, lp3);
			mLinearLayout.addView(mRelativeLayout, lp1);
			convertView = mLinearLayout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to the add graphic first; the photo branch then replaces it through the loader or
		// with the empty placeholder.
		holder.mImageView1.setImageResource(R.drawable.add_img);

		// With the count rules in getCount, a position at or past the path count can only be the
		// single add cell.
		if (position >= mImagePaths.size()) {
			holder.mImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mImageView1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((CheckInActivity) (mContext)).showImageDialog();
				}
			});
			holder.mImageView2.setVisibility(View.GONE);
		} else {
			holder.mImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Removes the add-cell listener that a recycled view may still carry, so tapping a
			// photo does not open the dialog.
			holder.mImageView1.setOnClickListener(null);
			// The position is stored on the badge when the cell is bound and read back on click,
			// so a click removes the entry this cell was last bound to.
			holder.mImageView2.setTag(Integer.valueOf(position));
			holder.mImageView2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeItem((Integer) v.getTag());
				}
			});
			holder.mImageView2.setVisibility(View.VISIBLE);
			holder.mImageView2.setImageResource(R.drawable.close);
			String photoPath = mImagePaths.get(position);
			if (!TextUtils.isEmpty(photoPath)) {
				ImageLoader.getInstance().displayImage("file://"+photoPath, holder.mImageView1, UjiaApp.option);
			} else {
				holder.mImageView1.setImageResource(R.drawable.image_empty);
			}
		}

		return convertView;
	}

	public void addItem(String imgPath) {
		mImagePaths.add(imgPath);
		this.notifyDataSetChanged();
	}

	/**
	 * Later indices shift down after the removal, so notifying makes getView write fresh position
	 * tags onto every badge.
	 */
	public void removeItem(int nPosition) {
		mImagePaths.remove(nPosition);
		this.notifyDataSetChanged();
	}

	public void addItems(List<String> imagePaths) {
		mImagePaths.addAll(imagePaths);
		this.notifyDataSetChanged();
	}

	public void clearItems() {
		mImagePaths.clear();
		this.notifyDataSetChanged();
	}

	public static class ViewHolder {
		public ImageView mImageView1;
		public ImageView mImageView2;
	}

}
