/*
 * Drives the app's booking tab, booking list, coach rating and coach ranking screens against the
 * stub server, checking both what the views show and what the server then reports. Each user is
 * first set up with direct `api` calls on the test's own session (`enrol`, `reserve`), then logged
 * in through the app so both sessions belong to the same account. Moving the server clock on with
 * `setClock` makes earlier bookings count as finished, which rating needs. Private helpers find
 * views by id and text, turn the date wheels, pick rows of list dialogs and read numbers drawn as
 * digit pictures.
 */
package com.ixvono.ujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.ui.activity.coach.ChooseSchoolActivity;
import com.ixvono.ujia.ui.activity.coach.CoachEvaluateActivity;
import com.ixvono.ujia.ui.activity.coach.CoachScoreActivity;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.activity.my.AppointmentListActivity;
import com.ixvono.ujia.ui.adapter.CoachAdapter;
import com.ixvono.ujia.ui.model.CoachModel;
import com.ixvono.ujia.widget.datepicker.WheelView;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;

/** Jobs 17 (book), 18 (my bookings, rating) and 19 (coaches), and the rules they rest on. */
public class BookingCoachTest extends AppTestBase {

	private static final String PHONE = "13900000017";
	private static final String PWD = "123456";
	/**
	 * Fixed once when the class loads; every booking date and date-wheel position below is counted
	 * from it.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	@Test
	public void bookFromTheOrderTab() throws Exception {
		// The server-side setup comes first, so the app's login then picks up a user who is
		// already enrolled.
		enrol(PHONE);
		loginInApp(PHONE, PWD);
		View order = orderTab();
		View coaches = order.findViewById(R.id.fragment_order_kemu_coach_container);
		// Kept so the next wait can tell that the coach row was rebuilt for the new date and is
		// not the old view.
		View first = ((ViewGroup) coaches).getChildAt(0);
		// One day ahead, which stays inside the week the app allows.
		pickDate(order, 1);
		waitUntil(() -> ((ViewGroup) coaches).getChildAt(0) != first); // the new date's reply is in
		tap(order, R.id.fragment_order_school_name_lay);
		choose(1); // 南湖训练场
		// The coach list is filled only after the server answers, so this waits for the expected
		// coach to appear before the list is captured again.
		waitUntil(() -> find(coaches, R.id.coach_name, "陈静") != null);
		View before = ((ViewGroup) coaches).getChildAt(0);
		tap(order, R.id.fragment_order_kemu_lay);
		choose(1); // 科目三
		waitUntil(() -> ((ViewGroup) coaches).getChildAt(0) != before);
		// Goes from the coach's name up to its row, then down to the head picture in that row.
		View head = ((View) find(coaches, R.id.coach_name, "陈静").getParent()).findViewById(R.id.coach_head);
		// A single ACTION_DOWN on the head is enough; the wait that follows expects the same coach
		// as the second child of the container.
		head.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
		waitUntil(() -> "陈静".equals(text(((ViewGroup) coaches).getChildAt(1), R.id.coach_name)));

		View slice = slice(order, "08:00-10:00");
		// A slot with 4 places free before anyone books it.
		assertEquals("空位:4", text(slice, R.id.item_yuyue_weizi));
		slice.performClick();
		tap(order, R.id.fragment_order_commit);
		waitForToast("预约成功！");
		// The booking is read back through the test's own session, which belongs to the same user
		// as the app's session.
		JSONObject booked = bookings().getJSONObject(0);
		// The booking's start time is the chosen day with the slot's starting hour.
		assertEquals("陈静 科目三 " + TODAY.plusDays(1) + " 08:00:00", booked.getString("coachname") + " "
				+ booked.getString("coursestage") + " " + booked.getString("starttime"));

		View pull = order.findViewById(R.id.fragment_order_rlist);
		ListView list = list(pull);
		// A downward drag of 390 px from near the top pulls the list to refresh it.
		drag(pull, 10, 10, 10, 400);
		// Two rows: the empty header row plus the one booking.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Measuring and laying out the list at 480x800 makes it create its row views; without this
		// the `getChildAt` call below finds no row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Child 0 is the header, so child 1 is the booking.
		View delete = list.getChildAt(1).findViewById(R.id.item_order_delete);
		assertEquals(View.INVISIBLE, delete.getVisibility());
		drag(list, 440, 20, 0, 20); // the row under the empty header
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The delete only goes ahead after the dialog's positive button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
		// Only the header is left.
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertTrue(bookings().isEmpty());
		// A booking removed elsewhere leaves the list on the next pull.
		reserve("1", "101", TODAY.plusDays(2), 1);
		drag(pull, 10, 10, 10, 400);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		// Deleted on the server directly, behind the app's back.
		api("/user/delReserve/", "reserveid", bookings().getJSONObject(0).getString("reserveid"));
		drag(pull, 10, 10, 10, 400);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		// With no bookings left, the empty view is shown.
		assertEquals(View.VISIBLE, order.findViewById(R.id.fragment_order_empty).getVisibility());
	}

	@Test
	public void rateAFinishedBookingFromMyBookings() throws Exception {
		enrol(PHONE);
		// Booked for one day ahead and five days ahead; the first lies before the shifted clock
		// below and the second after it.
		reserve("1", "101", TODAY.plusDays(1), 1);
		reserve("1", "101", TODAY.plusDays(5), 1);
		loginInApp(PHONE, PWD);
		// The server now runs two days ahead, so the day-1 booking counts as done and the day-5
		// one does not.
		server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2)));
		MainActivity main = launch(MainActivity.class);
		tab(main, R.id.main_btn_wode, R.string.wode).findViewById(R.id.set_fragment_myyue_lay).performClick();
		AppointmentListActivity bookings = next(AppointmentListActivity.class);
		ListView list = list(bookings.findViewById(R.id.common_listview));
		// Header plus the two bookings.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

		// Row 1 is the day-5 booking, which has not been trained yet.
		View later = row(list, 1);
		assertEquals("待完成", text(later, R.id.item_order_status));
		later.findViewById(R.id.item_order_evaluate).performClick();
		// This toast appears without a server round trip, so no wait is needed.
		assertEquals("完成训练后才能评价！", toast());

		View done = row(list, 2);
		assertEquals("已完成 待评价", text(done, R.id.item_order_status) + " " + text(done, R.id.item_order_evaluate));
		done.findViewById(R.id.item_order_evaluate).performClick();
		CoachEvaluateActivity rate = next(CoachEvaluateActivity.class);
		assertEquals("张建国", text(rate, R.id.coach_eval_name));
		// Personal, education and overall scores, in the order of the three score bars.
		setScores(rate, 8, 6, 4);
		// Spaces around the text check that the comment is accepted with them.
		type(rate, R.id.coach_eval_comment, " 很耐心 ");
		click(rate, R.id.coach_eval_commit);
		waitForToast("评价成功！");
		assertTrue(rate.isFinishing());

		// Index 1 in the server's list is the rated day-1 booking.
		assertEquals("2", bookings().getJSONObject(1).getString("comment"));
		JSONObject coach = api("/user/viewCoachInfo/", "coachid", "101");
		// With a single rating, each of the coach's averages equals the score given.
		assertEquals("8.0/6.0/4.0", coach.get("personalscore") + "/" + coach.get("educationscore") + "/" + coach.get("comprehensivescore"));
	}

	@Test
	public void coachRankingAndScoresOfAChosenSchool() throws Exception {
		enrol(PHONE);
		// A booking at venue 2 with coach 202, which makes a rating possible later once the clock
		// is moved on.
		reserve("2", "202", TODAY.plusDays(1), 1);
		// Two days ahead, so the day-1 booking counts as finished and can be rated.
		server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(2)));
		MainActivity main = launch(MainActivity.class);
		ListView schools = list(main.findViewById(R.id.fragment_main_list));
		// More than one row means schools arrived beyond the header row.
		waitUntil(() -> schools.getAdapter() != null && schools.getAdapter().getCount() > 1);
		View tab = tab(main, R.id.main_btn_jiaolian, R.string.jiaolian);
		ListView coaches = tab.findViewById(R.id.fragment_coach_list);
		waitUntil(() -> coaches.getAdapter() != null);

		tab.findViewById(R.id.fragment_coach_school).performClick();
		// A peek leaves the intent queued for `next` and keeps the request, so the chooser's
		// result can be handed back below.
		Intent request = shadowOf(app()).peekNextStartedActivity();
		ChooseSchoolActivity choose = next(ChooseSchoolActivity.class);
		ListView list = list(choose.findViewById(R.id.common_listview));
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		View school = row(list, 2);
		assertEquals("南湖训练场", text(school, R.id.item_school_item_name));
		// Row 2 is the school selected here; picking it finishes the chooser.
		list.performItemClick(school, 2, 0);
		assertTrue(choose.isFinishing());
		// Robolectric does not route results back by itself; this hands the chooser's result code
		// and data to the main activity.
		shadowOf(main).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		// The list now shows the chosen school's coaches, with the first coach at the top.
		waitUntil(() -> "刘志明".equals(text(row(coaches, 0), R.id.item_coach_name)));
		// A rating made since shows when the tab is shown again.
		api("/user/rateReserve/", "reserveid", bookings().getJSONObject(0).getString("reserveid"), "generalPoint", "3",
				"personalPoint", "6", "comprehensivePoint", "3", "educationPoint", "9", "comment", "讲解清楚");
		// Leaving the coach tab and returning to it makes the list reload and show the new rating.
		tab(main, R.id.main_btn_baoming, R.string.baoming);
		tab(main, R.id.main_btn_jiaolian, R.string.jiaolian);
		// Two coaches, and the one just rated now comes first.
		waitUntil(() -> coaches.getAdapter().getCount() == 2 && "陈静".equals(text(row(coaches, 0), R.id.item_coach_name)));

		View first = row(coaches, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.item_coach_crown).getVisibility());
		assertEquals("目前得分：60.0分 讲解清楚", text(first, R.id.item_coach_score) + " " + text(first, R.id.item_coach_comment));

		// The three sort types, paired in order with the label and score each one opens; the
		// scores match the personal, comprehensive and education points rated above.
		int[] types = {R.id.fragment_coach_type_geren, R.id.fragment_coach_type_zonghe, R.id.fragment_coach_type_shuiping};
		String[] shown = {"个人素质得分 6", "综合素质得分 3", "教学水平得分 9"};
		for (int i = 0; i < types.length; i++) {
			tab.findViewById(types[i]).performClick();
			coaches.performItemClick(first, 0, 0);
			// The score screen is started only after a reply, so this waits until there is an
			// activity to take.
			waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
			CoachScoreActivity score = next(CoachScoreActivity.class);
			// The score is drawn as digit pictures, so `digits` reads it back from their
			// resources.
			assertEquals(shown[i], text(score, R.id.coach_score_type_tx) + " " + digits(score.findViewById(R.id.coach_score_fenshu)));
		}
	}

	@Test
	public void starsFollowTheSumOfTheThreeScores() {
		CoachEvaluateActivity rate = launch(CoachEvaluateActivity.class);
		RatingBar stars = rate.findViewById(R.id.coach_eval_ratingbar);
		// Starts at five stars and is for display only; the user cannot change it.
		assertEquals(5, stars.getRating(), 0);
		assertTrue(!stars.isEnabled());
		// Pairs of score sum and expected stars: each block of five points is one star, 0-4 gives
		// none, and 25 and 30 both give five.
		int[][] cases = {{30, 5}, {25, 5}, {24, 4}, {20, 4}, {19, 3}, {15, 3}, {14, 2}, {10, 2}, {9, 1}, {5, 1}, {4, 0}, {0, 0}};
		for (int[] c : cases) {
			int sum = c[0];
			// The sum fills the first bar to 10, then the second, and puts the rest in the third;
			// for example, 24 becomes 10, 10, 4.
			setScores(rate, Math.min(sum, 10), Math.max(0, Math.min(sum - 10, 10)), Math.max(0, sum - 20));
			assertEquals("sum " + sum, c[1], stars.getRating(), 0);
		}
		click(rate, R.id.coach_eval_commit); // opened with no booking
		assertEquals("获取预约信息失败！", toast());
	}

	@Test
	public void aCoachWithoutAHeadGetsNoRecycledPicture() {
		// Two coaches built straight from JSON; the second has an empty head path.
		CoachAdapter adapter = new CoachAdapter(app(), JSON.parseArray(
				"[{name:'刘志明',head:'/images/coach/201.png',trend:'0'},{name:'新教练',head:'',trend:'0'}]", CoachModel.class));
		View row = adapter.getView(0, null, null);
		ImageView head = row.findViewById(R.id.item_coach_head);
		// The first row's picture has to finish loading before the row is reused.
		waitUntil(() -> loaded(head));
		// Reusing the same row for the coach without a head must put the placeholder back rather
		// than keep the earlier picture.
		adapter.getView(1, row, null);
		assertTrue(!loaded(head));
	}

	@Test
	public void bookingRefusesADateBeyondAWeek() throws Exception {
		enrol(PHONE);
		loginInApp(PHONE, PWD);
		View order = orderTab();
		// Eight days ahead is past the one-week limit.
		pickDate(order, 8);
		assertEquals("只能预约一周内时间", toast());
		// A refused date leaves the shown date at today.
		assertEquals(TODAY.toString(), text(order, R.id.fragment_order_date));
	}

	private JSONArray bookings() throws Exception {
		// The first page of up to 10 bookings, as seen by the test's own session.
		return api("/user/viewReserve/", "page", "1", "size", "10").getJSONArray("d");
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static ListView list(View pullToRefresh) {
		// The pull widget wraps the real ListView, which this returns.
		return ((PullToRefreshListView) pullToRefresh).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view through the adapter, so it works even when the list has not been
		// laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** A user at status 4 at 光谷训练场, logged in on the test's own session. */
	private void enrol(String phone) throws Exception {
		// The empty string is the invite code.
		register(phone, PWD, "");
		api("/user/login/", "phone", phone, "pwd", PWD);
		String orderId = api("/user/signUp/", "teachingVenueId", "1", "courseTypeId", "1", "name", "学员", "sex", "1")
				.getString("orderId");
		api("/user/toPay/", "order_id", orderId, "platform", "offline");
		// A reply code of 0 shows the registration was confirmed after the offline payment.
		assertEquals(0, api("/user/confirmReg/", "orderid", orderId).getIntValue("c"));
	}

