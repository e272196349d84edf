/*
 * A personal-centre tab that shows the user's nickname, check-in count, avatar and registration
 * order from locally stored models, and routes taps to other screens. On creation it inflates the
 * layout, binds views, makes itself the click listener of nine views and requests registration
 * info. onSuccess stores a reply whose order id is positive and redraws; otherwise it blanks the
 * stored "payInfo" string. updateView rereads UserDetailModel and PayInfoModel through context on
 * every resume and whenever the fragment is shown again. The registration and appointment entries
 * branch on the stored order status string.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.activity.main.PaymentActivity;
import com.ixvono.ujia.ui.base.BaseFragment;
import com.ixvono.ujia.ui.model.PayInfoModel;
import com.ixvono.ujia.ui.model.PayOrderModel;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.widget.roundImage.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SetFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; bindViews looks up every child through it, so it must be set
	 * before bindViews runs.
	 */
	private View setView;
	private TextView set_fragment_name;
	private TextView set_fragment_signsum;
	private TextView set_fragment_sign_click_text;
	private RelativeLayout set_fragment_personc;
	private RoundedImageView set_fragment_head;
	private TextView set_fragment_wodeqianbao;
	private LinearLayout set_fragment_wodeqianbao_lay;
	private LinearLayout set_fragment_mybaomin_lay;
	private TextView set_fragment_jiaxiaoname;
	private TextView set_fragment_state;
	private TextView set_fragment_msg_num;
	private LinearLayout set_fragment_myyue_lay;
	private LinearLayout set_fragment_mymsg_lay;
	private LinearLayout set_fragment_invitation_lay;
	private LinearLayout set_fragment_red_packet_lay;
	private LinearLayout set_fragment_setting_lay;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container plays no part in sizing the root here.
		setView = inflater.inflate(R.layout.fragment_student, null);
		showTopbarTitle(setView, "我的");
		// Must follow inflation, because initView sets context from the host activity and binds
		// every view from setView.
		initView();
		return setView;
	}

	private void bindViews() {
		set_fragment_personc = (RelativeLayout) setView
				.findViewById(R.id.set_fragment_personc);
		set_fragment_head = (RoundedImageView) setView
				.findViewById(R.id.set_fragment_head);
		set_fragment_name = (TextView) setView
				.findViewById(R.id.set_fragment_name);
		set_fragment_signsum = (TextView) setView
				.findViewById(R.id.set_fragment_signsum);
		set_fragment_sign_click_text = (TextView) setView.findViewById(R.id.set_fragment_sign_click_text);
		set_fragment_wodeqianbao_lay = (LinearLayout) setView
				.findViewById(R.id.set_fragment_wodeqianbao_lay);
		set_fragment_wodeqianbao = (TextView) setView
				.findViewById(R.id.set_fragment_wodeqianbao);
		set_fragment_mybaomin_lay = (LinearLayout) setView
				.findViewById(R.id.set_fragment_mybaomin_lay);
		set_fragment_jiaxiaoname = (TextView) setView
				.findViewById(R.id.set_fragment_jiaxiaoname);
		set_fragment_state = (TextView) setView
				.findViewById(R.id.set_fragment_state);
		set_fragment_myyue_lay = (LinearLayout) setView
				.findViewById(R.id.set_fragment_myyue_lay);
		set_fragment_mymsg_lay = (LinearLayout) setView
				.findViewById(R.id.set_fragment_mymsg_lay);
		set_fragment_msg_num = (TextView) setView
				.findViewById(R.id.set_fragment_msg_num);
		set_fragment_invitation_lay = (LinearLayout) setView
				.findViewById(R.id.set_fragment_invitation_lay);
		set_fragment_red_packet_lay = (LinearLayout) setView
				.findViewById(R.id.set_fragment_red_packet_lay);
		set_fragment_setting_lay = (LinearLayout) setView
				.findViewById(R.id.set_fragment_setting_lay);

	}

	private void initView() {
		// context is used by every click handler and every stored-model read below, so it has to
		// be set before any of them runs.
		context = getActivity();
		bindViews();
		// All nine views share this fragment as listener; onClick tells them apart by view id.
		set_fragment_personc.setOnClickListener(this);
		set_fragment_wodeqianbao_lay.setOnClickListener(this);
		set_fragment_mybaomin_lay.setOnClickListener(this);
		set_fragment_myyue_lay.setOnClickListener(this);
		set_fragment_mymsg_lay.setOnClickListener(this);
		set_fragment_setting_lay.setOnClickListener(this);
		set_fragment_sign_click_text.setOnClickListener(this);
		set_fragment_invitation_lay.setOnClickListener(this);
		set_fragment_red_packet_lay.setOnClickListener(this);

		// The argument only becomes the reply's flag; onSuccess knows the reply by its url,
		// which is always /user/myReg/.
		httpClient.getPayOrderInfoAPI("/user/myReg/");
	}

	@Override
	public void onClick(View v) {
		// Most ids open a screen directly; the registration and appointment rows go through
		// handlers that check the stored order first, and any other id does nothing.
		switch (v.getId()) {
		case R.id.set_fragment_personc:
			AndroidUtils.goToActivity(context, UserInfoActivity.class);
			break;
		case R.id.set_fragment_sign_click_text:
			AndroidUtils.goToActivity(context, CheckInListActivity.class);
			break;
		case R.id.set_fragment_wodeqianbao_lay:
			AndroidUtils.goToActivity(context, WalletActivity.class);
			break;
		case R.id.set_fragment_mybaomin_lay:
			signClicked();
			break;
		case R.id.set_fragment_myyue_lay:
			myOrderClick();
			break;
		case R.id.set_fragment_mymsg_lay:
			AndroidUtils.goToActivity(context, MsgActivity.class);
			break;
		case R.id.set_fragment_invitation_lay:
			AndroidUtils.goToActivity(context, InvitationActivity.class);
			break;
		case R.id.set_fragment_red_packet_lay:
			AndroidUtils.goToActivity(context, RedPackageActivity.class);
			break;
		case R.id.set_fragment_setting_lay:
			AndroidUtils.goToActivity(context, SetActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 我的预约点击
	 */
	private void myOrderClick() {
		// Only a stored status of exactly "4" opens the appointment list; with any other status
		// (for example "2") the status's display name is toasted, and with nothing stored a fixed
		// message is shown.
		PayInfoModel payInfoModel = PayInfoModel.getPayInfo(context);
		if (payInfoModel != null
				&& !TextUtils.isEmpty(payInfoModel.getOrder_status())
				&& payInfoModel.getOrder_status().equals("4")) {
			AndroidUtils.goToActivity(context, AppointmentListActivity.class);
		} else if (payInfoModel != null) {
			AndroidUtils.custToast(context, payInfoModel.getOrder_status_name());
		} else {
			AndroidUtils.custToast(context, "您还没有订单信息！");
		}
	}

	/**
	 * 我的报名点击
	 */
	private void signClicked() {
		// With no stored info or status "1" nothing happens; "2" opens the confirmation screen and
		// "6" opens payment, while any other status takes no action.
		PayInfoModel payInfoModel = PayInfoModel.getPayInfo(context);
		if (payInfoModel != null
				&& !payInfoModel.getOrder_status().equals("1")) {
			if (payInfoModel.getOrder_status().equals("2")) {
				AndroidUtils.goToActivity(context, PayConfirmActivity.class);
			} else if (payInfoModel.getOrder_status().equals("3")) {

			} else if (payInfoModel.getOrder_status().equals("4")) {

			} else if (payInfoModel.getOrder_status().equals("5")) {

			} else if (payInfoModel.getOrder_status().equals("6")) {
				// Rebuilds the order from the stored id, name, price and serial number so that
				// PaymentActivity receives it as a Parcelable under the key "order".
				PayOrderModel orderModel = new PayOrderModel();
				orderModel.setOrderId(payInfoModel.getOrder_id());
				orderModel.setName(payInfoModel.getOrder_name());
				orderModel.setPrice(payInfoModel.getPrice());
				orderModel.setSerialNumber(payInfoModel.getSerialNumber());
				Bundle bundle = new Bundle();
				bundle.putParcelable("order", orderModel);
				AndroidUtils.goToActivity(context, PaymentActivity.class,
						bundle);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on each resume lets changes saved by other screens, such as the user info
		// stored by UserInfoActivity, appear here.
		updateView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A fragment switched by show and hide is not resumed when shown again, so it refreshes
		// here when it becomes visible.
		if (!hidden) {
			updateView();
		}
	}

	private void updateView() {
		// With no stored user info, nothing is updated and the views keep their current text.
		UserDetailModel model = UserDetailModel.getUserInfo(context);
		if (model != null) {
			// An empty nickname leaves the previous name in place instead of blanking it.
			if (!TextUtils.isEmpty(model.getNickname())) {
				set_fragment_name.setText(model.getNickname());
			}
			// The count and the suffix are joined before String.valueOf, so a count of 12 shows as
			// "12次".
			set_fragment_signsum.setText(String.valueOf(model.getCheckinCount()
					+ "次"));
			if (!TextUtils.isEmpty(model.getHead())) {
				// The stored head value is a path appended to the fixed server host.
				ImageLoader.getInstance().displayImage(
						"http://www.app-server.example" + model.getHead(), set_fragment_head);
			}
			PayInfoModel payInfoModel = PayInfoModel.getPayInfo(context);
			if (payInfoModel == null) {
				set_fragment_jiaxiaoname.setText("您还未报名");
				set_fragment_state.setText("");
			} else {
				Logs.v("=======payInfoModel========" + payInfoModel);
				// An order id of 0 or less counts as not registered, just like having no stored
				// info.
				if (payInfoModel.getOrder_id() > 0) {
					set_fragment_jiaxiaoname.setText(payInfoModel
							.getSchoolname());
					set_fragment_state.setText(payInfoModel
							.getOrder_status_name());
				} else {
					set_fragment_jiaxiaoname.setText("您还未报名");
					set_fragment_state.setText("");
				}
			}
		}
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of 0 marks success; any other code toasts the server's "e" text, or a fixed
		// message when "e" is empty.
		if (json.getInteger("c").intValue() == 0) {
			if (url.equals("/user/myReg/")) {
				PayInfoModel payInfoModel = JSON.parseObject(json.toString(),
						PayInfoModel.class);
				// Only a positive order id is stored and redrawn; otherwise the stored "payInfo"
				// string is set to empty and the screen is not redrawn.
				if (payInfoModel.getOrder_id() > 0) {
					PayInfoModel.savePayInfo(payInfoModel, context);
					updateView();
				} else {
					AndroidUtils.saveStringByKey(context, "payInfo", "");
				}
			}
		} else {
			String msg = json.getString("e");
			if (TextUtils.isEmpty(msg)) {
				AndroidUtils.custToast(context, "查询报名信息失败！");
			} else {
				AndroidUtils.custToast(context, msg);
			}
		}
	}

}
