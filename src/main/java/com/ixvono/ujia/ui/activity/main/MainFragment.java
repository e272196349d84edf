/*
 * Shows the list of schools near the user. When the view is built, a one-shot location request
 * starts with a progress dialog. The fix is saved to preferences and its city is matched against
 * the local city table; that city's areas fill an area picker, and the matching area becomes mArea
 * before the first page is queried. Paging state lives in page: pull-down and area choice reset it
 * to 1, each non-empty result advances it, and querySchools does nothing until mArea is set.
 * Replies arrive in onSuccess, which replaces the list for flag "1" and appends for any other
 * flag.
 */
package com.ixvono.ujia.ui.activity.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvono.ujia.R;
import com.ixvono.ujia.context.Constant;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.activity.login.LoginActivity;
import com.ixvono.ujia.ui.adapter.SchoolAdapter;
import com.ixvono.ujia.ui.base.BaseFragment;
import com.ixvono.ujia.ui.model.AreaModel;
import com.ixvono.ujia.ui.model.CityModel;
import com.ixvono.ujia.ui.model.SchoolModel;
import com.ixvono.ujia.util.AndroidUtils;
import com.ixvono.ujia.util.Logs;
import com.ixvono.ujia.widget.pop.AreaSelectPop;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 *
 * @Description: 主界面
 */

public class MainFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, BDLocationListener, AreaSelectPop.OnAreaChooseListener {

	/**
	 * Root of the inflated layout; bindViews looks up every child view through it.
	 */
	private View view;

	// 打卡签到
	private TextView fragment_main_sign;

	// 标题城市
	private TextView fragment_main_title_city;

	// 切换区域
	private TextView fragment_main_area;

	// 切换地图
	private TextView fragment_main_map;

	// 现在地址
	private TextView fragment_main_addr;

	// 空不字符
	private TextView fragment_main_empty;

	// 列表
	private PullToRefreshListView fragment_main_list;

	// 适配器
	private SchoolAdapter adapter;

	// 数据集
	private List<SchoolModel> list;

	// 列表
	private ListView listView;

	// 弹出区域
	private AreaSelectPop areaPop;

	// 进度框
	private ProgressDialog progressDialog;

	// 百度定位
	private LocationClient mLocationClient;

	// 区域
	private AreaModel mArea;

	// 经纬度
	private String longitude = "131", latitude = "30";

	// 区域开始
	private View fragment_main_pop_view_start;

	// 第几页
	private int page = 1;

	/**
	 * view must already be inflated, or every lookup here fails.
	 */
	private void bindViews() {
		fragment_main_title_city = (TextView) view.findViewById(R.id.fragment_main_title_city);
		fragment_main_sign = (TextView) view.findViewById(R.id.fragment_main_sign);

		fragment_main_area = (TextView) view.findViewById(R.id.fragment_main_area);
		fragment_main_map = (TextView) view.findViewById(R.id.fragment_main_map);

		fragment_main_addr = (TextView) view.findViewById(R.id.fragment_main_addr);
		fragment_main_empty = (TextView) view.findViewById(R.id.fragment_main_empty);
		fragment_main_list = (PullToRefreshListView) view.findViewById(R.id.fragment_main_list);

		fragment_main_pop_view_start = view.findViewById(R.id.fragment_main_pop_view_start);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so no layout parameters come from the container; view must be
		// assigned before initView runs.
		view = inflater.inflate(R.layout.fragment_home, null);
		initView();
		return view;
	}

	private void initView() {
		bindViews();
		fragment_main_sign.setOnClickListener(this);
		fragment_main_area.setOnClickListener(this);
		fragment_main_map.setOnClickListener(this);

		fragment_main_list.setOnRefreshListener(this);
		listView = fragment_main_list.getRefreshableView();
		listView.setOnItemClickListener(this);

		list = new ArrayList<SchoolModel>();
		// The list starts with no adapter, and one is created only when the first page of schools
		// arrives in onSuccess.
		listView.setAdapter(null);

		mLocationClient = new LocationClient(context);

		// Location starts as soon as the view is built, and the result arrives in
		// onReceiveLocation.
		initLocation();
	}

