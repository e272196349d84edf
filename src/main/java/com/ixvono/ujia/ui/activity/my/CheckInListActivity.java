/*
 * Shows the user's check-in records as a paged pull-to-refresh list and lets the pictures of a
 * record be browsed full screen. onCreate builds the view and asks for page 1. Pulling down resets
 * page to 1 and asks again; pulling up asks for the current page. onSuccess either replaces
 * checkInList and its adapter or appends to that list, and it advances page only when a page had
 * rows. An empty page switches the widget to pull-down only, so loading more stops until a
 * refresh. Replies on the list's url, error replies and network errors all end the refresh
 * animation.
 */
package com.ixvono.ujia.ui.activity.my;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.adapter.BasePagerAdapter;
import com.ixvono.ujia.ui.adapter.CheckInAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.CheckInModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.PictureChildViewPager;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录列表。点击记录中的图片，在弹出窗口中逐张查看，点击图片关闭。
 */
public class CheckInListActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView common_listview;
	private TextView common_empty;
	private ListView listView;
	private CheckInAdapter adapter;
	/**
	 * The rows on screen. Later pages are added into this same list object before
	 * notifyDataSetChanged is called.
	 */
	private List<CheckInModel> checkInList;
	/** Next page to request; advanced only after a non-empty page. */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_listview);
		initView();
	}

	private void bindViews() {
		common_listview = (PullToRefreshListView) findViewById(R.id.common_listview);
		common_empty = (TextView) findViewById(R.id.common_empty);
	}

	private void initView() {
		bindViews();
		showTopbarTitle("签到记录");
		showBackBtn();
		common_empty.setText("您还没有签到记录哦！");
		// The ListView inside the pull-to-refresh wrapper. The adapter and the empty view are set
		// on it, not on the wrapper.
		listView = common_listview.getRefreshableView();
		common_listview.setOnRefreshListener(this);
		queryList();
	}

	/**
	 * Called by CheckInAdapter when a picture of a check-in is tapped; index is the tapped one.
	 */
	public void showImgPop(List<String> imgList, int index, View view) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_check_in_list, null);
		PictureChildViewPager pager = (PictureChildViewPager) popView.findViewById(R.id.check_in_pop_pager);
		List<View> pages = new ArrayList<View>();
		// The popup is focusable and sized MATCH_PARENT both ways, so it covers the screen and
		// takes key events.
		final PopupWindow imgPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// Builds one page per url in list order, so pager position i is imgList index i. A tap on
		// any page dismisses the whole popup.
		for (String url : imgList) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(url, iv, UjiaApp.option);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imgPop.dismiss();
				}
			});
			pages.add(iv);
		}
		pager.setAdapter(new BasePagerAdapter(pages));
		// Opens on the tapped picture. For example, index 2 with four urls shows the third image
		// first.
		pager.setCurrentItem(index);
		// A background lets the back key and outside touches close it on older versions.
		imgPop.setBackgroundDrawable(new BitmapDrawable());
		// The anchor view only supplies the window to attach to. With CENTER gravity and zero
		// offsets, the full-size popup fills the screen.
		imgPop.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With page back at 1, the next reply is the first page, which replaces the list instead
		// of appending to it.
		page = 1;
		queryList();
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// page already points one past the last non-empty page. After pages 1 and 2 have loaded,
		// page is 3.
		queryList();
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of 0 is handled as success. Any other value shows the server's "e" text, or a
		// generic error when that text is empty.
		if (json.getInteger("c") == 0) {
			// Replies for other urls are ignored here and do not end the refresh.
			if (url.equals("/user/viewAttendance/")) {
				common_listview.onRefreshComplete();
				// Flag "1" replaces the list; any other page appends.
				if (flag.equals("1")) {
					checkInList = JSON.parseArray(json.getString("d"), CheckInModel.class);
					if (checkInList == null || checkInList.size() == 0) {
						// With no rows, the adapter is dropped and the empty text is shown.
						// Pull-up is turned off so only a refresh can try again.
						listView.setAdapter(null);
						listView.setEmptyView(common_empty);
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						adapter = new CheckInAdapter(context, checkInList);
						listView.setAdapter(adapter);
						// BOTH turns pull-up back on after an earlier empty page had turned it
						// off.
						common_listview.setMode(PullToRefreshBase.Mode.BOTH);
						// After a full first page, page becomes 2.
						page++;
					}
				} else {
					List<CheckInModel> temp = JSON.parseArray(json.getString("d"), CheckInModel.class);
					if (temp == null || temp.size() == 0) {
						// page is not advanced here, so a later pull-down still starts again from
						// page 1.
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						AndroidUtils.custToast(context, "没有更多数据");
					} else {
						checkInList.addAll(temp);
						adapter.notifyDataSetChanged();
						page++;
					}
				}
			}
		} else {
			common_listview.onRefreshComplete();
			String msg = json.getString("e");
			if (TextUtils.isEmpty(msg)) {
				AndroidUtils.custToast(context, "系统错误！");
			} else {
				AndroidUtils.custToast(context, msg);
			}
		}
	}

	@Override
	public void onNetError(String url, String flag, String error) {
		super.onNetError(url, flag, error);
		// Ends the refresh after the base handling, so a failed request does not leave the list
		// spinning.
		common_listview.onRefreshComplete();
	}

	private void queryList() {
		// Sends the page number as a string, together with the shared page size.
		httpClient.checkInListAPI(String.valueOf(page), Constant.PAGE_SIZE);
	}
}
