/*
 * Bare screen that reuses the settings layout, titled "test", with a back button. It reacts to a
 * server reply only by showing its error text.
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
 * 空页面
 */
public class EmptyActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        showTopbarTitle("test");

        showBackBtn();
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
        // A reply with code "c" equal to 0 counts as success. Any other code shows the "e"
        // message, or a generic system error toast when that message is empty.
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
