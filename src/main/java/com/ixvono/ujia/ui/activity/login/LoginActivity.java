/*
 * Signs a user in with a phone number and password, then loads their profile and order data. Saved
 * preferences prefill the form and the remember-password box. A successful login starts a chain of
 * calls handled in onSuccess: login, then user info, then order info. Each step saves its results
 * to preferences, and the last step closes the page. The phone and password fields hold the
 * submitted values until onSuccess needs them.
 */
package com.ixvono.ujia.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.PayInfoModel;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.ValidateTools;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText login_account;
    private EditText login_password;
    private CheckBox login_remember_check;
    private TextView login_forget_pwd;
    private Button login_login_btn;

    private void bindViews() {
        this.login_account = (EditText) findViewById(R.id.login_account);
        this.login_password = (EditText) findViewById(R.id.login_password);
        this.login_remember_check = (CheckBox) findViewById(R.id.login_remember_check);
        this.login_forget_pwd = (TextView) findViewById(R.id.login_forget_pwd);
        this.login_login_btn = (Button) findViewById(R.id.login_login_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        bindViews();

        showTopbarTitle("登录");
        showBackBtn();
        // The "注册" text on the right of the top bar opens the registration page.
        TextView registerText = showRightText("注册");
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.goToActivity(context, RegisterActivity.class);
            }
        });

        login_forget_pwd.setOnClickListener(this);
        login_login_btn.setOnClickListener(this);

        // Prefills the form from preferences. The password is cleared on any login with the box
        // unchecked, so this fills it only when the password was remembered.
        login_account.setText(AndroidUtils.getStringByKey(context, "phone"));
        login_password.setText(AndroidUtils.getStringByKey(context, "password"));

        login_remember_check.setChecked(AndroidUtils.getBooleanByKey2(context, "rememberPassword"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login_btn://登录

                login();

                break;

            case R.id.login_forget_pwd://忘记密码

                AndroidUtils.goToActivity(context, FindPwdActivity.class);

                break;

            default:
                break;
        }
    }

    /**
     * Captured in login and read again in onSuccess, so saved values match what was submitted, not
     * what the fields hold later.
     */
    private String phone;
    private String pwd;

    /**
     * 登陆
     */
    private void login() {
        phone = login_account.getText().toString().trim();
        pwd = login_password.getText().toString().trim();
        // The request is sent only when the trimmed phone number is valid and the password has at
        // least 6 characters.
        if (!ValidateTools.Mobile(phone)) {
            AndroidUtils.custToast(context, "请输入合法的手机号!");
        } else if (pwd.length() < 6) {
            AndroidUtils.custToast(context, "密码长度不能小于6位!");
        } else {
            httpClient.loginAPI(phone, pwd);
        }
    }


    @Override
    public void onStart(String url, String flag) {
        super.onStart(url, flag);
    }

    @Override
    public void onSuccess(String url, String flag, JSONObject json) {
        // Each reply triggers the next request, so the page closes only after all three calls
        // succeed. A failure at any step shows the server's "e" text, or "登录失败！" when it is empty,
        // and leaves the page open.
        if (json.getInteger("c") == 0) {//返回值c等于0，成功
            if (url.equals("/user/login/")) {
                // The login state, phone and user id are saved before the user-info request, which
                // needs the signed-in session.
                AndroidUtils.saveBooleanByKey(context, "loginState", true);
                AndroidUtils.saveStringByKey(context, "phone", phone);
                AndroidUtils.saveStringByKey(context, "userid", json.getString("usrId"));
                // The password is stored only when the box is checked. Otherwise it is overwritten
                // with an empty string, so a password saved earlier does not stay behind.
                if (login_remember_check.isChecked()) {
                    AndroidUtils.saveStringByKey(context, "password", pwd);
                    AndroidUtils.saveBooleanByKey(context, "rememberPassword", true);
                } else {
                    AndroidUtils.saveStringByKey(context, "password", "");
                    AndroidUtils.saveBooleanByKey(context, "rememberPassword", false);
                }
                httpClient.getUserInfoAPI();//获取用户信息
            } else if (url.equals("/user/getDesc/")) {//获取用户信息
                UserDetailModel detailModel = JSON.parseObject(json.toString(), UserDetailModel.class);
                UserDetailModel.saveUserInfo(detailModel, context);
                //同时获取订单信息
                httpClient.getPayOrderInfoAPI("");
            } else if (url.equals("/user/myReg/")) {//获取订单信息
                PayInfoModel payInfoModel = JSON.parseObject(json.toString(), PayInfoModel.class);
                // An order_id above 0 means the user has an order, which is saved. Otherwise
                // "payInfo" is cleared so no order from an earlier account remains.
                if (payInfoModel.getOrder_id() > 0) {//有订单，保存
                    PayInfoModel.savePayInfo(payInfoModel, context);
                } else {//没有订单
                    AndroidUtils.saveStringByKey(context, "payInfo", "");
                }
                AndroidUtils.custToast(context, "登录成功!");
                ActivityManager.getInstance().popActivity(this);
            }
        } else {
            String msg = json.getString("e");
            if (TextUtils.isEmpty(msg)) {
                AndroidUtils.custToast(context, "登录失败！");
            } else {
                AndroidUtils.custToast(context, msg);
            }
        }
    }
}
