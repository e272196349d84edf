/*
 * Shows the first-run guide as three swipeable pages built from TITLES and TEXTS. Only the last
 * page shows its button. Tapping it records that the guide was seen, opens MainActivity and
 * removes this activity through ActivityManager.
 */
package com.ixvono.ujia.ui.activity.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.adapter.BasePagerAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入的向导页：三页，最后一页的按钮进入主界面，以后启动不再显示。
 */
public class GuideActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * TITLES and TEXTS are parallel: index i of each fills page i. The loop runs over
	 * TITLES.length, so TEXTS needs at least as many entries.
	 */
	private static final String[] TITLES = { "找驾校", "约教练", "学车签到" };
	private static final String[] TEXTS = { "按区域查找附近驾校，在线报名", "选择时间段，预约心仪教练", "记录每一次练车，分享学车心得" };

	private ViewPager guide_viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
	}

	private void bindViews() {
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
	}

	private void initView() {
		bindViews();
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < TITLES.length; i++) {
			// Each page is a fresh inflate of the same layout, because one view cannot sit in the
			// pager twice.
			View page = LayoutInflater.from(context).inflate(R.layout.activity_guide_page, null);
			((TextView) page.findViewById(R.id.guide_page_title)).setText(TITLES[i]);
			((TextView) page.findViewById(R.id.guide_page_text)).setText(TEXTS[i]);
			// Only the last page carries the button into the app.
			if (i == TITLES.length - 1) {
				Button btn = (Button) page.findViewById(R.id.guide_page_btn);
				// The button is made visible here only for the last page, index 2 of 3.
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(this);
			}
			pages.add(page);
		}
		guide_viewpager.setAdapter(new BasePagerAdapter(pages));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_page_btn:
			// WelcomeActivity reads this flag on the next start and then goes straight home.
			AndroidUtils.saveBooleanByKey(context, "isFirstIn", false);
			// Opens the main screen, then removes this activity so the guide is not left open
			// behind it.
			AndroidUtils.goToActivity(context, MainActivity.class);
			ActivityManager.getInstance().popActivity(this);
			break;
		default:
			break;
		}
	}
}
