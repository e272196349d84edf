/*
 * A wallet screen that fetches total income, balance and withdrawn amount on every resume and
 * shows them, with the balance filling two views. The withdraw button reads the balance back from
 * its view, parses it as a float, and opens WithdrawActivity with the original string only when it
 * is positive. The two list rows open the income-and-expense and withdrawal-record screens.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;

public class WalletActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView wallet_total_income;
	private TextView wallet_can_get_amount;
	private TextView wallet_left_amount;
	private TextView wallet_geted_amount;
	private LinearLayout wallet_shouzhic;
	private LinearLayout wallet_tixianc;
	private Button wallet_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		initView();
	}

	private void initView() {
		bindViews();
		showTopbarTitle("我的钱包");
		showBackBtn();
		wallet_shouzhic.setOnClickListener(this);
		wallet_tixianc.setOnClickListener(this);
		wallet_button.setOnClickListener(this);
	}

	private void bindViews() {
		wallet_total_income = (TextView) findViewById(R.id.wallet_total_income);
		wallet_can_get_amount = (TextView) findViewById(R.id.wallet_can_get_amount);
		wallet_left_amount = (TextView) findViewById(R.id.wallet_left_amount);
		wallet_geted_amount = (TextView) findViewById(R.id.wallet_geted_amount);
		wallet_shouzhic = (LinearLayout) findViewById(R.id.wallet_shouzhic);
		wallet_tixianc = (LinearLayout) findViewById(R.id.wallet_tixianc);
		wallet_button = (Button) findViewById(R.id.wallet_button);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the figures when the user comes back, for example
		// after a withdrawal.
		httpClient.getWalletAPI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_shouzhic:
			AndroidUtils.goToActivity(context, IncomeExpensesActivity.class);
			break;
		case R.id.wallet_tixianc:
			AndroidUtils.goToActivity(context, WithdrawListActivity.class);
			break;
		case R.id.wallet_button:
			goWithDraw();
			break;
		default:
			break;
		}
	}
	
	private void goWithDraw(){
		// The balance is read from the displayed text, so before the reply arrives it is whatever
		// the layout shows; "12.50" parses to 12.5 and passes "12.50" on, while "0" gets a refusal
		// toast and empty or non-numeric text gets the error toast.
		String money = wallet_left_amount.getText().toString().trim();
		try {
			float moneyf = Float.parseFloat(money);
			Logs.v("=====moneyf=======" + moneyf);
			if (moneyf > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("money", money);
				AndroidUtils.goToActivity(context, WithdrawActivity.class,
						bundle);
			} else {
				AndroidUtils.toast(context, "当前余额不支持提现操作！");
			}
		} catch (Exception e) {
			AndroidUtils.toast(context, "账户余额错误！");
		}
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		if (json.getInteger("c").intValue() == 0) {
			if (url.equals("/user/myWallet/")) {
				// The server strings are shown without formatting, and the balance fills both the
				// can-withdraw view and the remaining view that goWithDraw reads.
				String cashed = json.getString("cashed");
				String balance = json.getString("balance");
				String income = json.getString("income");
				wallet_total_income.setText(income);
				wallet_can_get_amount.setText(balance);
				wallet_left_amount.setText(balance);
				wallet_geted_amount.setText(cashed);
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
