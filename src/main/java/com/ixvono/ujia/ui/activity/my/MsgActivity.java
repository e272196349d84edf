/*
 * Shows the user's message list with pull-to-refresh paging, and lets the user delete one message
 * or all of them. initView binds the views and asks for the first page. Every server reply then
 * arrives in onSuccess, which tells the list, clear-all and delete-one replies apart by their URL.
 * It updates msgList, the shared adapter and the list mode to match. The page field holds the next
 * page to request: a pull-down resets it to 1, a non-empty page moves it forward, and both pulls
 * call queryMsgList with it. The two confirmation dialogs only send their requests; the list
 * changes when the matching reply comes back.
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
import com.ixvono.ujia.ui.adapter.MsgAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.MessageModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.dialog.MyDialog;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;

import java.util.List;

public class MsgActivity extends BaseFragmentActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView common_listview;
    private TextView common_empty;

    private List<MessageModel> msgList;
    private MsgAdapter adapter;
    /**
     * Next page number to send; it starts at 1 and is advanced only after a page with at least one
     * message has been shown.
     */
    private int page = 1;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        initView();
    }

    /***
     * bind Views
     */
    private void bindViews() {
        common_listview = (PullToRefreshListView) findViewById(R.id.common_listview);
        common_empty = (TextView) findViewById(R.id.common_empty);
    }

    /***
     * initview
     */
    private void initView() {
        bindViews();
        showTopbarTitle("优驾小秘");
        showBackBtn();
        TextView right_txt = showRightText("清空");

        right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is skipped when nothing is loaded, so clear-all is never sent
                // for an empty or not yet loaded list.
                if (msgList == null || msgList.size() == 0) {
                    AndroidUtils.custToast(context, "没有可删除消息!");
                } else {
                    showClearAll();
                }

            }
        });

        common_empty.setText("您还没有消息记录哦！");
        listView = common_listview.getRefreshableView();
        common_listview.setOnRefreshListener(this);
        queryMsgList();
    }

    private void showClearAll() {
        final MyDialog myDialog = new MyDialog(context, true);

        myDialog.setMsgText("确认删除所有消息？");

        myDialog.setOnPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is not touched here; it is emptied in onSuccess when the clear reply
                // arrives with code 0.
                httpClient.clearAllMsgAPI();
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Removes nothing itself: on a successful delete reply, onSuccess looks for the message whose
     * msgid matches the reply's flag.
     */
    public void showDeleteByID(final String id) {
        final MyDialog myDialog = new MyDialog(context, true);

        myDialog.setMsgText("确认删除该消息？");

        myDialog.setOnPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpClient.delMsgByIDAPI(id);
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting before the request makes the reply count as a first page, so it replaces the
        // list instead of being appended to it.
        page = 1;
        queryMsgList();
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Sends the current page, which already points past the last page shown; for example,
        // after page 1 has loaded, page is 2 and that is what is requested.
        queryMsgList();
    }
    
    @Override
    public void onSuccess(String url, String flag, JSONObject json) {
        // Code 0 is success; any other code goes to the error branch, which shows the server's "e"
        // text or a generic error.
        if (json.getInteger("c") == 0) {
            if (url.equals("/user/getMsg/")) {
                common_listview.onRefreshComplete();
                // A flag of "1" is handled as a first page, and the list and adapter are rebuilt.
                // Any other flag appends to msgList, which relies on an earlier first page having
                // set msgList and adapter.
                if (flag.equals("1")) {
                    msgList = JSON.parseArray(json.getString("d"), MessageModel.class);
                    if (msgList == null || msgList.size() == 0) {
                        listView.setAdapter(null);
                        listView.setEmptyView(common_empty);
                        // With nothing to show, only pull-down stays enabled; the BOTH mode below
                        // turns pull-up back on once there is data.
                        common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        adapter = new MsgAdapter(context, msgList);
                        listView.setAdapter(adapter);
                        common_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        page++;
                    }
                } else {
                    List<MessageModel> temp = JSON.parseArray(json.getString("d"), MessageModel.class);
                    if (temp == null || temp.size() == 0) {
                        // An empty further page ends paging: pull-up is turned off and page stays
                        // where it was.
                        common_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        AndroidUtils.custToast(context, "没有更多数据");
                    } else {
                        msgList.addAll(temp);
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                }
            } else if (url.equals("/user/clr_msg/")) {
                // Clearing in place keeps the adapter's list reference, and the empty view then
                // shows because the adapter reports no items.
                if (msgList != null && msgList.size() != 0) {
                    msgList.clear();
                    adapter.notifyDataSetChanged();
                    listView.setEmptyView(common_empty);
                }
            } else if (url.equals("/user/delMsg/")) {
                if (msgList == null || msgList.size() == 0) {
                    return;
                }

                // Matches msgid as text against flag and removes only the first match; if nothing
                // matches, the list is unchanged.
                for (int i = 0; i < msgList.size(); i++) {
                    if (String.valueOf(msgList.get(i).getMsgid()).equals(flag)) {
                        msgList.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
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
        // Stops the spinner on a network failure too, so the list does not stay stuck in its
        // refreshing state.
        common_listview.onRefreshComplete();
    }
    
    /***
     * queryMsgList
     */
    private void queryMsgList() {
        httpClient.getMessageAPI(String.valueOf(page), Constant.PAGE_SIZE);
    }
}
