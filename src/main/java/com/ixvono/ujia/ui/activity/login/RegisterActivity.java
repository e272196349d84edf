/*
 * Runs the registration screen. The code button checks the phone number, then starts a 60-second
 * countdown that locks the button, and asks the server to send an SMS code. The register button
 * checks the phone, password and code before it submits. Server replies arrive in onSuccess,
 * routed by request path. A network error on the code request cancels the countdown and restores
 * the button, and onDestroy cancels any running timer.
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

/**
 *  用户注册
 */
public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private EditText register_phone,register_code,register_password,register_invite;
	private Button register_getCode,register_btn;
	private CountDownTimer countDownTimer;//倒计时
	
	private void bindViews(){
		
		register_phone = (EditText)findViewById(R.id.register_phone);
		register_code = (EditText)findViewById(R.id.register_code);
		register_getCode = (Button)findViewById(R.id.register_getCode);
		register_password = (EditText)findViewById(R.id.register_password);
		register_invite = (EditText)findViewById(R.id.register_invite);
		register_btn = (Button)findViewById(R.id.register_btn);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);	
		initView();
	}
	
	private void initView() {

		bindViews();
		showTopbarTitle("注册");
		showBackBtn();
		register_getCode.setOnClickListener(this);
		register_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getCode://获取验证码
			getCode();
			break;
			case R.id.register_btn://注册
				register();
				break;

		default:
			break;
		}	
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops its ticks from updating the button after the activity is
		// destroyed.
		if(countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}

	private void getCode(){
		
		String moblie = register_phone.getText().toString().trim();
		// An invalid phone number only shows a warning; no countdown starts and no request is
		// sent.
		if(!ValidateTools.Mobile(moblie))
			AndroidUtils.custToast(context, "请输入合法的手机号");
		else{
			
			//倒计时设置
			register_getCode.setEnabled(false);
			register_getCode.setBackgroundColor(getResources().getColor(R.color.gray));
			// The timer runs for 60000 ms and ticks every 1000 ms.
			countDownTimer = new CountDownTimer(60000, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {

					// Integer division shows whole seconds left; for example, 59987 ms becomes
					// "59秒".
					register_getCode.setText(String.valueOf(millisUntilFinished/1000+"秒"));
					
				}
				
				@Override
				public void onFinish() {

					register_getCode.setText("重新获取");
					register_getCode.setEnabled(true);
					register_getCode.setBackgroundResource(R.drawable.btn_login_bg);
				
				}
			};
			countDownTimer.start();
			// The countdown starts before the request, so the button locks at once even if the
			// reply is slow.
			httpClient.getAuthCodeAPI(moblie,"1");// 发送验证码
		}
	}
	
	private void register(){
		String phone = register_phone.getText().toString().trim();
		String pwd = register_password.getText().toString().trim();
		String invite = register_invite.getText().toString().trim();
		String code = register_code.getText().toString().trim();
		
		// Checks run in order: phone, then a password of at least 6 characters after trimming,
		// then a non-empty code. Only the first failure is reported. The invite code is never
		// checked, so it may be empty.
		if (!ValidateTools.Mobile(phone)) {
			AndroidUtils.custToast(context, "请输入合法的手机号!");
			
		} else if (pwd.length()<6) {
			AndroidUtils.custToast(context, "密码长度不能小于6位!");
			
		} else if(TextUtils.isEmpty(code)){
			AndroidUtils.custToast(context, "验证码错误！");
		
		}else{
			
			httpClient.registerAPI(phone, pwd, invite, code);
		
		}
	}
	
	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of 0 means success. A code request then only shows a notice, while a registration
		// shows a message and closes the screen.
		if (json.getInteger("c") == 0) {
			
			if(url.equals("/user/getsms/")){//获取验证码
				AndroidUtils.custToast(context, "获取验证码成功，请注意查收短信！");
		
			}else if(url.equals("/user/register/")){//注册成功
				AndroidUtils.custToast(context, "注册成功！");
				ActivityManager.getInstance().popActivity(this);
			}
			
		} else {
			// Any other code shows the server's "e" message, or a generic system error when that
			// message is empty.
			String msg = json.getString("e");
			if(TextUtils.isEmpty(msg))
				AndroidUtils.custToast(context, "系统错误！");
			else
				AndroidUtils.custToast(context, msg);
		}

	}

	@Override
	public void onNetError(String url, String flag, String error) {
		// Only a failed code request is handled here: the countdown is cancelled and the button is
		// restored as in onFinish, so the user can ask again. A failed registration shows nothing.
		if(url.equals("/user/getsms/")){//获取验证码
			if(countDownTimer != null)
				countDownTimer.cancel();
			register_getCode.setText("重新获取");
			register_getCode.setEnabled(true);
			register_getCode.setBackgroundResource(R.drawable.btn_login_bg);
	
		}
	}
	
	

}