	/**
	 * 显示logingProgress
	 */
	private void showProgressDialog() {
		// The dialog is created once and then reused; the isShowing check keeps a second show call
		// from doing anything.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("定位中...");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 隐藏progressDialog
	 */
	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		int span = 0;
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

		mLocationClient.setLocOption(option);
		// This fragment is registered before start, so the first result is delivered to
		// onReceiveLocation.
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
		// The dialog stays up until onReceiveLocation hides it; onStart treats a visible dialog as
		// the sign that no fix has arrived yet.
		showProgressDialog();
		Logs.v("=========initLocation==========");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// 打卡 签到
			case R.id.fragment_main_sign:
				if (AndroidUtils.getBooleanByKey(context, "loginState"))
					AndroidUtils.goToActivity(context, CheckInActivity.class);
				else
					AndroidUtils.goToActivity(context, LoginActivity.class);
				break;

			// 切换区域
			case R.id.fragment_main_area:
				// Until a fix has matched a city, areaPop is null and the area button does
				// nothing; after that, the button toggles the dropdown under the marker view.
				if (areaPop != null) {
					if (areaPop.isShowing()) {
						areaPop.dismiss();
					} else {
						areaPop.showAsDropDown(fragment_main_pop_view_start);
					}
				}
				break;

			// 地图
			case R.id.fragment_main_map:
				AndroidUtils.goToActivity(context, MapActivity.class);
				break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts from page 1. Pull-up keeps the current page, which onSuccess has
		// already moved past the last loaded page.
		page = 1;
		querySchools();
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		querySchools();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A fix that onStop cancelled is asked for again; the dialog is up until one arrives.
		if (progressDialog != null && progressDialog.isShowing())
			mLocationClient.start();
	}

	@Override
	public void onStop() {
		// Location stops when the fragment leaves the screen, and onStart restarts it only while
		// the dialog shows that no fix has arrived.
		mLocationClient.stop();// 停止定位
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logs.v("=======position=====" + position);

		Bundle bundle = new Bundle();
		// position runs one ahead of the data index, so position 1 maps to list.get(0).
		bundle.putParcelable("school", list.get(position - 1));
		AndroidUtils.goToActivity(context, SchoolDetailActivity.class, bundle);

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping after the first result makes location run once, and the dialog is closed
		// whatever the result is.
		hideProgressDialog();
		mLocationClient.stop();
		
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());

		String city = location.getCity();
		String area = location.getDistrict();
		// When the fix lacks a city or a district, fixed default names are used instead, so the
		// saved keys and the lookups below never get an empty name.
		if (TextUtils.isEmpty(city))
			city = "武汉市";
		if (TextUtils.isEmpty(area))
			area = "洪山区";

		 Logs.v("-------latitude-----" + latitude);
		 Logs.v("-------longitude-----" + longitude);
		 Logs.v("-------city-----" + city);
		 Logs.v("-------area-----" + area);

		AndroidUtils.saveStringByKey(context, "location_lat", latitude);
		AndroidUtils.saveStringByKey(context, "location_lon", longitude);

		AndroidUtils.saveStringByKey(context, "location_city", city);
		AndroidUtils.saveStringByKey(context, "location_area", area);

		// The city suffix character is stripped for the title and for the LIKE match below; for
		// example "武汉市" becomes "武汉".
		city = city.replaceAll("市", "");
		fragment_main_title_city.setText(city);

