/*
 * Update screen that shows the app's title on the shared top bar and handles server replies only
 * by showing their error text.
 */
package com.ixvono.ujia.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * 升级
 */
public class UpdateActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_lay);
        initView();
    }

    private void initView() {
        showTopbarTitle("优驾学车");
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
        // The reply's "c" field equal to 0 means success. Otherwise the "e" message is toasted,
        // with a generic system error used when it is empty.
        if (json.getInteger("c") == 0) {
            if (url.equals("/user/getsms/")) {
            }
        } else {
            String msg = json.getString("e");
            if (TextUtils.isEmpty(msg)) {
                AndroidUtils.custToast(context, "系统错误！");
            } else {
                AndroidUtils.custToast(context, msg);
            }
        }
    }
}
