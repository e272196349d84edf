/*
 * Robolectric tests for check-ins, the check-in list and its picture popup, the wallet with
 * withdrawals, messages with swipe-to-delete, invitation sharing and resumable downloads. me(n)
 * sets up a logged-in user with n invited friends on the 我的 tab. wallet builds on it with one
 * friend. list, rows and row work on the common PullToRefreshListView and skip its header row,
 * which sits at position 0. layout gives views real sizes so that getChildAt and the synthetic
 * touches from swipe land on laid-out views.
 */
package com.ixvono.ujia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.api.OKHttpManager;
import com.ixvono.ujia.api.okdownload.*;
import com.ixvono.ujia.ui.activity.main.CheckInActivity;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.activity.my.*;
import com.ixvono.ujia.widget.dialog.ShareDialog;
import com.ixvono.ujia.widget.pullToRefresh.PullToRefreshListView;
import com.squareup.okhttp.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

/** Jobs 11-14, 16 and 22: check-ins, wallet, messages, invitation and downloads. */
public class ActivityFeaturesTest extends AppTestBase {

	private static final String PWD = "secret1";
	/**
	 * Image bytes used both for pictures picked in the app and for a check-in posted directly.
	 */
	private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

	@Test
	public void checkInWithFacesPicturesAndLocationRaisesTheCount() throws Exception {
		MainActivity main = me(0);
		// A user with no friends and no check-ins starts at a count of 0.
		assertEquals("0次", text(main, R.id.set_fragment_signsum));
		click(main, R.id.main_btn_baoming);
		click(main, R.id.fragment_main_sign);
		CheckInActivity checkIn = next(CheckInActivity.class);
		idleFor(100);
		type(checkIn, R.id.check_in_edit, "今天练车");
		((EditText) checkIn.findViewById(R.id.check_in_edit)).setSelection(4);
		click(checkIn, R.id.check_in_pickface);
		((GridView) checkIn.findViewById(R.id.check_in_grid_emo)).performItemClick(null, 2, 2);
		assertEquals("今天练车😂", text(checkIn, R.id.check_in_edit));

		File picture = new File(checkIn.getFilesDir(), "road.png");
		Files.write(picture.toPath(), PNG);
		// Four album picks, each answered with the file's Uri, fill the grid. A fifth click is
		// refused with a toast about the four-picture limit.
		for (int i = 0; i < 4; i++) {
			click(checkIn, R.id.check_in_pickimg);
			ShadowDialog.getLatestDialog().findViewById(R.id.image_choose_album).performClick();
			Intent pick = shadowOf(checkIn).getNextStartedActivityForResult().intent;
			shadowOf(checkIn).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		}
		assertEquals(4, ((GridView) checkIn.findViewById(R.id.check_in_mGridView)).getAdapter().getCount());
		click(checkIn, R.id.check_in_pickimg);
		assertEquals("只能添加4张照片", toast());

		// Sending raises the tab's count to 1. The server's first attendance row then holds the
		// text, the location shown on screen and all four images.
		click(checkIn, R.id.check_in_send);
		waitForToast("签到成功！");
		click(main, R.id.main_btn_wode);
		idleFor(100);
		assertEquals("1次", text(main, R.id.set_fragment_signsum));

		JSONObject row = api("/user/viewAttendance/", "page", "1", "size", "10").getJSONArray("d").getJSONObject(0);
		assertEquals("今天练车😂", row.getString("text"));
		assertEquals(text(checkIn, R.id.check_in_location), row.getString("address"));
		assertEquals(4, row.getJSONArray("img").size());
	}

