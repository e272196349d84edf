/*
 * Shows a fading splash screen, then routes to the guide or the main screen based on the stored
 * version and first-run values. The fade starts in onCreate. When it ends, animationHandler waits
 * SPLASH_DELAY_MILLIS and then runs initView. initView reads the installed version code and saved
 * preferences and posts a routing message to MyHandler with the same delay. MyHandler calls
 * goGuide or goHome, which starts the next activity and pops this one through ActivityManager.
 * onDestroy clears both handlers, so no pending step fires after the activity is gone.
 */
package com.ixvono.ujia.ui.activity.welcome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.activity.UpdateActivity;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.AreaModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;

import java.util.List;

public class WelcomeActivity extends BaseFragmentActivity {
    /**
     * 欢迎页面时间
     */
    private static final long SPLASH_DELAY_MILLIS = 500;

    /**
     * Message codes dispatched by MyHandler.handleMessage; only their distinct values matter.
     */
    private static final int GO_GUIDE = 1000;
    private static final int GO_HOME = 1001;
    private static final int GO_UPDATE = 1002;
    private Handler animationHandler = new Handler();
    private MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_welcome_lay, null);
        setContentView(view);
        mHandler = new MyHandler();
        /**
         * 渐变展示启动屏
         */
        Animation aa = AnimationUtils.loadAnimation(
                this, R.anim.alpha);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initView();
                    }
                }, SPLASH_DELAY_MILLIS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, dropping both the delayed
        // initView and any queued routing message.
        animationHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 得到应用程序版本号
     */
    private int getVersionCode() {
        PackageManager packageManager = this.getPackageManager();
        // Fallback returned when the package lookup fails; in that case nothing is written to
        // preferences.
        int versionCode = 101;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            // 保存版本号
            AndroidUtils.saveIntByKey(this, "versionCode", versionCode);
            AndroidUtils.saveStringByKey(this, "versionName", packageInfo.versionName);
            Logs.v("welcomeActivity版本号：" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void initView() {
        int versionCode = getVersionCode();
        boolean isFirstIn = AndroidUtils.getBooleanByKey2(context, "isFirstIn");
        // Holds the version last recorded by the upgrade branch below, which writes it whenever
        // the installed version is higher.
        int updateVersionCode = AndroidUtils.getIntByKey(context, "updateVersionCode");

        // A stored value equal to the fallback code routes to the guide without saving anything.
        if(updateVersionCode == 101){
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        }else{
            // For example, with 5 stored and 6 installed, 6 is saved and the guide shows. On the
            // next launch 6 > 6 fails, so the isFirstIn flag decides.
            if (versionCode > updateVersionCode) {// 更新版本
                AndroidUtils.saveIntByKey(context, "updateVersionCode", versionCode);
                mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
            } else {
                if(isFirstIn){// 第一次进入程序,跳转到向导界面
                    mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
                    // Cleared right away, so the first-run flag sends the user to the guide on
                    // only one launch.
                    AndroidUtils.saveBooleanByKey(context, "isFirstIn", false);
                }else{// 直接跳转到主界面
                    mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
                }
            }
        }
    }

    @SuppressWarnings("unused")
	private void test(){
        List<AreaModel> list = null;
        try {
            list = UjiaApp.getDataLocalHelper(context).getAreaDao().queryForAll();
            if(list != null && list.size() != 0){
                for(int i = 0; i < list.size(); i++){
                    Logs.v("===list.get(i)===" + i + "======" + list.get(i).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.v("=========eeeee===" + e.toString());
        }
    }

    private void goHome() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        ActivityManager.getInstance().popActivity(this);
    }

    private void goGuide() {
        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
        startActivity(intent);
        ActivityManager.getInstance().popActivity(this);
    }

    private void goUpdate(){
        Intent intent = new Intent(WelcomeActivity.this, UpdateActivity.class);
        startActivity(intent);
        ActivityManager.getInstance().popActivity(this);
    }

    /**
     * Inner handler. Each pending delayed message keeps this activity referenced until it is
     * handled or removed at onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each code maps to one navigation method, and unknown codes are ignored.
            switch (msg.what) {
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_HOME:
                    goHome();
                    break;
                case GO_UPDATE:
                    goUpdate();
                    break;
                default:
                    break;
            }
        }
    }
}
