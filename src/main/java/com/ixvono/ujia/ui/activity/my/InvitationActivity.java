/*
 * Shows the invite code, invite count and bonus from the profile stored at login, and shares an
 * invitation message. Sharing takes three steps in a fixed order. The button requests the share
 * address. onSuccess for "/user/share_url/" stores it in shareUrl and only then opens ShareDialog.
 * The dialog calls shareContent, which sends the code and that address through Android's share
 * chooser. Error replies show the server's "e" text, or a generic error when it is empty.
 */
package com.ixvono.ujia.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.widget.dialog.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友：显示邀请码、已邀请人数和奖励；分享时先向服务器取邀请地址，再用系统分享发出。
 */
public class InvitationActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView invitation_code;
	private TextView invitation_person;
	private TextView invitation_bonus;
	private Button invitation_share_btn;

	/**
	 * Stays empty when no profile is stored, and the shared message then carries no code.
	 */
	private String inviteCode = "";
	/** The invitation address from the server, set before ShareDialog is shown. */
	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		initView();
	}

	private void bindViews() {
		invitation_code = (TextView) findViewById(R.id.invitation_code);
		invitation_person = (TextView) findViewById(R.id.invitation_person);
		invitation_bonus = (TextView) findViewById(R.id.invitation_bonus);
		invitation_share_btn = (Button) findViewById(R.id.invitation_share_btn);
	}

	private void initView() {
		bindViews();
		showTopbarTitle("邀请好友");
		showBackBtn();
		// The profile stored at login; nothing is shown without one.
		UserDetailModel model = UserDetailModel.getUserInfo(context);
		if (model != null) {
			inviteCode = model.getInvite_code();
			invitation_code.setText(inviteCode);
			// Appends the unit to the number, so 3 invitations show as "3人".
			invitation_person.setText(String.valueOf(model.getInvite_person() + "人"));
			invitation_bonus.setText(String.valueOf(model.getInvite_bonus() + "元"));
		}
		invitation_share_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invitation_share_btn:
			// Nothing is shared yet; the dialog opens only once this request succeeds.
			httpClient.getShareUrl();
			break;
		default:
			break;
		}
	}

	/**
	 * Called by ShareDialog with the chosen platform: sends the invitation through Android's own
	 * share chooser, titled with that platform.
	 */
	public void shareContent(SHARE_MEDIA media) {
		String platform;
		// WEIXIN and QQ get their own names. Any other platform is titled "朋友圈".
		switch (media) {
		case WEIXIN:
			platform = "微信";
			break;
		case QQ:
			platform = "QQ";
			break;
		default:
			platform = "朋友圈";
			break;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "注册学车App时填写我的邀请码" + inviteCode + "，现金红包拿到手软！" + shareUrl);
		// The platform only sets the chooser's title. The user still picks the receiving app from
		// the chooser.
		startActivity(Intent.createChooser(intent, "分享到" + platform));
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		if (json.getInteger("c") == 0) {
			if (url.equals("/user/share_url/")) {
				// The address is read from the reply's "url" field, not from "d".
				shareUrl = json.getString("url");
				new ShareDialog(context, true).show();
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
