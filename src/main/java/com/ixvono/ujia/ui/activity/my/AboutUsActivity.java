/*
 * Shows the app name from resources and the version text stored under "versionName".
 */
package com.ixvono.ujia.ui.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * 关于我们：应用名称和版本号（版本号由启动页保存）。
 */
public class AboutUsActivity extends BaseFragmentActivity {

	private TextView about_us_name;
	private TextView about_us_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void bindViews() {
		about_us_name = (TextView) findViewById(R.id.about_us_name);
		about_us_version = (TextView) findViewById(R.id.about_us_version);
	}

	private void initView() {
		bindViews();
		showTopbarTitle("关于我们");
		showBackBtn();
		about_us_name.setText(getString(R.string.app_name));
		// Shows whatever string is stored under "versionName" after the 版本号： label.
		about_us_version.setText(String.valueOf("版本号：" + AndroidUtils.getStringByKey(context, "versionName")));
	}
}
