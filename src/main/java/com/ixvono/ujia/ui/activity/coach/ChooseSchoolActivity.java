/*
 * Shows a paged, pull-to-refresh list of driving schools for one city and returns the tapped
 * school to the calling screen as a result. Pulling down resets to page 1 and replaces the list;
 * pulling up asks for the next page and appends it. onSuccess treats a reply whose flag is "1" as
 * a first page and any other flag as an added page. Loading more is enabled only after a non-empty
 * first page has created the list and adapter that appends rely on.
 */
package com.ixvono.ujia.ui.activity.coach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.ui.adapter.SchoolItemAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.SchoolItem;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;

import java.util.List;

/**
 * 选择驾校
 */
public class ChooseSchoolActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView common_listview;
    private TextView common_empty;
    private SchoolItemAdapter adapter;
    private List<SchoolItem> schoolList;
    /**
     * The next page to request. It rises only after a page with results arrives, so an empty or
     * failed reply leaves it unchanged and the same page is asked for again.
     */
    private int page = 1;
    private ListView listView;
    /**
     * This default is always replaced in onCreate, by the intent's "cityID" extra or by "156" when
     * that extra is missing or empty.
     */
    private String cityID = "159";

    private void bindViews() {
        common_listview = (PullToRefreshListView) findViewById(R.id.common_listview);
        common_empty = (TextView) findViewById(R.id.common_empty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        cityID = getIntent().getStringExtra("cityID");
        if (TextUtils.isEmpty(cityID)) {
            cityID = "156";
        }
        initView();
    }

    private void initView() {
        bindViews();
        showTopbarTitle("请选择驾校");

        showBackBtn();

        listView = common_listview.getRefreshableView();
        listView.setOnItemClickListener(this);
        common_listview.setOnRefreshListener(this);
        // Pull-down only at first; pull-up is enabled once a first page with results has arrived.
        common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        common_empty.setText("还没有相关教练信息");
        queryList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onSuccess(String url, String flag, JSONObject json) {
        if (json.getInteger("c") == 0) {
            if (url.equals("/user/getTeachingVenueByCity/")) {
                // Ends the refresh spinner for both the first-page and the load-more case.
                common_listview.onRefreshComplete();

                if (flag.equals("1")) {
                    schoolList = JSON.parseArray(json.getString("d"), SchoolItem.class);
                    // An empty first page clears the adapter, shows the empty text and turns
                    // load-more off again.
                    if (schoolList == null || schoolList.size() == 0) {
                        listView.setAdapter(null);
                        listView.setEmptyView(common_empty);
                        common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        adapter = new SchoolItemAdapter(context, schoolList);
                        listView.setAdapter(adapter);
                        common_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        // After page 1 arrives, page becomes 2, so the next pull-up asks for the
                        // second page.
                        page++;
                    }
                } else {
                    List<SchoolItem> temp = JSON.parseArray(json.getString("d"), SchoolItem.class);
                    if (temp == null || temp.size() == 0) {
                        // An empty later page means the end of the list, so pull-up is turned off.
                        common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        AndroidUtils.custToast(context, "没有更多数据");
                    } else {
                        // Appends to the same list the adapter was built on, so
                        // notifyDataSetChanged is enough to show the new rows.
                        schoolList.addAll(temp);
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                }
            }
        } else {
            // On an error reply the spinner is stopped here, because the success branch above did
            // not run.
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
        // Stops the spinner after the base class has handled the network error, so the list can be
        // pulled again.
        common_listview.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 so the reply carries the first-page flag path and replaces the list
        // rather than appending.
        page = 1;
        queryList();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        queryList();
    }

    private void queryList() {
        httpClient.getSchoolListByCityIDAPI(cityID, String.valueOf(page), Constant.PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // 列表位置需减去下拉刷新头部占用的一项
        intent.putExtra("school", schoolList.get(position - 1));
        setResult(RESULT_OK, intent);
        // The result is set before the screen is popped, so the caller receives the chosen school.
        ActivityManager.getInstance().popActivity(this);
    }
}
