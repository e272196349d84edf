/*
 * The order arrives as the "order" extra and is shown. The button sends the offline pay method,
 * and a successful reply triggers a fetch of the registration info. That second reply is stored
 * when it holds an order, then PayConfirmActivity opens and this screen closes through
 * ActivityManager.
 */
package com.ixvono.ujia.ui.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.activity.my.PayConfirmActivity;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.PayInfoModel;
import com.ixvono.ujia.ui.model.PayOrderModel;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * 支付：显示报名订单，选择线下支付后刷新本地保存的订单并进入确认支付。
 */
public class PaymentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView payment_name;
	private TextView payment_serial;
	private TextView payment_price;
	private Button payment_btn;

	private PayOrderModel order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		// initView reads this order at once, so the extra must be present.
		order = getIntent().getParcelableExtra("order");
		initView();
	}

	private void bindViews() {
		payment_name = (TextView) findViewById(R.id.payment_name);
		payment_serial = (TextView) findViewById(R.id.payment_serial);
		payment_price = (TextView) findViewById(R.id.payment_price);
		payment_btn = (Button) findViewById(R.id.payment_btn);
	}

	private void initView() {
		bindViews();
		showTopbarTitle("支付");
		showBackBtn();
		payment_name.setText(order.getName());
		payment_serial.setText(order.getSerialNumber());
		// A price of 199 is shown as "199元".
		payment_price.setText(String.valueOf(order.getPrice() + "元"));
		payment_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment_btn:
			// 线下支付 is the only payment method.
			httpClient.setPayMethodAPI(String.valueOf(order.getOrderId()), "offline");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// Code 0 in "c" marks success; otherwise the server's text in "e" is shown, or 系统错误！ when
		// it is empty.
		if (json.getInteger("c") == 0) {
			if (url.equals("/user/toPay/")) {
				// The order's status changed on the server, so the stored copy is fetched again.
				httpClient.getPayOrderInfoAPI("");
			} else if (url.equals("/user/myReg/")) {
				PayInfoModel payInfoModel = JSON.parseObject(json.toString(), PayInfoModel.class);
				// An order id of 0 or less means no order came back, and the stored copy is left
				// as it was.
				if (payInfoModel.getOrder_id() > 0) {
					PayInfoModel.savePayInfo(payInfoModel, context);
				}
				// PayConfirmActivity reads the stored order, not an extra.
				AndroidUtils.goToActivity(context, PayConfirmActivity.class);
				// Finishes this screen and removes every stack entry for it, so back does not
				// return to payment.
				ActivityManager.getInstance().popActivity(this);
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
