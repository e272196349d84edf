/*
 * Covers the home school list, with its district filter and paging, the school detail screen, the
 * sign-up form and its checks, offline payment and confirmation, and the red-packet pages. Users,
 * profiles and orders are set up through `api` on the test's own session; the app is then driven
 * through its screens and checked against both its views and the server's replies. Lists here have
 * a header row at position 0, so the row helpers start at 1. The pull widget's mode is read by
 * reflection, and drags first scroll the list to the end they pull from.
 */
package com.ixvono.ujia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.ui.activity.login.LoginActivity;
import com.ixvono.ujia.ui.activity.main.*;
import com.ixvono.ujia.ui.activity.my.*;
import com.ixvono.ujia.ui.model.*;
import com.ixvono.ujia.widget.pullToRefresh.*;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshBase.Mode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2-5 and 15: home list, school detail, sign up, pay and confirm, red packets; their rules. */
public class SchoolSignUpTest extends AppTestBase {

	/**
	 * `ID` passes the form's ID check; `signUpValidationMessages` stores "123" instead to trigger
	 * the error.
	 */
	private static final String PHONE = "13800001111", PWD = "secret1", ID = "420111199001011232";

	@Test
	public void homeListsSchoolsOfTheDistrictNearestFirst() throws Exception {
		register(PHONE, PWD, "");
		loginInApp(PHONE, PWD);
		MainActivity main = launch(MainActivity.class);
		ListView list = pull(main).getRefreshableView();
		// Ten rows make up the first page.
		waitUntil(() -> rows(list).size() == 10);
		assertEquals("武汉 洪山区", text(main, R.id.fragment_main_title_city) + " " + text(main, R.id.fragment_main_area));
		// The order of the schools follows their distance from the test's location fix.
		assertEquals(List.of("鲁巷训练场", "光谷训练场", "南湖训练场", "白沙洲训练场", "九峰训练场"), rows(list).subList(0, 5));

		click(main, R.id.fragment_main_area);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView areas = pop.getContentView().findViewById(R.id.pop_area_select_list);
		// Clicking an area row closes the popup and reloads the list for that district.
		areas.getAdapter().getView(4, null, areas).performClick();
		assertFalse(pop.isShowing());
		assertEquals("武昌区", text(main, R.id.fragment_main_area));
		waitUntil(() -> rows(list).equals(List.of("中南训练场", "徐东训练场")));

		click(main, R.id.fragment_main_sign);
		// Only the class of the started activity is checked; the activity is not built.
		assertEquals(CheckInActivity.class.getName(), started());
	}

	@Test
	public void schoolDetailShowsTheVenueAndSignUpNeedsLogin() throws Exception {
		// No user is logged in here, so the sign-up button leads to login.
		SchoolDetailActivity detail = detail();
		assertEquals("光谷训练场", text(detail, R.id.topbar_title));
		assertEquals("3800", text(detail, R.id.school_detail_price));
		assertEquals("C1手动挡、C2自动挡", text(detail, R.id.school_detail_range));
		assertEquals("武汉市洪山区关山大道18号", text(detail, R.id.school_detail_address));
		click(detail, R.id.school_detail_sign_btn);
		assertEquals(LoginActivity.class.getName(), started());

		// After login, the same detail screen goes on to the application notes.
		register(PHONE, PWD, "");
		loginInApp(PHONE, PWD);
		click(detail, R.id.school_detail_sign_btn);
		next(ApplyNoteActivity.class);
	}

