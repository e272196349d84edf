/*
 * Base fragment that gives each screen an HTTP client wired back to itself, plus helpers that fill
 * in and reveal top-bar views. onCreate builds the client with the fragment as its response
 * listener, so request callbacks arrive in onSuccess, onNetError and onStart here or in subclass
 * overrides. isShow is raised in onResume and lowered in onStop, and it decides whether a starting
 * request shows the client's dialog. Each top-bar helper searches only the view passed in, so it
 * must receive the inflated layout.
 */
package com.ixvono.ujia.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.api.CustomHttpClient;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * @Description: TODO(Fragment的基类)
 */
public class BaseFragment extends Fragment implements CustomHttpClient.OnResponseListener {
	/**
	 * Set from getContext() in onCreate, and null before that, so the toast in onNetError relies
	 * on onCreate having run.
	 */
	protected Context context;
	protected CustomHttpClient httpClient;
	/**
	 * True from onResume until onStop; onPause does not clear it.
	 */
	protected boolean isShow = false;
	
	/**
	 * @Description: TODO(设置顶部标题栏的Title)
	 * @return 返回null表示没有title
	 */
	protected TextView showTopbarTitle(View view, String title) {
		// A null view and a layout without this id both give null, so callers must null-check the
		// returned view.
		TextView topbar_title = null;
		if (view!=null) {
			topbar_title = (TextView) view.findViewById(R.id.topbar_title);
			if (topbar_title!=null) {
				topbar_title.setText(title);
				topbar_title.setVisibility(View.VISIBLE);
			}
		}
		return topbar_title;
	}
	
	private void initBase() {
		context = getContext();
		httpClient = new CustomHttpClient(context, this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBase();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isShow = true;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		isShow = false;
	}
	
	/**
	 * @Description: TODO(显示顶部返回按钮)
	 */
	protected Button showBackBtn(View view) {
		Button topbar_back = null;
		if (view!=null) {
			topbar_back = (Button) view.findViewById(R.id.topbar_back_btn);
			if (topbar_back!=null) {
				topbar_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Pops the hosting activity through the shared ActivityManager, not just
						// this fragment.
						ActivityManager.getInstance().popActivity(getActivity());
					}
				});
				topbar_back.setVisibility(View.VISIBLE);
			}
		}
		return topbar_back;
	}
	
	/**
	 * @Description: TODO(顶部右侧显示的文字)
	 */
	protected TextView showRightText(View view, String text) {
		TextView right_text = null;
		if (view!=null) {
			right_text = (TextView) view.findViewById(R.id.topbar_right_text);
			if (right_text!=null) {
				right_text.setText(text);
				right_text.setVisibility(View.VISIBLE);
			}
		}
		return right_text;
	}
	
	/**
	 * @Description: TODO(顶部右侧显示的图片)
	 */
	protected ImageView showRightImage(View view, int imageID) {
		ImageView topbar_right = null;
		if (view!=null) {
			topbar_right = (ImageView) view.findViewById(R.id.topbar_right_image);
			if (topbar_right!=null) {
				topbar_right.setImageResource(imageID);
				topbar_right.setVisibility(View.VISIBLE);
			}
		}
		return topbar_right;
	}
	
	//作为一个基类一般情况子类都会重写这个接口
	@Override public void onSuccess(String httpUrl, String flag, JSONObject resultJson) {}
	/**
	 * Default error handling shows errorInfo as a toast; subclasses that override this lose the
	 * toast unless they call super.
	 */
	@Override public void onNetError(String httpUrl, String flag, String errorInfo) {
		AndroidUtils.custToast(context, errorInfo);
	}
	/**
	 * Request-start callback, separate from the lifecycle onStart(); the dialog appears only while
	 * isShow is true, so a request fired after onStop shows no dialog.
	 */
	@Override public void onStart(String httpUrl, String TAG) {
		if (isShow)
			httpClient.showDialog();
	}
}
