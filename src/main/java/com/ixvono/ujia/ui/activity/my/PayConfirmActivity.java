/*
 * Shows a stored pay order and lets the user confirm it with the server. initView reads the saved
 * PayInfoModel and fills in the trade number, school name and price. The confirm button sends the
 * order id. On a successful confirm reply, onSuccess asks for the order info again and saves what
 * comes back.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.PayInfoModel;
import com.ixvono.ujia.util.AndroidUtils;

public class PayConfirmActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView pay_confirm_trade_no, pay_confirm_school_name, pay_confirm_price, pay_confirm_detail;
    private Button pay_confirm_btn;

    private PayInfoModel payInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmationpayment);
        initView();
    }

    /***
     * init view
     */
    private void initView() {
        bindViews();
        showTopbarTitle("确认支付");
        showBackBtn();
        // If nothing is stored, the text views keep their layout defaults and the button only
        // shows the failure toast.
        payInfoModel = PayInfoModel.getPayInfo(context);
        if (payInfoModel != null) {
            if (!TextUtils.isEmpty(payInfoModel.getSerialNumber())) {
                pay_confirm_trade_no.setText(payInfoModel.getSerialNumber());
            }
            if (!TextUtils.isEmpty(payInfoModel.getSchoolname())) {
                pay_confirm_school_name.setText(payInfoModel.getSchoolname());
            }
            // A price of 0 leaves the price view as it is. With a red bag, the text is the price,
            // a dash, then the bag amount, joined as a string, so it shows both numbers rather
            // than their difference.
            if (payInfoModel.getPrice() != 0) {
                if (payInfoModel.getRedbag_id() > 0) {
                    pay_confirm_price.setText(String.valueOf(payInfoModel.getPrice() + "-"
                            + payInfoModel.getRedbag_amount()));
                } else {
                    pay_confirm_price.setText(String.valueOf(payInfoModel.getPrice()));
                }
            }
        } else {
            AndroidUtils.custToast(context, "查询订单信息失败！");
        }
        pay_confirm_btn.setOnClickListener(this);
    }

    /***
     * binding views
     */
    private void bindViews() {
        pay_confirm_trade_no = (TextView) findViewById(R.id.pay_confirm_trade_no);
        pay_confirm_school_name = (TextView) findViewById(R.id.pay_confirm_school_name);
        pay_confirm_price = (TextView) findViewById(R.id.pay_confirm_price);
        pay_confirm_detail = (TextView) findViewById(R.id.pay_confirm_detail);
        pay_confirm_btn = (Button) findViewById(R.id.pay_confirm_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pay_confirm_btn:
            if (payInfoModel == null) {
                AndroidUtils.custToast(context, "查询订单信息失败！");
                break;
            }
            httpClient.confirmSignAPI(String.valueOf(payInfoModel.getOrder_id()));
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(String url, String flag, JSONObject json) {
        if (json.getInteger("c") == 0) {
            if (url.equals("/user/confirmReg/")) {
                AndroidUtils.custToast(context, "您已确认，请等待工作人员审核！");
                // The follow-up query is sent with an empty string, and its reply is handled by
                // the /user/myReg/ branch below.
                httpClient.getPayOrderInfoAPI("");
            } else if (url.equals("/user/myReg/")) {
                // The whole reply object, not its "d" field, is parsed. The local variable hides
                // the field, so only the stored copy is replaced; the field and the text on screen
                // keep the values read in initView.
                PayInfoModel payInfoModel = JSON.parseObject(json.toString(), PayInfoModel.class);
                if (payInfoModel != null) {
                    AndroidUtils.custToast(context, payInfoModel.getOrder_status_name());
                    PayInfoModel.savePayInfo(payInfoModel, context);
                } else {
                    AndroidUtils.custToast(context, "获取支付订单失败！");
                }
            }
        } else {
            // A failure reply only produces a toast: the "e" text when present, a generic error
            // otherwise.
            String msg = json.getString("e");
            if (TextUtils.isEmpty(msg)) {
                AndroidUtils.custToast(context, "系统错误！");
            } else {
                AndroidUtils.custToast(context, msg);
            }
        }
    }
}
