/*
 * Lets a signed-in user change their password. The old password and the new one typed twice are
 * checked on the device before the change request is sent, and the server's reply arrives in
 * onSuccess. Each rejected check or server result is shown to the user as a toast.
 */
package com.ixvono.ujia.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;

public class ChangePwdActivity extends BaseFragmentActivity implements View.OnClickListener{

	private EditText change_pwd_oldpwd;//原密码
	private EditText change_pwd_newpwd;//新密码
	private EditText change_pwd_newpwd2;//重复新密码输入框
	
	private Button change_pwd_commit; //提交
	
	private void bindViews() {
		change_pwd_oldpwd = (EditText) findViewById(R.id.change_pwd_oldpwd);
		change_pwd_newpwd = (EditText) findViewById(R.id.change_pwd_newpwd);
		change_pwd_newpwd2 = (EditText) findViewById(R.id.change_pwd_newpwd2);
		change_pwd_commit = (Button) findViewById(R.id.change_pwd_commit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initView();
	}
	
	private void initView() {
		bindViews();
		showTopbarTitle("修改密码");
        showBackBtn();
        
        // Only the submit button is routed to onClick. The back button is set up by the base
        // class.
        change_pwd_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pwd_commit:
			changePwd();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and only the first failing one shows its toast. The request goes out
	 * only when all three trimmed inputs are at least 6 characters and the two new ones match.
	 */
	private void changePwd() {
		String pwdOld= change_pwd_oldpwd.getText().toString().trim();
		String pwd= change_pwd_newpwd.getText().toString().trim();
		String pwd2= change_pwd_newpwd2.getText().toString().trim();
		if(pwdOld.length()<6){
			AndroidUtils.custToast(context, "原密码长度不能小于6位!");
		}else if(pwd.length()<6){
			AndroidUtils.custToast(context, "新密码长度不能小于6位!");
		}else if(pwd2.length()<6){
			AndroidUtils.custToast(context, "重复新密码长度不能小于6位!");
		}else if(!pwd.equals(pwd2)){
			AndroidUtils.custToast(context, "两次新密码不一致");
		}else{
			// pwd2 is equal to pwd at this point, so either one can be sent as the new password.
			httpClient.changePwdAPI(pwdOld, pwd2);
		}
	}
	
	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of 0 means success, and only the change-password path shows a message then. Any
		// other code shows the server's "e" text, or a generic error when "e" is empty.
		if(json.getInteger("c")==0){//返回值c等于0，成功
			if(url.equals("/user/changePwd/")){
				AndroidUtils.custToast(context, "修改密码成功！");
			}
		}else{
			String msg=json.getString("e");
			if(TextUtils.isEmpty(msg)){
				AndroidUtils.custToast(context, "系统错误！");
			}else{
				AndroidUtils.custToast(context, msg);
			}
		}
	}

}
