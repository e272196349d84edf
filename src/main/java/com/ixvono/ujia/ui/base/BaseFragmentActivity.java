/*
 * Base activity that sets up a shared context, an HTTP client that reports back to this activity,
 * stack registration with ActivityManager and Umeng analytics hooks. The top-bar helpers look
 * views up in the activity's content view and reveal them only if they exist. isShow is true from
 * onResume to onStop, and onStart shows the client's loading dialog only while it is set. The
 * network callbacks default to doing nothing on success and showing a toast on error.
 */
package com.ixvono.ujia.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.api.CustomHttpClient;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.util.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: TODO(可以访问网络的Activity的基类)
 * 				 Activity的上下文已经统一成 context
 */
public class BaseFragmentActivity extends FragmentActivity implements CustomHttpClient.OnResponseListener {
	protected Context context;
	protected CustomHttpClient httpClient;
	protected boolean isShow = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		// Pushed onto the ActivityManager stack before super.onCreate; the back button later
		// removes it through popActivity.
		ActivityManager.getInstance().pushActivity(this);
		httpClient = new CustomHttpClient(this, this);
		super.onCreate(savedInstanceState);
		
		// Turns on Umeng debug logging and turns off its automatic activity duration tracking.
		MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);;
	}
	
	protected void onResume() {
		super.onResume();
		// Umeng session timing is paired: onResume starts it and onPause ends it for this context.
		MobclickAgent.onResume(context);
		isShow = true;
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}
	
	/**
	 * Because onPause does not clear isShow, a request started while the activity is only partly
	 * covered still shows the dialog.
	 */
	protected void onStop() {
		super.onStop();
		isShow = false;
	}
	
	/**
	 * @Description: TODO(设置顶部标题栏的Title)
	 * @return 返回null表示没有title
	 */
	protected TextView showTopbarTitle(String title) {
		// findViewById searches the content view, so this returns null before setContentView or
		// when the layout has no title view.
		TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
		if (topbar_title!=null) {
			topbar_title.setText(title);
			topbar_title.setVisibility(View.VISIBLE);
		}
		return topbar_title;
	}
	
	/**
	 * @Description: TODO(显示顶部返回按钮)
	 */
	protected Button showBackBtn() {
		Button topbar_back = (Button) findViewById(R.id.topbar_back_btn);
		if (topbar_back!=null) {
			topbar_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pops this activity from the ActivityManager stack instead of calling
					// finish() directly.
					ActivityManager.getInstance().popActivity(BaseFragmentActivity.this);
				}
			});
			topbar_back.setVisibility(View.VISIBLE);
		}
		return topbar_back;
	}
	
	/**
	 * @Description: TODO(顶部右侧显示的文字)
	 */
	protected TextView showRightText(String text) {
		TextView right_text = (TextView) findViewById(R.id.topbar_right_text);
		if (right_text!=null) {
			right_text.setText(text);
			right_text.setVisibility(View.VISIBLE);
		}
		return right_text;
	}
	
	/**
	 * @Description: TODO(顶部右侧显示的图片)
	 */
	protected ImageView showRightImage(int imageID) {
		ImageView topbar_right = (ImageView) findViewById(R.id.topbar_right_image);
		if (topbar_right!=null) {
			topbar_right.setImageResource(imageID);
			topbar_right.setVisibility(View.VISIBLE);
		}
		return topbar_right;
	}
	
	//作为一个基类一般情况子类都会重写这个接口
	@Override public void onSuccess(String httpUrl, String flag, JSONObject resultJson) {}
	@Override public void onNetError(String httpUrl, String flag, String errorInfo) {
		AndroidUtils.custToast(context, errorInfo);
	}
	@Override public void onStart(String httpUrl, String TAG) {
		if (isShow)
			httpClient.showDialog();
	}
}