	@Test
	public void checkInListShowsAPictureThatOpensThePopup() throws Exception {
		MainActivity main = me(0);
		// The check-in is posted straight to the server through the app's shared client, so the
		// list has one row before the screen opens.
		RequestBody png = RequestBody.create(MediaType.parse("image/png"), PNG);
		Request checkIn = new Request.Builder().url(host + "/user/attendance/").post(new MultipartBuilder()
				.type(MultipartBuilder.FORM).addFormDataPart("picture", "a.png", png)
				.addFormDataPart("text", "倒车入库").addFormDataPart("address", "光谷").build()).build();
		OKHttpManager.getInstance().getHttpClient().newCall(checkIn).execute().body().close();
		click(main, R.id.set_fragment_sign_click_text);
		CheckInListActivity list = next(CheckInListActivity.class);
		waitUntil(() -> rows(list) == 1);
		layout(list);
		// Child 0 is the list's header, so the first data row is child 1 after layout.
		View row = list(list).getChildAt(1);
		assertEquals("倒车入库", text(row, R.id.item_check_in_text));
		assertEquals("光谷", text(row, R.id.item_check_in_addr));
		ViewGroup pictures = row.findViewById(R.id.item_check_in_image_container);
		waitUntil(() -> pictures.getChildCount() == 1);
		// Each picture in the container is wrapped in a group, and the ImageView is that group's
		// first child.
		ImageView picture = (ImageView) ((ViewGroup) pictures.getChildAt(0)).getChildAt(0);
		assertTrue(loaded(picture));
		picture.performClick();

		// Clicking the picture opens a popup whose pager has one page. Clicking that page closes
		// the popup.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ViewPager pager = pop.getContentView().findViewById(R.id.check_in_pop_pager);
		assertEquals(1, pager.getAdapter().getCount());
		idleFor(100);
		pager.getChildAt(0).performClick();
		assertFalse(pop.isShowing());
	}