	private void reserve(String venue, String coach, LocalDate date, int slot) throws Exception {
		// The date's digits without dashes, then "0" and the slot number; only slots 1 to 9 keep
		// this two-digit suffix.
		String slice = date.toString().replace("-", "") + "0" + slot;
		// Stage 2 is always sent, and the request must succeed.
		assertEquals(0, api("/user/toReserve/", "venueid", venue, "stageid", "2", "coachid", coach, "timeslicelist", slice).getIntValue("c"));
	}

	private View orderTab() {
		MainActivity main = launch(MainActivity.class);
		View order = tab(main, R.id.main_btn_yuyue, R.string.yuyue);
		// The booking tab is ready once it shows the user's default school.
		waitUntil(() -> "光谷训练场".equals(text(order, R.id.fragment_order_school_name)));
		return order;
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
	}

	private static View tab(MainActivity main, int button, int tag) {
		click(main, button);
		// The fragment is added asynchronously; waiting for its tag avoids a null view.
		waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(tag)) != null);
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tag)).getView();
	}

	private static void pickDate(View order, int days) {
		tap(order, R.id.fragment_order_choose_date);
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		// The wheels are indexed from the current year, from January as 0 and from day 1 as 0, so
		// the three positions below follow from these offsets.
		LocalDate day = TODAY.plusDays(days);
		((WheelView) pop.findViewById(R.id.date_picker_year)).setCurrentItem(day.getYear() - TODAY.getYear());
		((WheelView) pop.findViewById(R.id.date_picker_month)).setCurrentItem(day.getMonthValue() - 1);
		((WheelView) pop.findViewById(R.id.date_picker_day)).setCurrentItem(day.getDayOfMonth() - 1);
		// Confirms the date that the wheels now show.
		pop.findViewById(R.id.date_picker_complete).performClick();
	}

	/** Picks a row of the list dialog shown (SchoolDialog, StageDialog). */
	private static void choose(int position) {
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.pop_listview);
		// The position is also passed as the item id.
		list.performItemClick(row(list, position), position, position);
	}

	private static View slice(View order, String time) {
		// Slot rows live inside the view pager and appear only after the server replies.
		waitUntil(() -> find(order.findViewById(R.id.fragment_order_viewpager), R.id.item_yuyue_time, time) != null);
		return (View) find(order.findViewById(R.id.fragment_order_viewpager), R.id.item_yuyue_time, time).getParent();
	}

	/**
	 * Depth-first search for the first view with this id whose text matches; a view with this id
	 * is cast to TextView.
	 */
	private static TextView find(View view, int id, String text) {
		if (view.getId() == id && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void setScores(Activity rate, int... points) {
		// Each score row holds its own SeekBar under the shared `seekBar` id, so each one is
		// looked up inside its row.
		int[] rows = {R.id.coach_eval_pingfen1, R.id.coach_eval_pingfen2, R.id.coach_eval_pingfen3};
		for (int i = 0; i < rows.length; i++) {
			((SeekBar) rate.findViewById(rows[i]).findViewById(R.id.seekBar)).setProgress(points[i]);
		}
	}

	/** The number a WordsLayout shows, read from its digit pictures. */
	private static String digits(View words) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) words).getChildCount(); i++) {
			int res = shadowOf(((ImageView) ((ViewGroup) words).getChildAt(i)).getDrawable()).getCreatedFromResId();
			// Each picture's resource name minus its first character is the digit it shows.
			s.append(words.getResources().getResourceEntryName(res).substring(1));
		}
		return s.toString();
	}
}
