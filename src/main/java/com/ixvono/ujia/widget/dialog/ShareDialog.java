/*
 * A sharing dialog pinned to the bottom of the screen, with a close button and three share
 * targets. Tapping a target calls shareContent on the host InvitationActivity with the matching
 * SHARE_MEDIA value. Every click, including close, then dismisses the dialog. The context must be
 * an InvitationActivity, because both onClick and show cast it.
 */
package com.ixvono.ujia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.activity.my.InvitationActivity;
import com.ixvono.ujia.util.AndroidUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享引导
 * 
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	private Button dialog_share_close_btn;

	private TextView dialog_share_title_text;

	// 微信
	private LinearLayout dialog_share_wechat_ll;
	// qq
	private LinearLayout dialog_share_qq_ll;
	// 朋友圈
	private LinearLayout dialog_share_circle_ll;

	private Context context;

	public ShareDialog(Context context, boolean cancelable) {
		super(context, R.style.myDialog);
		setCancelable(cancelable);
		this.context = context;
		setCustomView();
	}

	private void setCustomView() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
		dialog_share_close_btn = (Button) mView.findViewById(R.id.dialog_share_close_btn);
		dialog_share_title_text = (TextView) mView.findViewById(R.id.dialog_share_title_text);
		dialog_share_wechat_ll = (LinearLayout) mView.findViewById(R.id.dialog_share_wechat_ll);
		dialog_share_qq_ll = (LinearLayout) mView.findViewById(R.id.dialog_share_qq_ll);
		dialog_share_circle_ll = (LinearLayout) mView.findViewById(R.id.dialog_share_circle_ll);

		// The title is parsed as HTML, so the font tag colors part of the sentence.
		dialog_share_title_text.setText(Html.fromHtml("邀请好友<font color='#5feae2'>注册星途App</font>啦，现金红包拿到手软！"));
		
		dialog_share_close_btn.setOnClickListener(this);
		dialog_share_wechat_ll.setOnClickListener(this);
		dialog_share_qq_ll.setOnClickListener(this);
		dialog_share_circle_ll.setOnClickListener(this);

		super.setContentView(mView);
	}

	@Override
	public void setContentView(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Close needs no action of its own, since the dismiss after the switch handles it.
		case R.id.dialog_share_close_btn:
			break;
		case R.id.dialog_share_wechat_ll:
			((InvitationActivity)context).shareContent(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.dialog_share_qq_ll:
			((InvitationActivity)context).shareContent(SHARE_MEDIA.QQ);
			break;
		case R.id.dialog_share_circle_ll:
			((InvitationActivity)context).shareContent(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		}
		// Runs for every clicked view, after shareContent has returned for the share targets.
		dismiss();
	}
	
	@Override
	public void show() {

		super.show();
		// After showing, the window is widened to the first value from getScreenWidthHeigth and
		// pinned to the bottom of the screen.
		int[] size = AndroidUtils.getScreenWidthHeigth((InvitationActivity) context);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (params != null) {
			params.width = size[0];
			getWindow().setAttributes(params);
		}
		getWindow().setGravity(Gravity.BOTTOM);

	}

}
