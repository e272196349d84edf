/*
 * Shows one driving school's detail screen: a header banner with a single auto-scrolling image and
 * dot indicator, then price, course types, address and phone. onCreate reads the SchoolModel from
 * the launching intent, builds the banner from it and requests the venue detail by id. onSuccess
 * parses the reply into schoolDetail and fills the text fields. The sign button then passes
 * schoolDetail on through a static field on UjiaApp if the user is logged in, or opens the login
 * screen otherwise. Auto-scroll is started and stopped with onStart and onStop.
 */
package com.ixvono.ujia.ui.activity.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.activity.login.LoginActivity;
import com.ixvono.ujia.ui.adapter.MyPagerAdapter;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.ui.model.ImageModel;
import com.ixvono.ujia.ui.model.SchoolDetailModel;
import com.ixvono.ujia.ui.model.SchoolModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.DisplayUtils;
import com.ixvono.ujia.widget.autoscrollpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校详情
 */
public class SchoolDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private FrameLayout autoscroll_viewpager_contain_frame_lay;
	private AutoScrollViewPager autoscroll_viewpager;
	private TextView autoscroll_text;
	private LinearLayout autoscroll_dots_container;

	private TextView school_detail_price,school_detail_range,
			school_detail_address, school_detail_phone;
	private Button school_detail_sign_btn;

	private FrameLayout school_detail_webView_contain;
	private WebView school_detail_webview;

	// 滚动图片放置点容器（小点点）
	private List<View> dots;
	/**
	 * Parsed venue detail from the server. It stays null until the detail response arrives, and
	 * onClick hands it on as-is.
	 */
	private SchoolDetailModel schoolDetail;
	/**
	 * Summary passed in by the caller. It supplies the title, the banner picture, the price and
	 * the venue id used for the detail request.
	 */
	private SchoolModel school;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_detail);

		// The intent must carry a "school" extra, because initView reads it straight away with no
		// null check.
		school = getIntent().getParcelableExtra("school");
		initView();
	}

	private void initView() {
		showTopbarTitle(school.getName());
		showBackBtn();
		bindViews();
		int screenSizeArray[] = AndroidUtils.getScreenWidthHeigth(this);
		// The banner is full screen width with a 5:3 aspect ratio. For example, a width of 1080 px
		// gives a height of 1080 * 3 / 5 = 648 px.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				screenSizeArray[0], screenSizeArray[0] * 3 / 5);
		autoscroll_viewpager_contain_frame_lay.setLayoutParams(ll);
		this.dots = new ArrayList<View>();
		autoscroll_viewpager = (AutoScrollViewPager) findViewById(R.id.autoscroll_viewpager);
		initScrollView(school);
		school_detail_sign_btn.setOnClickListener(this);
		// The reply comes back asynchronously through onSuccess with the url
		// "/user/getVenueIntro/".
		httpClient.getSchoolDetail(String.valueOf(school.getTeachingVenueId()));
	}
	
	private void bindViews(){
		autoscroll_viewpager_contain_frame_lay=(FrameLayout)findViewById(R.id.autoscroll_viewpager_contain_frame_lay);
		autoscroll_viewpager=(AutoScrollViewPager)findViewById(R.id.autoscroll_viewpager);
		autoscroll_text=(TextView)findViewById(R.id.autoscroll_text);
		autoscroll_dots_container=(LinearLayout)findViewById(R.id.autoscroll_dots_container);
		school_detail_price=(TextView)findViewById(R.id.school_detail_price);
		school_detail_range=(TextView)findViewById(R.id.school_detail_range);
		school_detail_address=(TextView)findViewById(R.id.school_detail_address);
		school_detail_phone=(TextView)findViewById(R.id.school_detail_phone);
		school_detail_sign_btn=(Button)findViewById(R.id.school_detail_sign_btn);
		school_detail_webView_contain=(FrameLayout)findViewById(R.id.school_detail_webView_contain);
		school_detail_webview=(WebView)findViewById(R.id.school_detail_webview);
	}

	/**
	 * 设置循环播放图片
	 * 
	 * @param school
	 */
	private void initScrollView(SchoolModel school) {
		// Each indicator dot is 6 dp square with a 3 dp margin on every side, converted to pixels
		// for the current screen density.
		int size = DisplayUtils.dip2px(context, 6.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,
				size);
		int margin = DisplayUtils.dip2px(context, 3.0F);
		lp.setMargins(margin, margin, margin, margin);
		// Both the list and the container are emptied first, so calling this again rebuilds the
		// dots instead of adding more.
		dots.clear();
		autoscroll_dots_container.removeAllViews();
		// The image list holds only the school's single picture, so exactly one page and one dot
		// are created.
		List<ImageModel> imgList = new ArrayList<ImageModel>();
		ImageModel model=new ImageModel();
		model.setUrl(school.getPicture());
		imgList.add(model);
		for (int i = 0; i < imgList.size(); i++) {
			View v = new View(this.context);
			v.setBackgroundResource(R.drawable.dark_dot);
			autoscroll_dots_container.addView(v, lp);
			this.dots.add(v);
		}
		// The first dot starts white to mark page 0, which matches the listener's starting
		// oldPosition of 0.
		this.dots.get(0).setBackgroundResource(R.drawable.white_dot);

		autoscroll_viewpager.setAdapter(new MyPagerAdapter(imgList, context));
		autoscroll_viewpager.addOnPageChangeListener(new MyPageChangeListener());
		autoscroll_viewpager.startAutoScroll();
		autoscroll_text.setText(school.getName());
	}

	/**
	 * 给界面的各个控件赋上值
	 *
	 * @param schoolDetailModel
	 */
	private void updateView(SchoolDetailModel schoolDetailModel) {
		// The price comes from the intent's SchoolModel, while the other fields come from the
		// server detail.
		school_detail_price.setText(school.getPrice());
		school_detail_range.setText(getTeachRangeString(schoolDetailModel));
		school_detail_address.setText(schoolDetailModel.getAddress());
		school_detail_phone.setText(schoolDetailModel.getTel());
	}
	
	/**
	 * Joins the course type names with "、" and puts no separator after the last one. For example,
	 * ["C1","C2"] gives "C1、C2", and an empty list gives "".
	 */
	private String getTeachRangeString(SchoolDetailModel schoolDetailModel){
		String result="";
		int length=schoolDetailModel.getVenueCourseType().size();
		for(int i=0;i<schoolDetailModel.getVenueCourseType().size();i++){
			if(i<length-1){
				result=result+schoolDetailModel.getVenueCourseType().get(i).getCourseType()+"、";
			}else{
				result=result+schoolDetailModel.getVenueCourseType().get(i).getCourseType();
			}
		}
		return result;
	}

	/**
	 * Shows the container and loads content wrapped in an HTML page whose viewport is fixed to the
	 * device width with zooming disabled. The body text is 9pt black.
	 */
	private void showWebView(String content) {
		school_detail_webView_contain.setVisibility(View.VISIBLE);
		final WebSettings webSettings = school_detail_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode( true );
		school_detail_webview.setBackgroundColor(0); // 设置背景色
		school_detail_webview.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
		// A blank page is loaded first to clear whatever was shown before the new content.
		school_detail_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		String s = "<html><head><meta name=\"viewport\" " +
				"content=\"target-densitydpi=device-dpi, width=device-width, initial-scale=1, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"></head>" +
				"<body style=\"FONT-SIZE: "+ 9 +"pt; COLOR: " + "black" + "\">" + content + "</body></html>";
		school_detail_webview.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_detail_sign_btn:
			// The login state is a stored boolean read under the key "loginState".
			boolean loginState = AndroidUtils.getBooleanByKey(context, "loginState");
			if (loginState) {
				// The detail is handed to the next screen through a static field on UjiaApp, not
				// through the intent.
				UjiaApp.schoolDetailModel = schoolDetail;
				AndroidUtils.goToActivity(context, ApplyNoteActivity.class);
			} else {
				AndroidUtils.goToActivity(context, LoginActivity.class);
			}
			break;
		}
	}

	/**
	 * Keeps the dot indicator in step with the pager. It whitens the dot for the newly selected
	 * page and darkens the one selected before.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			dots.get(oldPosition).setBackgroundResource(R.drawable.dark_dot);
			dots.get(position).setBackgroundResource(R.drawable.white_dot);
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the banner while the activity is not visible. onStart resumes it.
		autoscroll_viewpager.stopAutoScroll();
	}

	@Override
	public void onStart() {
		super.onStart();
		autoscroll_viewpager.startAutoScroll();
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// A "c" of 0 means success. Otherwise the server's "e" message is shown, or a generic
		// system-error toast if that message is empty.
		if (json.getInteger("c") == 0) {
			if (url.equals("/user/getVenueIntro/")) {
				schoolDetail = JSON.parseObject(json.toString(),
						SchoolDetailModel.class);
				// The venue id is copied from the intent's model onto the parsed detail.
				schoolDetail.setTeachingVenueId(school.getTeachingVenueId());
				if (schoolDetail != null) {
					updateView(schoolDetail);
				}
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
