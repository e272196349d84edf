/*
 * Shows the user's income and expense records as a paged pull-to-refresh list. It follows the same
 * paging cycle as the check-in list. Pull-down resets page to 1 and asks again. Pull-up asks for
 * the current page. onSuccess on "/user/inAndOut/" either replaces inOutList with a new adapter or
 * appends to it, and it advances page only when a page had rows. An empty first page shows the
 * empty text. An empty later page shows a toast, and both switch the widget to pull-down only.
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
import com.ixvono.ujia.ui.adapter.IncomeExpenseAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.IncomeExpenseModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;

import java.util.List;

/**
 * 收支明细列表
 */
public class IncomeExpensesActivity extends BaseFragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView common_listview;
	private TextView common_empty;
	private ListView listView;
	private IncomeExpenseAdapter adapter;
	/**
	 * Appended pages are added into this same list object, so it must already exist from an
	 * earlier first-page reply.
	 */
	private List<IncomeExpenseModel> inOutList;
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
		showTopbarTitle("收支明细");
		showBackBtn();
		common_empty.setText("您还没有收支记录哦！");
		listView = common_listview.getRefreshableView();
		common_listview.setOnRefreshListener(this);
		queryList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		queryList();
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		queryList();
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		if (json.getInteger("c") == 0) {
			if (url.equals("/user/inAndOut/")) {
				common_listview.onRefreshComplete();
				// Flag "1" replaces the list; any other page appends.
				if (flag.equals("1")) {
					inOutList = JSON.parseArray(json.getString("d"), IncomeExpenseModel.class);
					if (inOutList == null || inOutList.size() == 0) {
						// With no rows, the list is emptied and the empty text is shown in its
						// place.
						listView.setAdapter(null);
						listView.setEmptyView(common_empty);
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						adapter = new IncomeExpenseAdapter(context, inOutList);
						listView.setAdapter(adapter);
						// BOTH turns loading more back on after an earlier empty page.
						common_listview.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					}
				} else {
					List<IncomeExpenseModel> temp = JSON.parseArray(json.getString("d"), IncomeExpenseModel.class);
					if (temp == null || temp.size() == 0) {
						// Pull-up stays off until a pull-down reloads page 1.
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						AndroidUtils.custToast(context, "没有更多数据");
					} else {
						inOutList.addAll(temp);
						adapter.notifyDataSetChanged();
						page++;
					}
				}
			}
		} else {
			// Error replies also end the refresh, and then show the server's text or a generic
			// one.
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
		// Ends the refresh animation after the base handling of the network error.
		common_listview.onRefreshComplete();
	}

	private void queryList() {
		httpClient.getInAndOutAPI(String.valueOf(page), Constant.PAGE_SIZE);
	}
}