	@Test
	public void signUpFillsTheFormUsesTheRedPacketAndOpensPayment() throws Exception {
		// The profile is stored on the server before the app logs in, so the form opens already
		// filled in.
		profile("1", ID);
		SignUpActivity form = signUpForm();
		assertEquals("光谷训练场", text(form, R.id.sign_up_school_name));
		assertEquals("王小明 12345 " + ID + " 武汉市洪山区", text(form, R.id.sign_up_name) + " "
				+ text(form, R.id.sign_up_qq) + " " + text(form, R.id.sign_up_idno) + " " + text(form, R.id.sign_up_address));
		assertTrue(checked(form, R.id.sign_up_sex_1));
		assertEquals("3800", text(form, R.id.sign_up_price));
		// The red-packet amount comes from a separate reply that arrives later.
		waitUntil(() -> "100".equals(text(form, R.id.sign_up_redbag)));

		((RadioGroup) form.findViewById(R.id.sign_up_type)).getChildAt(1).performClick();
		// Choosing the second licence type raises the price from 3800 to 4200.
		assertEquals("4200", text(form, R.id.sign_up_price));
		// The second residence option shows the permit-type choice, and permit type 1 then shows
		// the permit fields.
		click(form, R.id.sign_up_hukou2);
		assertEquals(View.VISIBLE, form.findViewById(R.id.sign_up_zzz_type_container).getVisibility());
		click(form, R.id.sign_up_zzz_type1);
		assertEquals(View.VISIBLE, form.findViewById(R.id.sign_up_zzz_container).getVisibility());
		type(form, R.id.sign_up_zzz_no, "ZZ2024001");
		type(form, R.id.sign_up_zzz_addr, "武汉市洪山区珞喻路1号");
		click(form, R.id.sign_up_commit);
		waitUntil(form::isFinishing);
		// The payment screen shows the price of the type chosen on the form.
		assertEquals("4200元", text(next(PaymentActivity.class), R.id.payment_price));

		JSONObject order = api("/user/myReg/");
		// The server's order records the chosen type and the 100 red packet that was used.
		assertEquals("光谷训练场 C2自动挡 100", order.getString("order_name") + " " + order.getIntValue("redbag_amount"));
	}

	@Test
	public void payOfflineConfirmAndTheBookingTabOpens() throws Exception {
		register(PHONE, PWD, "");
		// A C1 order at 光谷训练场 with no red packet, placed before the app logs in.
		orderOnServer(false);
		loginInApp(PHONE, PWD);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_btn_yuyue);
		// With the order unpaid, the booking tab shows this toast.
		assertEquals("报名成功，待缴费", toast());
		tab(main, R.id.main_btn_wode);
		assertEquals("江城驾校 报名成功，待缴费", text(main, R.id.set_fragment_jiaxiaoname) + " " + text(main, R.id.set_fragment_state));

		click(main, R.id.set_fragment_mybaomin_lay);
		PaymentActivity pay = next(PaymentActivity.class);
		assertEquals("3800元", text(pay, R.id.payment_price));
		click(pay, R.id.payment_btn);
		waitUntil(pay::isFinishing);
		PayConfirmActivity confirm = next(PayConfirmActivity.class);
		// Pressing pay on the payment screen records the offline platform on the server.
		assertEquals("线下支付", api("/user/myReg/").getString("platform_name"));
		assertEquals("江城驾校", text(confirm, R.id.pay_confirm_school_name));
		click(confirm, R.id.pay_confirm_btn);
		waitForToast("报名成功");
		// Confirming on the screen moves the order to status "4".
		assertEquals("4", api("/user/myReg/").getString("order_status"));

