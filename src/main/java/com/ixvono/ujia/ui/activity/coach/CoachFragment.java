/*
 * The school id and name come from stored preferences, and the coach list request goes through the
 * base fragment's httpClient. Replies return to onSuccess, which tells them apart by url. Tapping
 * a row asks for that coach's detail; its reply opens CoachScoreActivity with the detail and the
 * score type checked at that moment. Choosing a school comes back through onActivityResult, which
 * stores it and reloads. The list is also reloaded each time the fragment is shown again.
 */
package com.ixvono.ujia.ui.activity.coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.R;
import com.ixvono.ujia.ui.adapter.CoachAdapter;
import com.ixvono.ujia.ui.base.BaseFragment;
import com.ixvono.ujia.ui.model.CoachDetailModel;
import com.ixvono.ujia.ui.model.CoachModel;
import com.ixvono.ujia.ui.model.SchoolItem;
import com.ixvono.ujia.util.AndroidUtils;

import java.util.List;

/**
 * 教练 tab: the coach ranking of the stored school. Tapping the school name chooses another
 * school; the score type chosen above the list is the one CoachScoreActivity shows for a coach.
 */
public class CoachFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Matched in onActivityResult to recognise the school chooser's reply.
	 */
	private static final int REQUEST_SCHOOL = 1;

	private View view;
	private TextView fragment_coach_school;
	private RadioGroup fragment_coach_type;
	private ListView fragment_coach_list;
	private TextView fragment_coach_empty;

	private List<CoachModel> coachList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.fragment_coach, null);
		showTopbarTitle(view, "教练");
		initView();
		return view;
	}

	private void bindViews() {
		fragment_coach_school = (TextView) view.findViewById(R.id.fragment_coach_school);
		fragment_coach_type = (RadioGroup) view.findViewById(R.id.fragment_coach_type);
		fragment_coach_list = (ListView) view.findViewById(R.id.fragment_coach_list);
		fragment_coach_empty = (TextView) view.findViewById(R.id.fragment_coach_empty);
	}

	private void initView() {
		// Set before loadSchool, which reads preferences and sends the request through this
		// context.
		context = getActivity();
		bindViews();
		fragment_coach_school.setOnClickListener(this);
		fragment_coach_list.setOnItemClickListener(this);
		fragment_coach_list.setEmptyView(fragment_coach_empty);
		loadSchool();
	}

	/**
	 * Reads the stored school and queries its coaches each time, so a school stored by the 报名 tab
	 * and ratings made since the last query both show.
	 */
	private void loadSchool() {
		int scid = AndroidUtils.getIntByKey(context, "school_id");
		// A negative stored id means no school has been chosen yet, so no request is sent and the
		// list keeps whatever it showed.
		if (scid < 0) {
			fragment_coach_school.setText("请选择驾校");
		} else {
			fragment_coach_school.setText(AndroidUtils.getStringByKey(context, "school_name"));
			// The reply arrives in onSuccess under "/user/getCoachList/".
			httpClient.getCoachListBySchoolIDAPI(String.valueOf(scid));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Switching tabs only hides and shows the fragment without creating its view again, so the
		// refresh happens here.
		if (!hidden) {
			loadSchool();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_coach_school:
			Intent intent = new Intent(context, ChooseSchoolActivity.class);
			// The chooser is given the stored city id to list that city's schools.
			intent.putExtra("cityID", AndroidUtils.getStringByKey(context, "location_city_id"));
			startActivityForResult(intent, REQUEST_SCHOOL);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser or a reply without data leaves the stored school unchanged.
		if (requestCode == REQUEST_SCHOOL && resultCode == Activity.RESULT_OK && data != null) {
			SchoolItem school = data.getParcelableExtra("school");
			if (school != null) {
				// The stored school id is the chosen item's teaching venue id.
				AndroidUtils.saveIntByKey(context, "school_id", school.getTeachingVenueId());
				AndroidUtils.saveStringByKey(context, "school_name", school.getName());
				loadSchool();
			}
		}
	}

	/** The score type checked above the list, the one CoachScoreActivity shows. */
	private String scoreType() {
		// Any other id, including -1 when nothing is checked, falls to the default.
		switch (fragment_coach_type.getCheckedRadioButtonId()) {
		case R.id.fragment_coach_type_geren:
			return CoachScoreActivity.TYPE_GE_REN_SU_ZHI;
		case R.id.fragment_coach_type_zonghe:
			return CoachScoreActivity.TYPE_ZONG_HE_SU_ZHI;
		default:
			return CoachScoreActivity.TYPE_SHUI_PING;
		}
	}

	/**
	 * coachList is the list from the last coach list reply, so position indexes it directly. The
	 * detail reply comes back under "/user/viewCoachInfo/".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A plain ListView: no header row to subtract.
		httpClient.getCoachDetailAPI(String.valueOf(coachList.get(position).getCoach_id()));
	}

	@Override
	public void onSuccess(String url, String flag, JSONObject json) {
		// Code 0 in "c" marks success; otherwise the server's text in "e" is shown, or 系统错误！ when
		// it is empty.
		if (json.getInteger("c") == 0) {
			if (url.equals("/user/getCoachList/")) {
				// Each reply replaces both the list and the adapter.
				coachList = JSON.parseArray(json.getString("d"), CoachModel.class);
				fragment_coach_list.setAdapter(new CoachAdapter(context, coachList));
			} else if (url.equals("/user/viewCoachInfo/")) {
				// The detail model is parsed from the whole reply, not from its "d" field.
				CoachDetailModel coach = JSON.parseObject(json.toString(), CoachDetailModel.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("coach", coach);
				// The score type is read when the reply arrives, so a type changed after tapping
				// is the one shown.
				bundle.putString("title", scoreType());
				AndroidUtils.goToActivity(context, CoachScoreActivity.class, bundle);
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
