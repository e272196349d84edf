/*
 * Shows the user's withdrawal records as a paged list, with pull-down to reload and pull-up to
 * load more. page holds the next page number; queryList sends it with Constant.PAGE_SIZE.
 * onSuccess either replaces the list and adapter (flag "1") or appends to them, advancing page
 * only when rows arrive. The pull mode switches between BOTH and PULL_FROM_START, so loading more
 * is offered only while the last reply returned rows. List-endpoint replies, error replies and
 * network errors call onRefreshComplete to stop the refresh indicator.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.ui.adapter.WithdrawAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.WithdrawModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;

import java.util.List;

/**
 * 提现记录列表
 */
public class WithdrawListActivity extends BaseFragmentActivity implements View.OnClickListener,
					PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView common_listview;
	private ListView listView;
	private WithdrawAdapter adapter;
	private List<WithdrawModel> withdrawList;
	/**
	 * Next page to fetch, starting at 1. For example, after a first reply with rows it becomes 2,
	 * so the next pull-up requests page "2".
	 */
	private int page = 1;
	private TextView common_empty;
	
	private void bindViews() {
		common_listview = (PullToRefreshListView) findViewById(R.id.common_listview);
		common_empty = (TextView) findViewById(R.id.common_empty);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_listview);
		initView();
	}
	
	private void initView() {
		bindViews();
		showTopbarTitle("提现记录");
		showBackBtn();
		common_empty.setText("您还没有提现记录哦！");
		listView = common_listview.getRefreshableView();
		listView.setFooterDividersEnabled(true);
		listView.setHeaderDividersEnabled(true);
		// No adapter is set until the first reply, so the list draws nothing while that request is
		// pending.
		listView.setAdapter(null);
		common_listview.setOnRefreshListener(this);
		queryList();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}
	
	/**
	 * 点击下拉刷新后调用
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarts paging from the first page before requesting again.
		page = 1;
		queryList();
	}

	/**
	 * 点击上拉刷新后调用
	 */
	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		queryList();
	}
	
	@Override
	public void onSuccess(String url, final String flag, JSONObject json) {
		int c = json.getInteger("c");
		if(c == 0){
			if(url.equals("/user/withdrawList/")){
				common_listview.onRefreshComplete();
				if(flag.equals("1")){
					withdrawList = JSON.parseArray(json.getString("d"), WithdrawModel.class);
					// An empty first page shows common_empty and turns off pull-up, since there is
					// nothing to continue from.
					if(withdrawList == null || withdrawList.size() == 0){
						listView.setAdapter(null);
						listView.setEmptyView(common_empty);
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}else{
						// A fresh adapter over the new list replaces any earlier one, so a
						// pull-down reload discards previously appended pages.
						adapter = new WithdrawAdapter(context, withdrawList);
						listView.setAdapter(adapter);
						common_listview.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					}
				}else{
					List<WithdrawModel> temp = JSON.parseArray(json.getString("d"), WithdrawModel.class);
					if(temp == null || temp.size() == 0){
						// An empty later page turns off pull-up loading until a pull-down refresh
						// resets page to 1.
						common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						AndroidUtils.custToast(context, "没有更多数据");
					}else{
						// withdrawList and adapter come from the earlier first-page reply, the one
						// that set mode BOTH to allow pull-up.
						withdrawList.addAll(temp);
						adapter.notifyDataSetChanged();
						page++;
					}
				}
			}
		}else{
			common_listview.onRefreshComplete();
			String msg = json.getString("e");
			if(TextUtils.isEmpty(msg)){
				AndroidUtils.custToast(context, "系统错误！");
			}else{
				AndroidUtils.custToast(context, msg);
			}
		}
	}
	
	@Override
	public void onNetError(String url, String flag, String error) {
		super.onNetError(url, flag, error);
		// Stops the indicator after a failed request. page is unchanged, so the same page is
		// requested again next time.
		common_listview.onRefreshComplete();
	}
	
	private void queryList(){
		httpClient.getWithDrawListAPI(String.valueOf(page), Constant.PAGE_SIZE);
	}
}
