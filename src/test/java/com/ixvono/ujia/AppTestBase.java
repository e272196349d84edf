package com.ixvono.ujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.api.OKHttpManager;
import com.ixvono.ujia.api.okdownload.OkDownloadManager;
import com.ixvono.ujia.context.ActivityManager;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.activity.login.LoginActivity;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.activity.welcome.GuideActivity;
import com.ixvono.ujia.ui.activity.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the real app in Robolectric against the stub server on 127.0.0.1, with a location fix in
 * 洪山区, Wuhan. The app's singletons are cleared before each test, as a fresh process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;
	protected String host;
	private String serverCookie = "";

	@Before
	public void startServer() throws Exception {
		clearStatic(OKHttpManager.class, "okHttpManager");
		clearStatic(OKHttpManager.class, "httpClient");
		clearStatic(OkDownloadManager.class, "instance");
		clearStatic(ActivityManager.class, "instance");
		clearStatic(UjiaApp.class, "dataHelper");
		server = new StubServer();
		host = "http://127.0.0.1:" + server.start(0);
		System.setProperty("ujia.api.host", host);

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.51);
		fix.setLongitude(114.40);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void clearStatic(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds (server replies arrive on other threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached");
	}

	/** Moves the app's clock on, running what falls due. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	protected static <T extends Activity> T launch(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Builds the activity the app started next, as Android would, checking its class. */
	protected static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return launch(intent, cls);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/** The first view with this id that is shown, where several views share the id. */
	protected static View shown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether the picture the image loader fetched has replaced the placeholder. */
	protected static boolean loaded(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.image_empty;
	}

	protected static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** A finger pressed at (x0, y0), moved to (x1, y1) and lifted. */
	protected static void drag(View view, float x0, float y0, float x1, float y1) {
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0, y0));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) / 10, y0 + (y1 - y0) / 10));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1, y1));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1, y1));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Logs in through the app's login screen, so the app holds the session, profile and order. */
	protected static void loginInApp(String phone, String pwd) {
		logIn(launch(LoginActivity.class), phone, pwd);
	}

	protected static void logIn(LoginActivity login, String phone, String pwd) {
		type(login, R.id.login_account, phone);
		type(login, R.id.login_password, pwd);
		click(login, R.id.login_login_btn);
		waitUntil(login::isFinishing);
	}

	/** Runs the splash in small steps (its fade needs animation frames) and takes the next screen. */
	protected static <T extends Activity> T afterSplash(WelcomeActivity welcome, Class<T> cls) {
		for (int i = 0; i < 150; i++) {
			idleFor(20);
		}
		assertTrue(welcome.isFinishing());
		return next(cls);
	}

	/** Starts the app from the launcher on a first run: the splash, the guide's last page, then home. */
	protected static MainActivity startThroughGuide() {
		GuideActivity guide = afterSplash(launch(WelcomeActivity.class), GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		idleFor(1000);
		shown(guide.getWindow().getDecorView(), R.id.guide_page_btn).performClick();
		return next(MainActivity.class);
	}

	/** Calls the stub server directly, outside the app, with a session of the test's own. */
	protected JSONObject api(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Cookie", serverCookie);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		String cookie = connection.getHeaderField("Set-Cookie");
		if (cookie != null) {
			serverCookie = cookie.split(";")[0];
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			in.transferTo(body);
		}
		return JSON.parseObject(body.toString("UTF-8"));
	}

	/** Registers a user on the server directly; returns the registration reply. */
	protected JSONObject register(String phone, String pwd, String invite) throws Exception {
		api("/user/getsms/", "phone", phone, "type", "1");
		return api("/user/register/", "phone", phone, "pwd", pwd, "invite_code", invite, "vcode", server.smsCode(phone));
	}
}
