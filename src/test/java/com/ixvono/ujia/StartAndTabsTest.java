/*
 * Robolectric tests that drive the app from the splash through the guide to the home tabs,
 * checking the timing of each step and what each screen shows. Preferences in the "ujia" file (the
 * stored version code and the isFirstIn flag) decide whether the splash leads to the guide or
 * straight to home. Other cases cover the saved map location, tab switching, tabs that open login
 * for a signed-out user, the double-back exit, locating after the home screen returns from the
 * background, tabs after recreation, and the booking tab refused without an order. Tabs are found
 * by tag, which is the text of the tab's string resource.
 */
package com.ixvono.ujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixvono.ujia.ui.activity.coach.CoachFragment;
import com.ixvono.ujia.ui.activity.login.LoginActivity;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.activity.main.MainFragment;
import com.ixvono.ujia.ui.activity.main.MapActivity;
import com.ixvono.ujia.ui.activity.welcome.GuideActivity;
import com.ixvono.ujia.ui.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartAndTabsTest extends AppTestBase {

	@Test
	public void firstRunShowsSplashThenGuideThenHome() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		// After only 900 ms no activity may have started yet, so the splash must still be running.
		idleFor(900);
		assertNull("left the splash before the fade ended", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		GuideActivity guide = afterSplash(welcome, GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Index 2 is the last of the three guide pages; the idle lets the page settle before the
		// start button is required to be shown.
		pager.setCurrentItem(2);
		idleFor(1000);
		shown(guide.getWindow().getDecorView(), R.id.guide_page_btn).performClick();
		assertTrue(guide.isFinishing());
		MainActivity main = next(MainActivity.class);
		assertTrue(tab(main, R.string.baoming) instanceof MainFragment);
		assertTrue(tab(main, R.string.baoming).isVisible());
		// The next start skips the guide.
		afterSplash(launch(WelcomeActivity.class), MainActivity.class);
	}

	@Test
	public void storedVersionAndFirstInFlagChooseGuideOrHome() {
		// Installed version stored, guide never finished: guide once, then home.
		store(1, null);
		splashTo(GuideActivity.class);
		// getBoolean defaults to true here, so reading false proves the guide run wrote the flag.
		assertFalse(prefs().getBoolean("isFirstIn", true));
		splashTo(MainActivity.class);
		// A stored 101 always shows the guide.
		store(101, false);
		splashTo(GuideActivity.class);
	}

	@Test
	public void mapShowsSavedLocation() {
		MainActivity main = launch(MainActivity.class);
		// The city title stays a placeholder until a fix arrives, so the test waits for it rather
		// than asserting at once.
		waitUntil(() -> "武汉".equals(text(main, R.id.fragment_main_title_city)));
		main.findViewById(R.id.fragment_main_map).performClick();
		MapActivity map = next(MapActivity.class);
		assertEquals("武汉市", text(map, R.id.map_city));
		assertEquals("洪山区", text(map, R.id.map_area));
		assertEquals("30.51", text(map, R.id.map_lat));
		assertEquals("114.4", text(map, R.id.map_lon));
	}

	@Test
	public void tabsSwitchGateLoginAndBackTwiceLeaves() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_btn_jiaolian);
		idleFor(100);
		Fragment coach = tab(main, R.string.jiaolian);
		assertTrue(coach instanceof CoachFragment);
		assertTrue(coach.isVisible());
		assertFalse(tab(main, R.string.baoming).isVisible());
		assertIcon(main, R.id.main_btn_jiaolian, R.drawable.jiaolian_click);
		assertIcon(main, R.id.main_btn_baoming, R.drawable.baoming_unclick);

		click(main, R.id.main_btn_yuyue);
		// While signed out, the booking and profile buttons start LoginActivity instead of
		// switching tab; the lines after this check that the coach tab and its icons did not
		// change.
		next(LoginActivity.class);
		click(main, R.id.main_btn_wode);
		LoginActivity login = next(LoginActivity.class);
		idleFor(100);
		assertTrue(coach.isVisible());
		assertIcon(main, R.id.main_btn_jiaolian, R.drawable.jiaolian_click);
		assertIcon(main, R.id.main_btn_wode, R.drawable.wode_unclick);

		back(main);
		assertEquals(main.getString(R.string.exit), toast());
		assertFalse(main.isFinishing());
		// At 1600 ms the first press has expired, so the next press only counts as a new first
		// press, and the press after that, inside the window, finishes the activity.
		idleFor(1600);
		back(main);
		assertFalse("the first press had expired", main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void homeLeftBeforeTheFixLocatesOnReturnAndRefreshWaits() {
		// Created and started but never resumed, so the screen still shows the placeholder title.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create().start();
		MainActivity main = home.get();
		assertEquals("定位中", text(main, R.id.fragment_main_title_city));
		View pull = main.findViewById(R.id.fragment_main_list);
		// A downward drag on the list, from y 10 to y 400, triggers the pull gesture while there
		// is no fix yet.
		drag(pull, 10, 10, 10, 400);
		home.stop();
		idleFor(1000);
		// Even after 1000 ms in the stopped state the title has not changed; only restart and
		// resume bring the city.
		assertEquals("定位中", text(main, R.id.fragment_main_title_city));
		home.restart().resume();
		waitUntil(() -> "武汉".equals(text(main, R.id.fragment_main_title_city)));
	}

	@Test
	public void recreatedHomeTracksItsRestoredTabs() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		click(home.get(), R.id.main_btn_jiaolian);
		MainActivity main = home.recreate().get();
		click(main, R.id.main_btn_baoming);
		idleFor(100);
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			// The fragment's tag is the failure message, so a failing case names the tab.
			assertEquals(fragment.getTag(), fragment == tab(main, R.string.baoming), fragment.isVisible());
		}
		// Exactly two fragments, the registration and coach tabs opened so far, show that
		// recreation left no extra copies.
		assertEquals(2, main.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void bookingTabRefusedWithoutAnOrder() throws Exception {
		String phone = "13900000011", pwd = "secret1";
		// An empty invite code, so the account has no inviter and no order.
		register(phone, pwd, "");
		loginInApp(phone, pwd);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_btn_yuyue);
		assertEquals("您还没有报名！", toast());
		// A refused tab is never added, so no fragment carries its tag.
		assertNull(tab(main, R.string.yuyue));
	}

	private static void splashTo(Class<? extends android.app.Activity> cls) {
		afterSplash(launch(WelcomeActivity.class), cls);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ujia", Context.MODE_PRIVATE);
	}

	/**
	 * The version code is always written; a null flag removes isFirstIn so that the key reads as
	 * absent.
	 */
	private static void store(int updateVersionCode, Boolean isFirstIn) {
		SharedPreferences.Editor edit = prefs().edit().putInt("updateVersionCode", updateVersionCode);
		if (isFirstIn == null) {
			edit.remove("isFirstIn");
		} else {
			edit.putBoolean("isFirstIn", isFirstIn);
		}
		// commit writes synchronously, so the values are in place before the next launch reads
		// them.
		edit.commit();
	}

	private static Fragment tab(MainActivity main, int tag) {
		// Returns null when the tab's fragment was never added.
		return main.getSupportFragmentManager().findFragmentByTag(main.getString(tag));
	}

	private static void assertIcon(MainActivity main, int id, int drawable) {
		// Robolectric's shadow records the resource id each drawable was created from, which
		// identifies the icon shown.
		assertEquals(drawable, shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId());
	}

	private static void back(MainActivity main) {
		// Only a key-down event is dispatched, and each call counts as one back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
