/*
 * A pager adapter that builds a new ImageView each time a page is created and loads the picture
 * for that position into it. Relative urls get the server host put in front. destroyItem detaches
 * the view, and a later visit to that page builds and loads it again.
 */
package com.ixvono.ujia.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.model.ImageModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One picture per page, loaded with the app-wide image options. A url not starting with "http" is
 * a path on Constant.HOST.
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<ImageModel> list;
	private Context context;

	public MyPagerAdapter(List<ImageModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = list.get(position).getUrl();
		// Only urls starting with "http" are kept as they are. For example, "/pic/a.jpg" becomes
		// Constant.HOST followed by "/pic/a.jpg".
		if (url == null || !url.startsWith("http")) {
			url = Constant.HOST + url;
		}
		ImageLoader.getInstance().displayImage(url, imageView, UjiaApp.option);
		// Added at the full size of the pager. CENTER_CROP fills that area and may cut the
		// picture's edges.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