		// Switching to another tab and back makes the "my" tab show the new status.
		tab(main, R.id.main_btn_baoming);
		tab(main, R.id.main_btn_wode);
		assertEquals("报名成功", text(main, R.id.set_fragment_state));
		tab(main, R.id.main_btn_yuyue);
		Fragment booking = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.yuyue));
		// Now that the user is enrolled, the booking tab opens.
		assertTrue(booking != null && booking.isVisible());
	}

	@Test
	public void redPacketsUnusedAndUsedPagesAndUseNow() throws Exception {
		register(PHONE, PWD, "");
		loginInApp(PHONE, PWD);
		MainActivity main = launch(MainActivity.class);
		RedPackageActivity red = redPackets(main);
		PullToRefreshListView unused = page(red);
		// One packet, not counting the header row.
		waitUntil(() -> count(unused) == 1);
		assertEquals("100", text(row(unused), R.id.item_red_price_text));
		// An upward drag at the list's end asks for the next page; its footer shows the loading
		// text.
		drag(unused, -400);
		TextView footer = (TextView) unused.getChildAt(unused.getChildCount() - 1);
		assertEquals("正在加载...", footer.getText().toString());
		// The footer hides once the empty next page arrives; the count stays at 1 and only pulling
		// from the start remains allowed.
		waitUntil(() -> footer.getVisibility() == View.GONE);
		assertEquals(1, count(unused));
		assertEquals(Mode.PULL_FROM_START, mode(unused));

		// Using a packet closes this screen and returns to the main screen.
		row(unused).findViewById(R.id.item_red_use_rl).performClick();
		assertTrue(red.isFinishing());
		assertFalse(main.isFinishing());

		// The order uses the packet, which moves it to the used page.
		orderOnServer(true);
		RedPackageActivity again = redPackets(main);
		// The empty view being set shows that the unused page has finished loading.
		waitUntil(() -> page(again).getRefreshableView().getEmptyView() != null);
		click(again, R.id.red_package_radio_2);
		waitUntil(() -> count(page(again)) == 1);
		assertEquals("已\n经\n使\n用", text(row(page(again)), R.id.item_red_use_text));
	}

	@Test
	public void signUpValidationMessages() throws Exception {
		profile("2", "123");
		SignUpActivity form = signUpForm();
		assertTrue(checked(form, R.id.sign_up_sex_2) && !checked(form, R.id.sign_up_sex_1));
		// A name of only a space counts as blank.
		type(form, R.id.sign_up_name, " ");
		assertEquals("请填写姓名！", commit(form));
		type(form, R.id.sign_up_name, "王小红");
		type(form, R.id.sign_up_qq, "");
		assertEquals("请填写QQ！", commit(form));
		type(form, R.id.sign_up_qq, "12345");
		// The ID number "123" from the profile is rejected.
		assertEquals("请填写正确身份证信息！", commit(form));
		type(form, R.id.sign_up_idno, ID);
		type(form, R.id.sign_up_address, "");
		assertEquals("请填写家庭住址！", commit(form));
		type(form, R.id.sign_up_address, "武汉市");
		click(form, R.id.sign_up_hukou2);
		click(form, R.id.sign_up_zzz_type1);
		assertEquals("请填写暂住证编号！", commit(form));
		type(form, R.id.sign_up_zzz_no, "ZZ1");
		assertEquals("请填写暂住证地址！", commit(form));
		// None of the failed submits created an order on the server.
		assertEquals(0, api("/user/myReg/").getIntValue("order_id"));
	}

	@Test
	public void homePagingAppendsStopsOnAnEmptyPageAndRefreshes() throws Exception {
		MainActivity main = launch(MainActivity.class);
		PullToRefreshListView pull = pull(main);
		ListView list = pull.getRefreshableView();
		waitUntil(() -> rows(list).size() == 10);
		// While more pages may follow, the list can be pulled from both ends.
		assertEquals(Mode.BOTH, mode(pull));

		drag(pull, -400);
		// The second page adds two schools after the first ten.
		waitUntil(() -> rows(list).size() == 12);
		assertEquals("鲁巷训练场", rows(list).get(0));
		assertEquals(List.of("天兴训练场", "左岭训练场"), rows(list).subList(10, 12));

		drag(pull, -400);
		// An empty page shows this toast and turns off pulling from the end.
		waitForToast("没有更多数据");
		assertEquals(Mode.PULL_FROM_START, mode(pull));
		assertEquals(12, rows(list).size());

		// Pulling down reloads the first page and allows both directions again.
		drag(pull, 400);
		waitUntil(() -> rows(list).size() == 10);
		assertEquals(Mode.BOTH, mode(pull));
	}

	private void profile(String sex, String idnumber) throws Exception {
		register(PHONE, PWD, "");
		api("/user/login/", "phone", PHONE, "pwd", PWD);
		// The profile is stored through the test's own session before the app logs in, so the app
		// reads it at login.
		api("/user/setDesc/", "name", "王小明", "qq", "12345", "idnumber", idnumber, "sex", sex, "address", "武汉市洪山区");
		loginInApp(PHONE, PWD);
	}

	/** The user's order (光谷训练场, C1), made on the server with the test's own session. */
	private void orderOnServer(boolean redbag) throws Exception {
		api("/user/login/", "phone", PHONE, "pwd", PWD);
		// With a red packet, its id is the first one listed for is_used "1" at venue "-1"; without
		// one, "-1" is sent as the packet id.
		String id = !redbag ? "-1" : api("/user/my_redbag_by_venue/", "page", "1", "size", "10", "is_used", "1",
				"venue_id", "-1").getJSONArray("d").getJSONObject(0).getString("id");
		api("/user/signUp/", "teachingVenueId", "1", "courseTypeId", "1", "redbag_id", id);
	}

	/** From the home list's second row (光谷训练场) to its detail, loaded. */
	private static SchoolDetailActivity detail() {
		ListView list = pull(launch(MainActivity.class)).getRefreshableView();
		waitUntil(() -> rows(list).size() == 10);
		// Position 2 is the second school, since position 0 is the header.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		SchoolDetailActivity detail = next(SchoolDetailActivity.class);
		// The phone number is the detail field this waits for before returning.
		waitUntil(() -> text(detail, R.id.school_detail_phone).equals("027-87650001"));
		return detail;
	}

	private static SignUpActivity signUpForm() {
		click(detail(), R.id.school_detail_sign_btn);
		// The form is reached only through the application notes.
		click(next(ApplyNoteActivity.class), R.id.apply_note_btn);
		return next(SignUpActivity.class);
	}

	private static RedPackageActivity redPackets(MainActivity main) {
		tab(main, R.id.main_btn_wode);
		click(main, R.id.set_fragment_red_packet_lay);
		return next(RedPackageActivity.class);
	}

	private static void tab(MainActivity main, int id) {
		click(main, id);
		// The extra 100 ms lets the fragment switch take effect.
		idleFor(100);
	}

	/** The list of the red packet page on screen. */
	private static PullToRefreshListView page(RedPackageActivity red) {
		ViewPager pager = red.findViewById(R.id.red_package_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side, so the page shown starts at currentItem times the pager's
			// width; for example, item 1 in a 480 px pager starts at 480.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i).findViewById(R.id.only_refresh_listview);
			}
		}
		throw new AssertionError("no page shown");
	}

	private static boolean checked(Activity activity, int id) {
		return ((Checkable) activity.findViewById(id)).isChecked();
	}

	private static String commit(SignUpActivity form) {
		// Clearing toasts first makes a submit that shows no toast return null rather than an
		// older toast's text.
		ShadowToast.reset();
		click(form, R.id.sign_up_commit);
		return toast();
	}

	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static PullToRefreshListView pull(MainActivity main) {
		return main.findViewById(R.id.fragment_main_list);
	}

	private static int count(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// The header row is not counted, and a list with no adapter yet counts as 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	private static View row(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		// Position 1 is the first row after the header.
		return list.getAdapter().getView(1, null, list);
	}

	/** Names of the school rows (past the header row). */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		// Starts at 1 to skip the header; with no adapter the list is empty.
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.item_school_name));
		}
		return names;
	}

	/** The pull directions allowed; the widget has no getter. */
	private static Mode mode(PullToRefreshBase<?> pull) throws ReflectiveOperationException {
		// The mode is read from the private field.
		Field field = PullToRefreshBase.class.getDeclaredField("mode");
		field.setAccessible(true);
		return (Mode) field.get(pull);
	}

	/** Scrolls the list to its start and drags down (dy > 0), or to its end and drags up. */
	private static void drag(PullToRefreshListView view, int dy) {
		ListView list = view.getRefreshableView();
		// At most 20 steps of 100 px toward the end being pulled from: the bottom for an upward
		// drag, the top for a downward one.
		for (int i = 0; i < 20 && list.canScrollList(dy < 0 ? 1 : -1); i++) {
			list.scrollListBy(dy < 0 ? 100 : -100);
			idleFor(20);
		}
		// The drag runs down the middle of the widget.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, each a tenth of dy and 10 ms apart; for example, dy -400 moves 40 px up
			// per step.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		// The finger lifts at the full distance, 120 ms after it went down.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
