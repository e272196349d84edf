/*
 * Shows the user's red bags on two swipeable tabs, unused on the left and used on the right. Each
 * tab is a pull-to-refresh list with its own page counter, data list and adapter. The radio group
 * and the ViewPager keep each other in step, and selecting a tab whose list is still null requests
 * its first page. Pulls are routed to the right tab by the integer tag set on each refresh view.
 * Every reply comes back through onSuccess, where the flag picks the tab and leftMore or rightMore
 * decides between replacing and appending.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.ui.adapter.BasePagerAdapter;
import com.ixvono.ujia.ui.adapter.RedAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.RedPackageModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RedPackageActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup red_package_radio;
    private RadioButton red_package_radio_1, red_package_radio_2;

    private ViewPager red_package_viewpager;
    private List<View> views;

    private PullToRefreshListView leftRefresh, rightRefresh;
    private ListView leftListView, rightListView;

    private BasePagerAdapter pagerAdapter;

    private List<RedPackageModel> unUsedBags, usedBags;
    private RedAdapter unUsedAdapter, usedAdapter;

    private View noTicketViewLeft, noTicketViewRight;

    /**
     * Tags stored on the two refresh views; the pull callbacks compare against them to tell which
     * tab was pulled.
     */
    private int LEFT_REFRESH_ID = 1001, RIGHT_REFRESH_ID = 1002;

    /**
     * Highest page already appended for each tab; a first page leaves it at 1, and each non-empty
     * extra page adds one.
     */
    private int leftPage = 1, rightPage = 1;

    /**
     * Set by a pull-up and cleared by the next pull-down: while set, onSuccess appends each page
     * to its list instead of taking it for a first page.
     */
    private boolean leftMore, rightMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package_lay);
        initView();
    }

    /***
     * bind views
     */
    private void bindView() {
        red_package_radio = (RadioGroup) findViewById(R.id.red_package_radio);
        red_package_radio_1 = (RadioButton) findViewById(R.id.red_package_radio_1);
        red_package_radio_2 = (RadioButton) findViewById(R.id.red_package_radio_2);
        red_package_viewpager = (ViewPager) findViewById(R.id.red_package_viewpager);
    }

    /***
     * init view
     */
    private void initView() {
        showTopbarTitle("我的红包");
        showBackBtn();
        bindView();
        red_package_radio.setOnCheckedChangeListener(this);
        red_package_viewpager.addOnPageChangeListener(this);
        initPager();
        // Only the unused tab is fetched here; the used tab is fetched when it is first selected,
        // in onPageSelected.
        httpClient.getRedPackage(leftPage, Constant.PAGE_SIZE, "1", "-1");
    }

    /***
     * init pager
     */
    private void initPager() {
        views = new ArrayList<View>();

        /*** left view */
        noTicketViewLeft = LayoutInflater.from(this).inflate(R.layout.no_red_package_lay, null);
        // Each tab gets its own empty view, handed to its list by the matching set...Empty method.
        noTicketViewRight = LayoutInflater.from(this).inflate(R.layout.no_red_package_lay, null);
        View viewLeft = LayoutInflater.from(this).inflate(R.layout.only_refresh_listview_layout, null);
        leftRefresh = (PullToRefreshListView) viewLeft.findViewById(R.id.only_refresh_listview);

        /*** right view */
        View viewRight = LayoutInflater.from(this).inflate(R.layout.only_refresh_listview_layout, null);
        rightRefresh = (PullToRefreshListView) viewRight.findViewById(R.id.only_refresh_listview);

        leftRefresh.setOnRefreshListener(this);
        rightRefresh.setOnRefreshListener(this);

        // Both refresh views share this activity as listener, so the tag is what lets the
        // callbacks tell them apart.
        leftRefresh.setTag(LEFT_REFRESH_ID);
        rightRefresh.setTag(RIGHT_REFRESH_ID);

        leftListView = leftRefresh.getRefreshableView();
        rightListView = rightRefresh.getRefreshableView();

        views.add(viewLeft);
        views.add(viewRight);

        pagerAdapter = new BasePagerAdapter(views);
        red_package_viewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps the views of both pages alive while the other tab is shown.
        red_package_viewpager.setOffscreenPageLimit(2);

    }

    private void setNotUsedPackEmpty() {
        // Dropping the adapter makes the list report no items, so the empty view is shown in its
        // place.
        leftListView.setAdapter(null);
        leftListView.setEmptyView(noTicketViewLeft);
    }

    private void setUsedPackEmpty() {
        rightListView.setAdapter(null);
        rightListView.setEmptyView(noTicketViewRight);
    }

    @Override
    public void onSuccess(String url, String flag, JSONObject json) {
        if (json.getInteger("c") == 0) {
            // Both spinners are stopped on every reply, whichever tab made the request.
            leftRefresh.onRefreshComplete();
            rightRefresh.onRefreshComplete();
            if (url.equals("/user/my_redbag_by_venue/")) {
                // A flag of "1" goes to the unused tab, matching the "1" that getNotUsed passes;
                // any other flag goes to the used tab.
                if (flag.equals("1")) {
                    // 未使用红包
                    if (!leftMore) {
                        // A first page resets the mode to BOTH, undoing a PULL_FROM_START set when
                        // an earlier round ran out of pages.
                        leftRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                        unUsedBags = JSON.parseArray(json.getString("d"), RedPackageModel.class);
                        if (unUsedBags == null || unUsedBags.size() == 0) {
                            setNotUsedPackEmpty();
                        } else {
                            unUsedAdapter = new RedAdapter(context, unUsedBags);
                            leftListView.setAdapter(unUsedAdapter);
                        }
                    } else {
                        // The branch is chosen by leftMore at the time the response arrives.
                        // Appending relies on unUsedBags and unUsedAdapter from an earlier first
                        // page.
                        List<RedPackageModel> list = JSON.parseArray(json.getString("d"), RedPackageModel.class);
                        if (list == null || list.size() == 0) {
                            // An empty extra page turns pull-up off and leaves leftPage unchanged,
                            // so only a pull-down can restart this tab.
                            leftRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            unUsedBags.addAll(list);
                            unUsedAdapter.notifyDataSetChanged();
                            // Example: with leftPage at 1, a pull-up asks for page 2; a non-empty
                            // reply sets leftPage to 2, so the next pull-up asks for page 3.
                            leftPage++;
                        }
                    }
                } else {
                    // 已使用红包
                    if (!rightMore) {
                        // Mirrors the unused branch for the used tab, using rightMore, usedBags,
                        // usedAdapter and rightPage.
                        rightRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                        usedBags = JSON.parseArray(json.getString("d"), RedPackageModel.class);
                        if (usedBags == null || usedBags.size() == 0) {
                            setUsedPackEmpty();
                        } else {
                            usedAdapter = new RedAdapter(context, usedBags);
                            rightListView.setAdapter(usedAdapter);
                        }
                    } else {
                        List<RedPackageModel> list = JSON.parseArray(json.getString("d"), RedPackageModel.class);
                        if (list == null || list.size() == 0) {
                            rightRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            usedBags.addAll(list);
                            usedAdapter.notifyDataSetChanged();
                            rightPage++;
                        }
                    }
                }
            }
        } else {
            // On a failure code both spinners stop as well, and the lists and page counters are
            // left unchanged.
            leftRefresh.onRefreshComplete();
            rightRefresh.onRefreshComplete();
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
        leftRefresh.onRefreshComplete();
        rightRefresh.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down clears the more flag before requesting page 1, so its reply replaces the
        // tab's list.
        if ((int) refreshView.getTag() == LEFT_REFRESH_ID) {
            leftPage = 1;
            leftMore = false;
            getNotUsed(leftPage);
        } else {
            rightPage = 1;
            rightMore = false;
            getUsed(rightPage);
        }
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        if ((int) refreshView.getTag() == LEFT_REFRESH_ID) {
            // The flag is set before the request goes out, so the reply is appended; it stays set
            // until the next pull-down on that tab.
            leftMore = true;
            getNotUsed(leftPage + 1);
        } else {
            rightMore = true;
            getUsed(rightPage + 1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.red_package_radio_1:
            // The radio group drives the pager here, and onPageSelected drives the radio buttons
            // back, keeping both on the same tab.
            red_package_viewpager.setCurrentItem(0, true);
            break;
        case R.id.red_package_radio_2:
            red_package_viewpager.setCurrentItem(1, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
        case 0:
            red_package_radio_1.setChecked(true);
            // Fetches a tab only while its list is null, using the stored page.
            if (unUsedBags == null)
                getNotUsed(leftPage);
            break;
        case 1:
            red_package_radio_2.setChecked(true);
            if (usedBags == null)
                getUsed(rightPage);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Used bags are requested with "2" and unused bags with "1"; the last argument is "-1" for
     * both.
     */
    private void getUsed(int page) {
        httpClient.getRedPackage(page, Constant.PAGE_SIZE, "2", "-1");
    }

    private void getNotUsed(int page) {
        httpClient.getRedPackage(page, Constant.PAGE_SIZE, "1", "-1");
    }
}
