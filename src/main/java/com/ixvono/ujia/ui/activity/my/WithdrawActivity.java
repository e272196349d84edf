/*
 * Lets the user request a withdrawal to an account and real name typed into the form, capped at
 * the balance passed in as the "money" string extra. onCreate parses that cap once, and initView
 * shows it as the amount hint. The withdraw button runs withdraw, which checks the three fields
 * before calling httpClient.withDrawAPI. The server's reply comes back through onSuccess, which
 * closes the screen on success and otherwise shows the server's message.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * 提现
 */
public class WithdrawActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private EditText withdraw_amount;
    private EditText withdraw_alipay_account;
    private EditText withdraw_real_name;
    private Button withdraw_btn;
    
    /**
     * Upper bound for one withdrawal. It stays 0 if the extra cannot be parsed, and then every
     * positive amount fails the limit check in withdraw.
     */
    private float money = 0f;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		
		String moneyStr = getIntent().getStringExtra("money");
		try{
			// A missing extra gives null here, which parseFloat rejects with an exception, so it
			// ends in the catch just as a non-numeric string does.
			money = Float.parseFloat(moneyStr);
		}catch(Exception e){
			AndroidUtils.custToast(context, "提现金额有误！");
		}
		
		initView();
	}
	
	private void initView() {
		bindViews();
		showTopbarTitle("提现");
		showBackBtn();
		withdraw_btn.setOnClickListener(this);
		// For example, a "money" extra of "50.5" shows the hint 最多提现50.5元, and entering 60 is then
		// rejected by the limit check.
		withdraw_amount.setHint("最多提现" + money + "元");
	}
	
	private void bindViews() {
		withdraw_amount = (EditText) findViewById(R.id.withdraw_amount);
		withdraw_alipay_account = (EditText) findViewById(R.id.withdraw_alipay_account);
		withdraw_real_name = (EditText) findViewById(R.id.withdraw_real_name);
		withdraw_btn = (Button) findViewById(R.id.withdraw_btn);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.withdraw_btn:
			withdraw();
			break;
		}
	}
	
	/**
	 * Checks that the amount is above zero and within the limit first, then checks amount, account
	 * and name for emptiness in that order. The request is sent only when all pass, and the reply arrives in
	 * onSuccess.
	 */
	private void withdraw(){
		String price = withdraw_amount.getText().toString().trim();
		String account = withdraw_alipay_account.getText().toString().trim();
		String name = withdraw_real_name.getText().toString().trim();
		try{
			float cPrice = Float.parseFloat(price);
			if(cPrice <= 0){
				AndroidUtils.custToast(context, "输入金额有误!");
				return;
			}
			if(cPrice > money){
				AndroidUtils.custToast(context, "最多提现" + money + "元");
				return;
			}
		}catch(Exception e){
			// When the field is empty, this toast is followed by the empty-amount toast below,
			// because execution falls through to the emptiness checks.
			AndroidUtils.custToast(context, "输入金额有误!");
			// an unparsable amount must not be submitted; empty input is reported below
			if(!TextUtils.isEmpty(price)){
				return;
			}
		}
		
		if(TextUtils.isEmpty(price)){
			AndroidUtils.custToast(context, "金额不能为空!");
		}else if(TextUtils.isEmpty(account)){
			AndroidUtils.custToast(context, "支付宝账户不能为空!");
		}else if(TextUtils.isEmpty(name)){
			AndroidUtils.custToast(context, "支付宝姓名不能为空!");
		}else{
			// Sends the trimmed strings as typed, not the parsed float.
			httpClient.withDrawAPI(price, account, name);
		}
    }
	
	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		int c = json.getInteger("c");
		if(c == 0){
			// Only the withdraw endpoint's reply closes the screen; a zero code for any other url
			// does nothing here.
			if(url.equals("/user/toWithdraw/")){
				AndroidUtils.toast(context, "提现成功！");
				ActivityManager.getInstance().popActivity(WithdrawActivity.this);
			}
		}else{
			// A nonzero code shows the server's "e" text, or a generic error when that text is
			// absent or empty.
			String msg = json.getString("e");
			if(TextUtils.isEmpty(msg)){
				AndroidUtils.custToast(context, "系统错误！");
			}else{
				AndroidUtils.custToast(context, msg);
			}
		}
	}
	
}
