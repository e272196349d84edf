/*
 * Resets a forgotten password by phone number and SMS code. getCode checks the number, locks the
 * send button behind a 60-second countdown and asks the server for a code. findPwd checks the
 * number, the new password and the code before it sends the reset request. onSuccess tells the two
 * server replies apart by URL and closes the page after a successful reset.
 */
package com.ixvono.ujia.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.ValidateTools;

public class FindPwdActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private EditText find_pwd_account;//账号
	private EditText find_pwd_code;//验证码
	private Button find_pwd_getCode;//获取短信验证码
	private EditText find_pwd_pwd;//密码
	
	private Button find_pwd_commit; //提交
	
	/**
	 * Kept as a field so onDestroy can cancel it.
	 */
	private CountDownTimer countDownTimer; //倒计时
	
	
	private void bindViews() {
		find_pwd_account = (EditText) findViewById(R.id.find_pwd_account);
		find_pwd_code = (EditText) findViewById(R.id.find_pwd_code);
		find_pwd_getCode = (Button) findViewById(R.id.find_pwd_getCode);
		find_pwd_pwd = (EditText) findViewById(R.id.find_pwd_pwd);
		find_pwd_commit = (Button) findViewById(R.id.find_pwd_commit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		initView();
	}
	
	private void initView() {
		bindViews();
		showTopbarTitle("找回密码");
        showBackBtn();
        
        find_pwd_getCode.setOnClickListener(this);
        find_pwd_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_pwd_getCode://获取验证码
			getCode();
			break;
		case R.id.find_pwd_commit://重置密码
			findPwd();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from writing to the button of a page that is already gone.
		if(countDownTimer!=null)
			countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		String moblie=find_pwd_account.getText().toString().trim();
		if(!ValidateTools.Mobile(moblie)){
			AndroidUtils.custToast(context, "请输入合法的手机号");
		}else{
			// The button is locked and the countdown starts before the request is sent, so it
			// stays locked for the full 60 seconds whatever the server answers.
			find_pwd_getCode.setEnabled(false);
			find_pwd_getCode.setBackgroundColor(getResources().getColor(R.color.gray));
			// The timer ticks once a second for 60 seconds and the label shows the whole seconds
			// left, for example 59000 ms shows 59秒.
			countDownTimer= new CountDownTimer(60*1000, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					find_pwd_getCode.setText((millisUntilFinished/1000)+"秒");
				}
				
				@Override
				public void onFinish() {
					find_pwd_getCode.setText("重新获取");
					find_pwd_getCode.setEnabled(true);
					find_pwd_getCode.setBackgroundResource(R.drawable.btn_login_bg);
				}
			};
			countDownTimer.start();
			// The second argument is the code type sent for this reset flow.
			httpClient.getAuthCodeAPI(moblie,"2");
		}
	}
	
	/**
	 * 找回密码
	 */
	private void findPwd() {
		String phone=find_pwd_account.getText().toString().trim();
		String pwd=find_pwd_pwd.getText().toString().trim();
		String code=find_pwd_code.getText().toString().trim();
		// The new password needs at least 6 characters after trimming, and the code only has to be
		// non-empty here. The server checks whether the code is correct.
		if(!ValidateTools.Mobile(phone)){
			AndroidUtils.custToast(context, "请输入合法的手机号!");
		}else if(pwd.length()<6){
			AndroidUtils.custToast(context, "密码长度不能小于6位!");
		}else if(TextUtils.isEmpty(code)){
			AndroidUtils.custToast(context, "验证码错误！");
		}else{
			httpClient.resetPswAPI(phone, pwd, code);
		}
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		if(json.getInteger("c")==0){//返回值c等于0，成功
			// Only a successful reset closes this page. A successful code request just shows a
			// hint, so the user stays here to enter the code.
			if(url.equals("/user/retrieve/")){
				AndroidUtils.custToast(context, "重置密码成功！");
				ActivityManager.getInstance().popActivity(this);
			}else if(url.equals("/user/getsms/")){
				AndroidUtils.custToast(context, "获取验证码成功，请注意查收短信！");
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