	@Test
	public void walletShowsInviteMoneyRowsAndWithdrawal() throws Exception {
		WalletActivity wallet = wallet();
		// One invited friend credits 20 to total income, and nothing has been withdrawn yet.
		assertEquals("20", text(wallet, R.id.wallet_total_income));
		assertEquals("0", text(wallet, R.id.wallet_geted_amount));

		click(wallet, R.id.wallet_shouzhic);
		IncomeExpensesActivity money = next(IncomeExpensesActivity.class);
		waitUntil(() -> rows(money) == 1);
		assertEquals("邀请奖励", text(row(money), R.id.item_income_expense_title));
		assertEquals("20", text(row(money), R.id.item_income_expense_amount));

		click(wallet, R.id.wallet_button);
		WithdrawActivity withdraw = next(WithdrawActivity.class);
		// A withdrawal of 5 from 20. Calling onResume by hand makes the wallet refetch and show 15
		// left and 5 withdrawn.
		fill(withdraw, "5", "pay@example.com", "张三");
		waitForToast("提现成功！");
		assertTrue(withdraw.isFinishing());
		new Instrumentation().callActivityOnResume(wallet);
		waitUntil(() -> text(wallet, R.id.wallet_left_amount).equals("15"));
		assertEquals("5", text(wallet, R.id.wallet_geted_amount));

		click(wallet, R.id.wallet_tixianc);
		WithdrawListActivity withdrawals = next(WithdrawListActivity.class);
		waitUntil(() -> rows(withdrawals) == 1);
		assertEquals("5", text(row(withdrawals), R.id.item_withdraw_amount));
		assertEquals("成功", text(row(withdrawals), R.id.item_withdraw_state));
		// Logging the shared client out means the next refresh of the withdrawal list gets the
		// login prompt.
		OKHttpManager.getInstance().getHttpClient().newCall(new Request.Builder().url(host + "/user/logout/").build()).execute().body().close();
		layout(withdrawals);
		PullToRefreshListView pull = withdrawals.findViewById(R.id.common_listview);
		// A 600-pixel drag down from the list's middle, with the list at its top, starts a
		// pull-to-refresh.
		swipe(pull, 0, 600);
		waitForToast("请先登录");
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility()); // the refresh header is let go
	}

	@Test
	public void withdrawChecksItsFields() throws Exception {
		WalletActivity wallet = wallet();
		click(wallet, R.id.wallet_button);
		WithdrawActivity withdraw = next(WithdrawActivity.class);
		// Each row holds an amount, an account, a name and the expected toast. 25 exceeds the 20
		// balance, so the limit message names 20.0.
		String[][] cases = {{"", "", "", "金额不能为空!"}, {"25", "a", "b", "最多提现20.0元"},
				{"5", "", "", "支付宝账户不能为空!"}, {"5", "a", "", "支付宝姓名不能为空!"}};
		for (String[] c : cases) {
			fill(withdraw, c[0], c[1], c[2]);
			assertEquals(c[3], toast());
		}
	}

	@Test
	public void messagesPageDeleteOneAndClearAll() throws Exception {
		// Ten invited friends leave eleven messages on the server. The first page shows ten, and
		// pulling up at the end loads the eleventh.
		click(me(10), R.id.set_fragment_mymsg_lay);
		MsgActivity msg = next(MsgActivity.class);
		waitUntil(() -> rows(msg) == 10);
		ListView list = list(msg);
		// Position 10 is the last data row after the header. Selecting it puts the list at its
		// end, ready for a pull from the bottom.
		list.setSelection(10);
		layout(msg);
		swipe(msg.findViewById(R.id.common_listview), 0, -600);
		waitUntil(() -> rows(msg) == 11);

		list.setSelection(0);
		layout(msg);
		View row = list.getChildAt(1);
		String first = text(row, R.id.item_msg_title);
		// A 300-pixel drag left on the row's SwipeLayout slides its surface aside and shows the
		// delete button under it.
		swipe(row.findViewById(R.id.item_msg_swipe), -300, 0);
		assertTrue(row.findViewById(R.id.item_msg_delete).isShown());
		row.findViewById(R.id.item_msg_delete).performClick();
		assertEquals("确认删除该消息？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_text)).getText().toString());
		confirm();
		// After confirming, the list is back to ten rows, and the server no longer holds the
		// deleted title.
		waitUntil(() -> rows(msg) == 10);
		JSONArray left = api("/user/getMsg/", "page", "1", "size", "20").getJSONArray("d");
		assertEquals(10, left.size());
		assertFalse(left.toString().contains(first));

		// The top-bar text clears every message after a confirm, both on screen and on the server.
		click(msg, R.id.topbar_right_text);
		confirm();
		waitUntil(() -> rows(msg) == 0);
		assertEquals(0, api("/user/getMsg/", "page", "1", "size", "20").getJSONArray("d").size());
	}

	@Test
	public void invitationShowsCodeAndCountsAndSharesTheUrl() throws Exception {
		click(me(1), R.id.set_fragment_invitation_lay);
		String code = api("/user/getDesc/").getString("invite_code");
		InvitationActivity invite = next(InvitationActivity.class);
		assertEquals(code, text(invite, R.id.invitation_code));
		// One friend shows as 1 person and a 20 bonus.
		assertEquals("1人", text(invite, R.id.invitation_person));
		assertEquals("20元", text(invite, R.id.invitation_bonus));

		click(invite, R.id.invitation_share_btn);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		// Sharing to WeChat starts a chooser titled for WeChat. Its ACTION_SEND text ends with the
		// server's share_url.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wechat_ll).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享到微信", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(api("/user/share_url/").getString("url")));
	}

	@Test
	public void downloadPausesRestartsFromTheBytesThereAndReportsFinish() throws Exception {
		// A seeded Random makes the 200,000 bytes the same on every run.
		byte[] data = new byte[200_000];
		new Random(7).nextBytes(data);
		CountDownLatch paused = new CountDownLatch(1), served = new CountDownLatch(1);
		List<String> ranges = new CopyOnWriteArrayList<>();
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.setExecutor(Executors.newCachedThreadPool());
		files.createContext("/f.bin", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Stripping non-digits from bytes=50000- leaves 50000. A plain request starts from 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				// A plain request gets the first 50,000 bytes, then waits up to 15 seconds for the
				// test to pause before writing the rest. A Range request gets everything from its
				// offset in one write.
				out.write(data, from, range == null ? 50_000 : data.length - from);
				out.flush();
				if (range == null) {
					paused.await(15, TimeUnit.SECONDS);
					out.write(data, 50_000, data.length - 50_000);
				}
			} catch (Exception pausedCallGone) {
			}
			served.countDown();
		});
		files.start();
		try {
			File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/f.bin");
			List<String> events = new ArrayList<>();
			OkDownloadEnqueueListener listener = new OkDownloadEnqueueListener() {
				public void onStart(int size) { events.add("start " + size); }
				public void onProgress(int increase, long speed, long loaded) { }
				public void onError(OkDownloadError error) { events.add("error"); }
				public void onPause() { events.add("pause"); }
				public void onRestart() { events.add("restart"); }
				public void onFinish() { events.add("finish"); }
				public void onCancel() { events.add("cancel"); }
			};
			String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/f.bin";
			OkDownloadRequest request = OKHttpManager.getInstance().download(url, file.getPath(), listener);
			// The download is running once the first 50,000 bytes are on disk.
			waitUntil(() -> file.length() == 50_000);
			OkDownloadManager manager = OkDownloadManager.getInstance(RuntimeEnvironment.getApplication());
			// Enqueuing the running request pauses it. After the server is released, the file must
			// still hold only 50,000 bytes.
			manager.enqueue(request, listener);
			waitUntil(() -> events.contains("pause"));
			paused.countDown();
			waitUntil(() -> served.getCount() == 0);
			assertEquals(50_000, file.length());

			// Enqueuing again restarts the download with Range bytes=50000- and completes the
			// file. A third enqueue on the finished request reports finish again without another
			// request, so only two ranges are logged.
			manager.enqueue(request, listener);
			waitUntil(() -> events.contains("finish"));
			assertArrayEquals(data, Files.readAllBytes(file.toPath()));
			manager.enqueue(request, listener);
			waitUntil(() -> events.size() == 5);
			assertEquals(List.of("start 200000", "pause", "restart", "finish", "finish"), events);
			assertEquals(List.of("null", "bytes=50000-"), ranges);
		} finally {
			files.stop(0);
		}
	}

	/** A user with this many friends registered by the user's code, logged in, on the 我的 tab. */
	private MainActivity me(int friends) throws Exception {
		String code = register("13800000001", PWD, "").getString("invite_code");
		// Friend numbers append i to a ten-digit prefix, so they have 11 digits only while i is
		// below 10.
		for (int i = 0; i < friends; i++) register("1390000000" + i, PWD, code);
		api("/user/login/", "phone", "13800000001", "pwd", PWD);
		loginInApp("13800000001", PWD);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_btn_wode);
		idleFor(100);
		// Clearing the started activities leaves only the ones opened after setup for the tests to
		// read.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return main;
	}

	/** The wallet of a user with one friend (20 credited). */
	private WalletActivity wallet() throws Exception {
		click(me(1), R.id.set_fragment_wodeqianbao_lay);
		WalletActivity wallet = next(WalletActivity.class);
		waitUntil(() -> text(wallet, R.id.wallet_left_amount).equals("20"));
		return wallet;
	}

	private static void fill(WithdrawActivity withdraw, String amount, String account, String name) {
		type(withdraw, R.id.withdraw_amount, amount);
		type(withdraw, R.id.withdraw_alipay_account, account);
		type(withdraw, R.id.withdraw_real_name, name);
		click(withdraw, R.id.withdraw_btn);
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.common_listview)).getRefreshableView();
	}

	/** Data rows in the screen's list (the list carries one header row). */
	private static int rows(Activity activity) {
		ListView list = list(activity);
		// A list with a header reports the header in its adapter count, so one is subtracted. A
		// list with no adapter yet counts 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	private static View row(Activity activity) {
		// Builds a fresh view for position 1, the first data row, instead of reading a laid-out
		// child.
		return list(activity).getAdapter().getView(1, null, list(activity));
	}

	private static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Measures and lays out the whole window at exactly 1080x1920, so views have sizes before
		// touches or getChildAt.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
	}

	/** A finger drag by (dx, dy) from the middle of the view, as its touch events arrive. */
	private static void swipe(View view, int dx, int dy) {
		// The events go out at times 0 to 40: DOWN at the centre, MOVEs at 1/3, 2/3 and the full
		// offset, and UP at the full offset, because f is capped at 1. For dy 600, y moves by 200,
		// 400, 600 and 600.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, 3) / 3f;
			MotionEvent e = MotionEvent.obtain(0, i * 10, action, x + dx * f, y + dy * f, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static void confirm() {
		// Accepts the latest dialog through its positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
	}
}
