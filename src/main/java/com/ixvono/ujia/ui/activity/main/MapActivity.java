/*
 * Copies four location strings stored in preferences into text views once, at creation. The values
 * do not change while the screen stays open.
 */
package com.ixvono.ujia.ui.activity.main;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.base.BaseFragmentActivity;
import com.ixvono.ujia.util.AndroidUtils;

/**
 * 地图：不接入地图SDK，只显示定位时保存的城市、区域和经纬度。
 */
public class MapActivity extends BaseFragmentActivity {

	private TextView map_city;
	private TextView map_area;
	private TextView map_lat;
	private TextView map_lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		initView();
	}

	private void bindViews() {
		map_city = (TextView) findViewById(R.id.map_city);
		map_area = (TextView) findViewById(R.id.map_area);
		map_lat = (TextView) findViewById(R.id.map_lat);
		map_lon = (TextView) findViewById(R.id.map_lon);
	}

	/**
	 * Views are bound before the top bar and text are set, because both use the bound fields.
	 */
	private void initView() {
		bindViews();
		showTopbarTitle("地图");
		showBackBtn();
		// Missing keys read as "", so an unsaved location shows empty values.
		map_city.setText(AndroidUtils.getStringByKey(context, "location_city"));
		map_area.setText(AndroidUtils.getStringByKey(context, "location_area"));
		map_lat.setText(AndroidUtils.getStringByKey(context, "location_lat"));
		map_lon.setText(AndroidUtils.getStringByKey(context, "location_lon"));
	}
}
