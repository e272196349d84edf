/*
 * Hosts the main screen, where four bottom image buttons switch which of four fragments is shown
 * in one container. Each fragment is created on first use and tagged, so it can be found again
 * after the activity is recreated. onCreate registers the activity with the shared activity stack,
 * wires the buttons, and makes sure the sign-up fragment exists; changeFragment relies on the
 * manager field assigned there. A switch hides every visible fragment and shows the chosen one in
 * one transaction. The order and personal tabs first check the stored login flag, and the order
 * tab also checks the saved payment record, while the back key needs a second press within 1.5
 * seconds before all activities close.
 */
package com.ixvono.ujia.ui.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.api.OKHttpManager;
import com.ixvono.ujia.api.okdownload.OkDownloadEnqueueListener;
import com.ixvono.ujia.api.okdownload.OkDownloadError;
import com.ixvono.ujia.api.okdownload.OkDownloadManager;
import com.ixvono.ujia.api.okdownload.OkDownloadRequest;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.ui.activity.coach.CoachFragment;
import com.ixvono.ujia.ui.activity.login.LoginActivity;
import com.ixvono.ujia.ui.activity.my.SetFragment;
import com.ixvono.ujia.ui.activity.order.OrderFragment;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.PayInfoModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.util.SDCardFileUtils;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主界面
 *
 * @Description: 主界面
 */

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Set by the first back press and cleared by a delayed task after 1500 ms; while it is true,
	 * the next back press closes all activities.
	 */
	private boolean isExit = false;

	// 底部按钮
	private ImageView baoming, yuyue, jiaolian, wode;

	// Fragment管理器
	private FragmentManager manager;

	// 报名
	private MainFragment mainFragment;

	// 预约
	private OrderFragment orderFragment;

	// 教练
	private CoachFragment coachFragment;

	// 我的
	private SetFragment setFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registering with the shared stack lets popAllActivity in doubleClickExit close this
		// activity along with the others.
		ActivityManager.getInstance().pushActivity(this);
		initView();
		// Must run before any button click, because it assigns manager, which changeFragment uses
		// without a null check.
		setDefaultFragment();
		UmengUpdateAgent.update(this);
	}

	private void initView() {
		baoming = (ImageView) findViewById(R.id.main_btn_baoming);
		yuyue = (ImageView) findViewById(R.id.main_btn_yuyue);
		jiaolian = (ImageView) findViewById(R.id.main_btn_jiaolian);
		wode = (ImageView) findViewById(R.id.main_btn_wode);

		baoming.setOnClickListener(this);
		yuyue.setOnClickListener(this);
		jiaolian.setOnClickListener(this);
		wode.setOnClickListener(this);
	}

	/**
	 * 设置默认界面 报名
	 */
	private void setDefaultFragment() {
		if (manager == null)
			manager = getSupportFragmentManager();
		// Fragments restored with the activity are taken back under their tags.
		mainFragment = (MainFragment) manager.findFragmentByTag(getString(R.string.baoming));
		orderFragment = (OrderFragment) manager.findFragmentByTag(getString(R.string.yuyue));
		coachFragment = (CoachFragment) manager.findFragmentByTag(getString(R.string.jiaolian));
		setFragment = (SetFragment) manager.findFragmentByTag(getString(R.string.wode));

		// Only a fresh start creates and adds the sign-up fragment; after recreation the restored
		// one was found above and is not added a second time.
		if (mainFragment == null) {
			mainFragment = new MainFragment();
			manager.beginTransaction().add(R.id.container, mainFragment, getString(R.string.baoming)).show(mainFragment).commit();
		}
	}

	/**
	 * 双击退出应用程序
	 */
	private void doubleClickExit() {
		if (!isExit) {
			AndroidUtils.custIDToast(this, R.string.exit);
			isExit = true;
			// Example: back presses at 0 ms and 1000 ms exit; presses at 0 ms and 2000 ms only
			// show the toast twice, because the reset ran at 1500 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 1500);
		} else
			ActivityManager.getInstance().popAllActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			doubleClickExit();
			// Returning true stops the default finish on back, so only doubleClickExit decides
			// whether the app is left.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		changeFragment(v.getId());
	}

	/**
	 * 切換按鈕的背景
	 *
	 * @param viewID
	 */
	private void changeBtnBg(int viewID) {
		// All four buttons are reset to the unselected image first, so only the one matching
		// viewID ends up highlighted; an id outside the four leaves all of them unselected.
		baoming.setImageResource(R.drawable.baoming_unclick);
		yuyue.setImageResource(R.drawable.yuyue_unclick);
		jiaolian.setImageResource(R.drawable.jiaolian_unclick);
		wode.setImageResource(R.drawable.wode_unclick);
		switch (viewID) {

			case R.id.main_btn_baoming:
				baoming.setImageResource(R.drawable.baoming_click);
				break;
			case R.id.main_btn_yuyue:
				yuyue.setImageResource(R.drawable.yuyue_click);
				break;
			case R.id.main_btn_jiaolian:
				jiaolian.setImageResource(R.drawable.jiaolian_click);
				break;
			case R.id.main_btn_wode:
				wode.setImageResource(R.drawable.wode_click);
				break;
		}
	}

	/**
	 * 切换界面
	 *
	 * @param id 底部按钮ID
	 */
	public void changeFragment(int id) {
		// A single transaction hides every fragment that is not already hidden and then shows the
		// chosen one, so at most one tab is visible after the commit.
		FragmentTransaction transaction = manager.beginTransaction();
		if (mainFragment != null && !mainFragment.isHidden()) {
			transaction.hide(mainFragment);
		}
		if (orderFragment != null && !orderFragment.isHidden()) {
			transaction.hide(orderFragment);
		}
		if (coachFragment != null && !coachFragment.isHidden()) {
			transaction.hide(coachFragment);
		}
		if (setFragment != null && !setFragment.isHidden()) {
			transaction.hide(setFragment);
		}
		// The flag is read on every switch, so a login or logout since the last click is honoured.
		boolean loginState = AndroidUtils.getBooleanByKey(context, "loginState");

		switch (id) {

			// 报名
			case R.id.main_btn_baoming:
				if (mainFragment == null) {
					mainFragment = new MainFragment();
					transaction.add(R.id.container, mainFragment, getString(R.string.baoming));
				}
				transaction.show(mainFragment);
				break;

			// 预约
			case R.id.main_btn_yuyue:
				// The order tab needs three checks in turn: logged in, a saved payment record, and
				// order status "4". Any failure returns before the commit, so the queued hides are
				// dropped, the current tab stays visible and the buttons keep their images.
				if (loginState) {
					PayInfoModel payInfoModel = PayInfoModel.getPayInfo(context);
					if (payInfoModel != null) {
						if (!TextUtils.isEmpty(payInfoModel.getOrder_status()) && payInfoModel.getOrder_status().equals("4")) {
							if (orderFragment == null) {
								orderFragment = new OrderFragment();
								transaction.add(R.id.container, orderFragment, getString(R.string.yuyue));
							}
							transaction.show(orderFragment);
						} else {
							// Shows the status name from the saved payment record in place of
							// opening the tab.
							AndroidUtils.custToast(context, payInfoModel.getOrder_status_name());
							return;
						}
					} else {
						AndroidUtils.custToast(context, "您还没有报名！");
						return;
					}
				} else {
					AndroidUtils.goToActivity(context, LoginActivity.class);
					return;
				}

				break;

			// 教练
			case R.id.main_btn_jiaolian:
				if (coachFragment == null) {
					coachFragment = new CoachFragment();
					transaction.add(R.id.container, coachFragment, getString(R.string.jiaolian));
				}
				transaction.show(coachFragment);
				break;

			// 我的
			case R.id.main_btn_wode:
				// Logged-out users are sent to login, and the early return again leaves the
				// transaction uncommitted.
				if (loginState) {
					if (setFragment == null) {
						setFragment = new SetFragment();
						transaction.add(R.id.container, setFragment, getString(R.string.wode));
					}
					transaction.show(setFragment);
				} else {
					AndroidUtils.goToActivity(context, LoginActivity.class);
					return;
				}
				break;
		}
		// Allows the commit even after the activity's state has been saved, accepting that this
		// switch may be lost on restore.
		transaction.commitAllowingStateLoss();

		// Reached only after a commit, so the highlighted button follows the tab that was actually
		// switched to.
		changeBtnBg(id);
	}

	/**
	 * Runs only when external storage is available. It builds one download request into the
	 * project folder, with a listener that logs each callback, and hands that same request to the
	 * download manager from delayed tasks at 500, 1000 and 1500 ms.
	 */
	private void testDownload() {

		String url = "http://staticlive.douyutv.com/upload/client/douyu_client_1_0v1_8_9.apk";

		if (SDCardFileUtils.avaiableSDCard()) {

			final String filePath = Constant.PROJECT_FOLDER_PATH + "11.jpg";
			Logs.v("--------filePath-------" + filePath);
			final OkDownloadEnqueueListener listener = new OkDownloadEnqueueListener() {

				@Override
				public void onStart(int downloadId) {
					Logs.v("-----OkDownloadManager-onStart---------");
				}

				@Override
				public void onProgress(int progress, long downloadedBytes, long totalBytes) {
					Logs.v("-----progress-onProgress---------" + progress);
				}

				@Override
				public void onRestart() {
					Logs.v("---------onRestart----------");
				}

				@Override
				public void onPause() {
					Logs.v("---------onPause----------");
				}

				@Override
				public void onFinish() {
					Logs.v("------onFinish---------");
				}

				@Override
				public void onCancel() {
					Logs.v("-----onCancel---------");
				}

				@Override
				public void onError(OkDownloadError error) {
					Logs.v("-----onError----------" + error.toString());
				}
			};
			final OkDownloadRequest request = OKHttpManager.getInstance().download(url, filePath, listener);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					OkDownloadManager.getInstance(context).enqueue(request, listener);

				}
			}, 500);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					OkDownloadManager.getInstance(context).enqueue(request, listener);

				}
			}, 1000);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					OkDownloadManager.getInstance(context).enqueue(request, listener);

				}
			}, 1500);

		}

	}

}