		if (TextUtils.isEmpty(location.getLocationDescribe())) {
			fragment_main_addr.setText("现在地：定位失败");
		} else {
			fragment_main_addr.setText(String.valueOf("现在地：" + location.getLocationDescribe()));
		}
		// 查找
		try {
			Logs.v("=======11111==cityName====" + city);
			Dao<CityModel, String> cityDao = UjiaApp.getDataLocalHelper(context).getCityDao();
			// Takes the first city whose CityName contains the stripped name. With no match,
			// nothing below runs and the area picker stays unset.
			CityModel cityModel = cityDao.queryBuilder().where().like("CityName", "%" + city + "%").queryForFirst();
			Logs.v("=====cityModel======" + cityModel);
			if (cityModel != null) {
				AreaModel areaModel = new AreaModel();
				areaModel.setCid(cityModel);
				// A model with only cid set serves as the match template, so this returns the
				// areas belonging to the matched city.
				List<AreaModel> areaList = UjiaApp.getDataLocalHelper(context).getAreaDao().queryForMatchingArgs(areaModel);

				areaPop = new AreaSelectPop(getActivity(), areaList);
				areaPop.setAreaChooseLinstener(this);

				if (areaList != null && areaList.size() != 0) {
					int position = 0;
					// Every area is scanned; if several share the district name, the last one wins
					// and position follows it.
					for (int i = 0; i < areaList.size(); i++) {
						if (areaList.get(i).getName().equals(area)) {
							mArea = areaList.get(i);
							position = i;
						}
					}
					// With no name match, mArea falls back to the first area and position stays 0,
					// unless mArea already holds an area from an earlier call.
					if(mArea==null)
						mArea = areaList.get(0);

					// Stores the ids of the selected area and its city next to the saved
					// coordinates.
					AndroidUtils.saveStringByKey(context, "location_area_id", mArea.getAid());
					AndroidUtils.saveStringByKey(context, "location_city_id", mArea.getCid().getCid());

					areaPop.setSelectPosition(position);
					fragment_main_area.setText(mArea.getName());

					querySchools();
				}
			}

		} catch (Exception e) {
			// A database error is only printed; the list then stays empty and querySchools is not
			// called.
			e.printStackTrace();
		}
	}

	@Override
	public void onAreaChoose(AreaModel area) {
		Logs.v("--------------" + area);
		if (areaPop != null && areaPop.isShowing())
			areaPop.dismiss();

		// A picked area replaces the located one, and paging restarts from page 1.
		mArea = area;
		page = 1;
		querySchools();

		fragment_main_area.setText(mArea.getName());

	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// The refresh indicator is ended for every reply, before the result code is checked.
		fragment_main_list.onRefreshComplete();
		// A c of 0 means success. Otherwise the message under e is shown, or a generic error when
		// that message is empty.
		if (json.getInteger("c") == 0) {
			if (url.equals("/user/getTeachingVenue/")) {//学校列表
				// Flag "1" is a first-page load: the list and the adapter are replaced and both
				// pull directions are enabled. Any other flag appends to the existing list.
				if (flag.equals("1")) {
					fragment_main_list.setMode(PullToRefreshBase.Mode.BOTH);
					list = JSON.parseArray(json.getString("d"), SchoolModel.class);
					if (list != null && list.size() != 0) {
						// The first school of the first page is offered as the saved default
						// school.
						addDefaultSchool(list.get(0));
						adapter = new SchoolAdapter(context, list);
						listView.setAdapter(adapter);

						page++;

					} else {
						listView.setAdapter(null);
						AndroidUtils.custToast(context, "没有数据！");
						// An empty first page leaves only pull-down enabled, so load-more cannot
						// be triggered.
						fragment_main_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				} else {
					List<SchoolModel> temp = JSON.parseArray(json.getString("d"), SchoolModel.class);
					if (temp != null && temp.size() != 0) {
						list.addAll(temp);
						adapter.notifyDataSetChanged();
						// page only advances on a non-empty page, so a later pull-up asks for the
						// next page.
						page++;
					} else {
						// An empty later page turns off pull-up; load-more stays off until a
						// non-empty first page sets both directions again.
						fragment_main_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						AndroidUtils.custToast(context, "没有更多数据");
					}
				}
			}
		} else {
			String msg = json.getString("e");
			if(TextUtils.isEmpty(msg))
				AndroidUtils.custToast(context, "系统错误！");
			else
				AndroidUtils.custToast(context, msg);
		}
	}

	@Override
	public void onNetError(String url, String flag, String error) {
		super.onNetError(url, flag, error);
		// The refresh indicator belongs only to the school-list request, so only a failure of that
		// request ends it here.
		if (url.equals("/user/getTeachingVenue/"))
			fragment_main_list.onRefreshComplete();
	}

	/**
	 * 添加默认学校
	 */
	private void addDefaultSchool(SchoolModel school) {
		if (school != null) {
			int schoolID = school.getTeachingVenueId();
			int scid = AndroidUtils.getIntByKey(context, "school_id");

			// The default is saved only when the stored id is negative, so an existing choice is
			// kept.
			if (scid < 0) {
				AndroidUtils.saveIntByKey(context, "school_id", schoolID);
				AndroidUtils.saveStringByKey(context, "school_name", school.getName());
			}
		}
	}

	/**
	 * 按区域、经度、纬度分页查询学校列表
	 */
	private void querySchools() {
		// Ten schools per page. No area is known before a location fix matched a city.
		if (mArea == null) {
			fragment_main_list.onRefreshComplete();
			return;
		}
		// Sends the area id, the coordinates and the page number; the coordinates are those of the
		// last fix, or the field defaults if no fix has arrived.
		httpClient.getSchoolList(mArea.getAid(), longitude, latitude, String.valueOf(page), Constant.PAGE_SIZE);
	}

}
