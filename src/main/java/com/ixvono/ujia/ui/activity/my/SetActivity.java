/*
 * Settings screen that opens the change-password and about screens, shows and clears the image
 * cache size, and logs the user out. Clicks on the four entries are dispatched by view id in
 * onClick. Logout first asks for confirmation. The reply to the logout request, the only request
 * this activity sends, is handled in onSuccess.
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.activity.login.ChangePwdActivity;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.SDCardFileUtils;
import com.ixvono.ujia.widget.dialog.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class SetActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout set_changepwdc_lay, set_aboutus_lay;
    private RelativeLayout set_clearcachec_lay;
    private Button set_logout_btn;
    private TextView set_cachesize_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    /***
     * bind views
     */
    private void bindViews() {
        set_changepwdc_lay = (LinearLayout) findViewById(R.id.set_changepwdc_lay);
        set_aboutus_lay = (LinearLayout) findViewById(R.id.set_aboutus_lay);
        set_clearcachec_lay = (RelativeLayout) findViewById(R.id.set_clearcachec_lay);
        set_cachesize_text = (TextView) findViewById(R.id.set_cachesize_text);
        set_logout_btn = (Button) findViewById(R.id.set_logout_btn);
    }

    /***
     * init view
     */
    private void initView() {
        bindViews();
        showTopbarTitle("设置");
        showBackBtn();
        setCacheSizeText();
        set_changepwdc_lay.setOnClickListener(this);
        set_aboutus_lay.setOnClickListener(this);
        set_clearcachec_lay.setOnClickListener(this);
        set_logout_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_changepwdc_lay:
            AndroidUtils.goToActivity(context, ChangePwdActivity.class);
            break;
        case R.id.set_aboutus_lay:
            AndroidUtils.goToActivity(context, AboutUsActivity.class);
            break;
        case R.id.set_clearcachec_lay:
            clearCash();
            break;
        case R.id.set_logout_btn:
            showLogout();
            break;

        default:
            break;
        }
    }

    /***
     * show logout dialog
     */
    private void showLogout() {
        // Confirming only sends the logout request and closes the dialog; the logged-in state
        // changes when the reply arrives.
        final MyDialog myDialog = new MyDialog(context, true);
        myDialog.setMsgText("确认退出？");
        myDialog.setOnPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                httpClient.logoutAPI();
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /***
     * show cache folder size
     */
    private void setCacheSizeText() {
        // The size of the cache directory is requested in "MB" and passed through roundDouble with
        // 2 before the "MB" suffix is added to the text.
        double cacheSize = SDCardFileUtils.getFolderSize(StorageUtils.getCacheDirectory(this).toString(), "MB");
        cacheSize = AndroidUtils.roundDouble(cacheSize, 2);
        set_cachesize_text.setText(String.valueOf(cacheSize + "MB"));
    }

    /***
     * clear image cache
     */
    private void clearCash() {
        // The disk and memory caches are both cleared before the size is measured again, so the
        // label shows what remains in the same directory afterwards.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        setCacheSizeText();
    }

    @Override
    public void onSuccess(String url, String flag, JSONObject json) {
        // The progress dialog is finished for every reply. A non-zero code does nothing else, so
        // the user stays logged in and sees no message.
        httpClient.finishDialog();
        if (json.getInteger("c") == 0) {
            // On success the stored login flag is set to false, every tracked activity is popped,
            // and MainActivity is opened from this activity's context.
            AndroidUtils.saveBooleanByKey(context, "loginState", false);
            AndroidUtils.custToast(context, "登出成功！");
            ActivityManager.getInstance().popAllActivity();
            AndroidUtils.goToActivity(context, MainActivity.class);
        }
    }
}
