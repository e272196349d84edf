/*
 * Pages are fetched through httpClient and returned to onSuccess. Page 1 is requested again on
 * every resume and on pull-down. Pull-up requests the page after the last non-empty one. The
 * refresh mode limits loading: only pull-down after an empty result, both directions after a
 * filled first page.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.ui.adapter.AppointMentAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.AppointMentModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;

import java.util.List;

/**
 * 我的预约。滑动删除和评价由 AppointMentAdapter 处理；每次回到本页都重新加载第一页，评价后的状态随之更新。
 */
public class AppointmentListActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView common_listview;
	private TextView common_empty;
	private ListView listView;
	private AppointMentAdapter adapter;
	/**
	 * Later pages are appended to this same list, which the adapter holds, so notifyDataSetChanged
	 * shows them.
	 */
	private List<AppointMentModel> appointList;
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
		showTopbarTitle("我的预约");
		showBackBtn();
		common_empty.setText("您还没有预约记录哦！");
		listView = common_listview.getRefreshableView();
		common_listview.setOnRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on return from CoachEvaluateActivity, so a rated booking shows 已评价.
		page = 1;
		// page is reset just above, so the request is for the first page.
		queryList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		queryList();
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// No reset here: after a filled first page page is 2, so pull-up asks for page 2.
		queryList();
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		if (json.getInteger("c") == 0) {
			if (url.equals("/user/viewReserve/")) {
				// Ends the pull indicator before the rows change.
				common_listview.onRefreshComplete();
				// Flag "1" replaces the list; any other page appends.
				if (flag.equals("1")) {
					appointList = JSON.parseArray(json.getString("d"), AppointMentModel.class);
					if (appointList == null || appointList.size() == 0) {
						// An empty first page clears the old rows, shows the empty text and allows
						// only pull-down.
						listView.setAdapter(null);
						listView.setEmptyView(common_empty);
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						adapter = new AppointMentAdapter(context, appointList);
						listView.setAdapter(adapter);
						// BOTH enables pull-up loading of the next page.
						common_listview.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					}
				} else {
					List<AppointMentModel> temp = JSON.parseArray(json.getString("d"), AppointMentModel.class);
					if (temp == null || temp.size() == 0) {
						// An empty later page turns pull-up off, and page is not advanced.
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						AndroidUtils.custToast(context, "没有更多数据");
					} else {
						appointList.addAll(temp);
						adapter.notifyDataSetChanged();
						page++;
					}
				}
			}
		} else {
			// The indicator is also ended on a server error, so the list does not stay in
			// refreshing state.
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
		// Ends the pull indicator after the base class has handled the network error.
		common_listview.onRefreshComplete();
	}

	private void queryList() {
		// Each request asks for Constant.PAGE_SIZE rows of the current page.
		httpClient.queryAppointMentListAPI(String.valueOf(page), Constant.PAGE_SIZE);
	}
}
