/*
 * Robolectric tests that drive the account screens (register, login, password reset and change,
 * settings, profile) and then check both what the screens show and what the server holds, read
 * back through api replies. They use inherited helpers such as launch, next, click, type and
 * waitForToast. The private helpers build on these. fill types id and text pairs. tap clicks and
 * returns the toast shown at once. loginCode reports whether a phone and password pair is
 * accepted. answer replies to an activity started for a result and hands back the one started
 * after it.
 */
package com.ixvono.ujia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.ixvono.ujia.api.OKHttpManager;
import com.ixvono.ujia.context.UjiaApp;
import com.ixvono.ujia.ui.activity.login.*;
import com.ixvono.ujia.ui.activity.main.MainActivity;
import com.ixvono.ujia.ui.activity.my.*;
import com.ixvono.ujia.ui.model.PayInfoModel;
import com.ixvono.ujia.ui.model.UserDetailModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

/** Jobs 6-10 (register, log in, passwords, settings, profile) and the rules they rest on. */
public class AccountTest extends AppTestBase {

	private static final String PHONE = "13900000001";
	private static final String PWD = "secret1";
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void registerWithSmsCodeAndInviteCode() throws Exception {
		// The first account is the inviter. Logging it in on the test's session lets getDesc read
		// its invite code and counters before the second user registers with that code.
		register(PHONE, PWD, "");
		api("/user/login/", "phone", PHONE, "pwd", PWD);
		JSONObject inviter = api("/user/getDesc/");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.topbar_right_text);
		RegisterActivity reg = next(RegisterActivity.class);
		type(reg, R.id.register_phone, "13900000002");
		click(reg, R.id.register_getCode);
		waitForToast("获取验证码成功，请注意查收短信！");
		// The SMS code is read back from the server for the new number, and the inviter's code
		// goes into the invite field.
		fill(reg, R.id.register_code, server.smsCode("13900000002"), R.id.register_password, "secret2",
				R.id.register_invite, inviter.getString("invite_code"));
		click(reg, R.id.register_btn);
		waitForToast("注册成功！");
		assertTrue(reg.isFinishing());
		JSONObject after = api("/user/getDesc/");
		// Registering with the invite code adds 1 to the inviter's invite_person and 20 to its
		// balance. A login code of 0 shows that the new user's password works.
		assertEquals(inviter.getIntValue("invite_person") + 1, after.getIntValue("invite_person"));
		assertEquals(inviter.getIntValue("balance") + 20, after.getIntValue("balance"));
		assertEquals(0, loginCode("13900000002", "secret2"));
	}

	@Test
	public void loginStoresProfileAndOrderAndRemembersPassword() throws Exception {
		serverUser();
		// An order created on the server before the app logs in. The app's login must copy its
		// orderId into the stored PayInfoModel.
		JSONObject order = api("/user/signUp/", "teachingVenueId", "1", "courseTypeId", "1", "redbag_id", "-1");
		loginInApp(PHONE, PWD);
		assertEquals("登录成功!", toast());
		assertEquals("王小明", UserDetailModel.getUserInfo(app).getName());
		assertEquals(order.getIntValue("orderId"), PayInfoModel.getPayInfo(app).getOrder_id());

		// Reopening the login screen shows the saved account and password. Unticking remember
		// before logging in keeps the account for the third visit but clears the password and
		// leaves the box unticked.
		LoginActivity again = launch(LoginActivity.class);
		assertEquals(PHONE, text(again, R.id.login_account));
		assertEquals(PWD, text(again, R.id.login_password));
		click(again, R.id.login_remember_check);
		logIn(again, PHONE, PWD);
		LoginActivity third = launch(LoginActivity.class);
		assertEquals(PHONE, text(third, R.id.login_account));
		assertEquals("", text(third, R.id.login_password));
		assertFalse(((CompoundButton) third.findViewById(R.id.login_remember_check)).isChecked());
	}

	@Test
	public void findPasswordThenChangeIt() throws Exception {
		register(PHONE, PWD, "");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_forget_pwd);
		FindPwdActivity find = next(FindPwdActivity.class);
		type(find, R.id.find_pwd_account, PHONE);
		click(find, R.id.find_pwd_getCode);
		waitForToast("获取验证码成功，请注意查收短信！");
		// The reset form takes the code the server sent to PHONE. Afterwards the new password logs
		// in.
		fill(find, R.id.find_pwd_code, server.smsCode(PHONE), R.id.find_pwd_pwd, "secret2");
		click(find, R.id.find_pwd_commit);
		waitForToast("重置密码成功！");
		assertTrue(find.isFinishing());
		assertEquals(0, loginCode(PHONE, "secret2"));

		// The same login screen logs in with the reset password before settings opens the change
		// form.
		logIn(login, PHONE, "secret2");
		SetActivity set = launch(SetActivity.class);
		click(set, R.id.set_changepwdc_lay);
		ChangePwdActivity change = next(ChangePwdActivity.class);
		fill(change, R.id.change_pwd_oldpwd, "secret2", R.id.change_pwd_newpwd, "secret3",
				R.id.change_pwd_newpwd2, "secret3");
		click(change, R.id.change_pwd_commit);
		waitForToast("修改密码成功！");
		// After the change, only the newest of the two passwords is accepted.
		assertEquals(0, loginCode(PHONE, "secret3"));
		assertNotEquals(0, loginCode(PHONE, "secret2"));
	}

	@Test
	public void settingsCacheAboutAndLogout() throws Exception {
		// ImageLoader outlives the test's Application: set it up as a new process would
		ImageLoader.getInstance().destroy();
		((UjiaApp) app).onCreate();
		register(PHONE, PWD, "");
		MainActivity main = startLoggedIn();
		// A 1536 * 1024 byte entry in the disk cache shows as 1.5MB (1536 / 1024). Clearing the
		// cache brings the shown size down to 0.0MB.
		ImageLoader.getInstance().getDiskCache().save("http://img.example/1.png",
				new ByteArrayInputStream(new byte[1536 * 1024]), null);
		main.findViewById(R.id.set_fragment_setting_lay).performClick();
		SetActivity set = next(SetActivity.class);
		assertEquals("1.5MB", text(set, R.id.set_cachesize_text));
		click(set, R.id.set_clearcachec_lay);
		assertEquals("0.0MB", text(set, R.id.set_cachesize_text));

		click(set, R.id.set_aboutus_lay);
		AboutUsActivity about = next(AboutUsActivity.class);
		assertEquals("版本号：1.0", text(about, R.id.about_us_version));

		// Logout goes through a confirm dialog, finishes both the settings and main screens and
		// starts a fresh main screen. There, the main_btn_wode tab leads to login again.
		click(set, R.id.set_logout_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
		waitForToast("登出成功！");
		assertTrue(set.isFinishing() && main.isFinishing());
		MainActivity home = next(MainActivity.class);
		click(home, R.id.main_btn_wode);
		next(LoginActivity.class);
	}

	@Test
	public void profileLoadSaveAndHeadPicture() throws Exception {
		serverUser();
		MainActivity main = startLoggedIn();
		main.findViewById(R.id.set_fragment_personc).performClick();
		UserInfoActivity info = next(UserInfoActivity.class);
		// The profile arrives after the screen opens. The name and the first sex radio then match
		// the name and sex 1 that serverUser stored.
		waitUntil(() -> text(info, R.id.user_info_name).equals("王小明"));
		assertTrue(((CompoundButton) info.findViewById(R.id.user_info_radio1)).isChecked());
		fill(info, R.id.user_info_nick, "小明", R.id.user_info_age, "21", R.id.user_info_qq, "12345",
				R.id.user_info_address, "武汉市洪山区");
		click(info, R.id.user_info_radio2);
		// Saving from the top-bar image sends all edited fields. The server's profile then reads
		// back the new nickname, age, qq, address and the sex value of the second radio.
		click(info, R.id.topbar_right_image);
		waitForToast("修改信息成功！");
		JSONObject desc = api("/user/getDesc/");
		assertEquals("小明 21 12345 武汉市洪山区 女", String.join(" ", desc.getString("nickname"), desc.getString("age"),
				desc.getString("qq"), desc.getString("address"), desc.getString("sex")));
		// the screen asks for the profile again after saving; a head picked before that reply lands is overwritten
		waitUntil(() -> "小明".equals(UserDetailModel.getUserInfo(app).getNickname()));

		// album, then crop, then upload
		click(info, R.id.user_info_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.image_choose_album).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The album pick is answered under request code 3012. The screen then starts the crop on
		// the picked Uri, which answer returns.
		Intent crop = answer(info, Intent.ACTION_PICK, 3012, new Intent().setData(picked));
		assertEquals(picked, crop.getData());
		// The crop answers under 3013 with a 200x200 bitmap in its data extra. The upload stores a
		// head URL that must equal the server's.
		answer(info, "com.android.camera.action.CROP", 3013,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		waitUntil(() -> !UserDetailModel.getUserInfo(app).getHead().isEmpty());
		assertEquals(api("/user/getDesc/").getString("head"), UserDetailModel.getUserInfo(app).getHead());
		// The new head loads on this screen. After switching the main tabs away and back, it also
		// loads in the main screen's fragment.
		waitUntil(() -> loaded(info.findViewById(R.id.user_info_head)));
		click(main, R.id.main_btn_baoming);
		click(main, R.id.main_btn_wode);
		waitUntil(() -> loaded(main.findViewById(R.id.set_fragment_head)));

		// camera: the picture it wrote is the one cropped
		click(info, R.id.user_info_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.image_choose_camera).performClick();
		// The camera is sent an EXTRA_OUTPUT Uri. Answering the capture with no intent must start
		// the crop on that same Uri.
		Uri output = shadowOf(info).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(output, answer(info, MediaStore.ACTION_IMAGE_CAPTURE, 3012, null).getData());
	}

	@Test
	public void loginValidationMessages() throws Exception {
		register(PHONE, PWD, "");
		LoginActivity login = launch(LoginActivity.class);
		// A ten-digit phone fails the phone check and a five-character password fails the length
		// check, both shown right after the click. A wrong password of valid length is only
		// rejected once the reply arrives.
		fill(login, R.id.login_account, "1390000000", R.id.login_password, PWD);
		assertEquals("请输入合法的手机号!", tap(login, R.id.login_login_btn));
		fill(login, R.id.login_account, PHONE, R.id.login_password, "12345");
		assertEquals("密码长度不能小于6位!", tap(login, R.id.login_login_btn));
		type(login, R.id.login_password, "wrong12");
		click(login, R.id.login_login_btn);
		waitForToast("手机号或密码错误");
	}

	@Test
	public void registerValidationMessages() throws Exception {
		RegisterActivity reg = launch(RegisterActivity.class);
		// A ten-digit number starting with 2 fails the phone check both for getting a code and for
		// registering, and the two messages differ by the trailing mark.
		type(reg, R.id.register_phone, "2390000000");
		assertEquals("请输入合法的手机号", tap(reg, R.id.register_getCode));
		assertEquals("请输入合法的手机号!", tap(reg, R.id.register_btn));
		fill(reg, R.id.register_phone, "13900000002", R.id.register_password, "12345");
		assertEquals("密码长度不能小于6位!", tap(reg, R.id.register_btn));
		type(reg, R.id.register_password, "secret2");
		// With no code typed, the form refuses at once.
		assertEquals("验证码错误！", tap(reg, R.id.register_btn));
		// The server checks the code; one it never sent registers nobody.
		type(reg, R.id.register_code, "332111");
		click(reg, R.id.register_btn);
		waitForToast("验证码错误或已失效");
		assertNotEquals(0, loginCode("13900000002", "secret2"));
	}

	@Test
	public void changePasswordValidationMessages() throws Exception {
		ChangePwdActivity change = launch(ChangePwdActivity.class);
		type(change, R.id.change_pwd_oldpwd, "12345");
		assertEquals("原密码长度不能小于6位!", tap(change, R.id.change_pwd_commit));
		// The old password only needs six characters to pass this step, so the next message
		// concerns the new password. The checks run in the order old, new, repeat, then the match.
		fill(change, R.id.change_pwd_oldpwd, "wrong12", R.id.change_pwd_newpwd, "12345");
		assertEquals("新密码长度不能小于6位!", tap(change, R.id.change_pwd_commit));
		fill(change, R.id.change_pwd_newpwd, "secret2", R.id.change_pwd_newpwd2, "12345");
		assertEquals("重复新密码长度不能小于6位!", tap(change, R.id.change_pwd_commit));
		type(change, R.id.change_pwd_newpwd2, "secret3");
		assertEquals("两次新密码不一致", tap(change, R.id.change_pwd_commit));
	}

	@Test
	public void sessionCookieSurvivesRestart() throws Exception {
		serverUser();
		loginInApp(PHONE, PWD);
		// Clearing the two static fields of OKHttpManager by reflection drops the in-memory
		// client. The profile still loading afterwards shows that the login holds without it.
		for (String name : new String[] {"okHttpManager", "httpClient"}) {
			Field field = OKHttpManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		UserInfoActivity info = launch(UserInfoActivity.class);
		waitUntil(() -> text(info, R.id.user_info_name).equals("王小明"));
	}

	/** A user on the server, logged in on the test's session, whose profile holds a name, sex and age. */
	private void serverUser() throws Exception {
		register(PHONE, PWD, "");
		api("/user/login/", "phone", PHONE, "pwd", PWD);
		api("/user/setDesc/", "name", "王小明", "nickname", "", "qq", "", "idnumber", "", "sex", "1", "age", "20",
				"address", "");
	}

	/** Starts the app from the launcher through the guide, then logs in from the 我的 tab's gate. */
	private MainActivity startLoggedIn() {
		MainActivity main = startThroughGuide();
		click(main, R.id.main_btn_wode);
		logIn(next(LoginActivity.class), PHONE, PWD);
		// Clicking the tab again after login shows the settings fragment. Its setting row may
		// appear later, hence the wait.
		click(main, R.id.main_btn_wode);
		waitUntil(() -> main.findViewById(R.id.set_fragment_setting_lay) != null);
		return main;
	}

	/**
	 * The arguments come in pairs: even indexes are view ids and odd ones the text. An odd count
	 * throws ArrayIndexOutOfBoundsException on the last id.
	 */
	private static void fill(Activity activity, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			type(activity, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
		}
	}

	/**
	 * Meant for checks whose message shows right after the click, without waiting.
	 */
	private static String tap(Activity activity, int id) {
		click(activity, id);
		return toast();
	}

	private int loginCode(String phone, String pwd) throws Exception {
		// The c field of the login reply. These tests treat 0 as accepted and anything else as
		// refused.
		return api("/user/login/", "phone", phone, "pwd", pwd).getIntValue("c");
	}

	/** Answers the activity started for a result; returns the one started next, if any. */
	private static Intent answer(Activity activity, String action, int requestCode, Intent result) {
		// Asserts the started activity's action and request code before replying with RESULT_OK.
		// Peeking leaves the following activity queued for a later answer or shadowOf call.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(requestCode, started.requestCode);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
		IntentForResult following = shadowOf(activity).peekNextStartedActivityForResult();
		return following == null ? null : following.intent;
	}
}
