/*
 * Drives the account screens end to end against the shared server replacement: registering with an
 * SMS code, logging in, resetting and changing the password, settings, reminders, messages and the
 * main tabs. Tests build their own accounts through AppRunner.account or a phone number derived
 * from the clock. They then read the server's records to learn SMS codes and stored password
 * hashes. The helpers here wrap the server round trips and screen changes the tests repeat.
 */
package com.zalnetix.liver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.CompoundButton;

import com.zalnetix.liver.AppRunner;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.AboutUsActivity;
import com.zalnetix.liver.activity.app.LoginActivity;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.activity.app.SetPwdActivity;
import com.zalnetix.liver.activity.app.SettingActivity;
import com.zalnetix.liver.activity.common.MessageListActivity;
import com.zalnetix.liver.activity.hospital.VisitActivity;
import com.zalnetix.liver.activity.more.MoreServeActivity;
import com.zalnetix.liver.activity.patient.CommentCentreActivity;
import com.zalnetix.liver.activity.patient.DrinkWarmActivity;
import com.zalnetix.liver.activity.patient.PatientListActivity;
import com.zalnetix.liver.activity.patient.UserAppointListActivity;
import com.zalnetix.liver.activity.patient.UserConsultListActivity;
import com.zalnetix.liver.activity.patient.UserInfoActivity;
import com.zalnetix.liver.activity.patient.UserUpdateActivity;
import com.zalnetix.liver.fragment.main.Fragment1;
import com.zalnetix.liver.fragment.main.Fragment3;
import com.zalnetix.liver.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/** Asks for an SMS code on a screen and returns the code the SMS stand-in sent to the phone. */
	private static String smsCode(Activity screen, int button, String phone) {
		// Counts the SMS records first, so the wait below succeeds only on a message sent by this
		// click, not on one left by an earlier test.
		int before = AppRunner.server().records("sms").size();
		AppRunner.click(screen, button);
		assertTrue(AppRunner.until(() -> AppRunner.server().records("sms").size() > before, 10000));
		// Lets the app's clock run a further 500 ms after the record appears, before the code is
		// read and returned.
		AppRunner.idle(500);
		List<Map<String, Object>> sms = AppRunner.server().records("sms");
		// The newest record must belong to this phone; its code is what the caller types.
		assertEquals(phone, sms.get(sms.size() - 1).get("phone"));
		return (String) sms.get(sms.size() - 1).get("code");
	}

	private static Activity open(Activity from, int id) throws Exception {
		AppRunner.click(from, id);
		// Gives null when the click starts no screen within 5000 ms, so a missing screen shows up
		// as an error on the caller's next use of the result.
		return AppRunner.next(from, 5000);
	}

	private static String password(String phone) {
		// The stored value is an MD5 hex string; callers compare it with equalsIgnoreCase, so
		// upper- and lower-case hex both match.
		return (String) AppRunner.user(phone).get("password");
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		Activity register = open(AppRunner.loginScreen(), R.id.register);
		// The last six digits of nanoTime, zero-padded, give a fresh number: a nanoTime ending in
		// 004321 yields 13800004321. The three tests that do this each use their own prefix, so
		// their numbers do not clash on the shared server.
		String phone = String.format("13800%06d", System.nanoTime() % 1000000);
		AppRunner.type(register, R.id.regist_number, phone);
		String code = smsCode(register, R.id.getCheckCodeBtn, phone);
		AppRunner.type(register, R.id.registerCheckCode, code);
		AppRunner.type(register, R.id.registerPassword, "abc123");
		AppRunner.type(register, R.id.confirm_password, "abc123");
		Activity login = open(register, R.id.nextStepBtn);
		assertEquals(LoginActivity.class, login.getClass());
		assertTrue(AppRunner.toast("注册成功！"));
		assertTrue(MD5Util.getMD5String("abc123").equalsIgnoreCase(password(phone)));
	}

	@Test
	public void registerRefusesAWrongCodeABadPasswordAndATakenPhone() throws Exception {
		Activity register = open(AppRunner.loginScreen(), R.id.register);
		String phone = String.format("13801%06d", System.nanoTime() % 1000000);
		AppRunner.type(register, R.id.regist_number, phone);
		String code = smsCode(register, R.id.getCheckCodeBtn, phone);
		// Picks a code that is sure to differ from the real one.
		AppRunner.type(register, R.id.registerCheckCode, code.equals("111111") ? "222222" : "111111");
		AppRunner.type(register, R.id.registerPassword, "abc123");
		AppRunner.type(register, R.id.confirm_password, "abc123");
		AppRunner.click(register, R.id.nextStepBtn);
		assertTrue(AppRunner.toast("验证码有误"));
		AppRunner.type(register, R.id.registerCheckCode, code);
		// With the right code back in place, each later step breaks one password rule: 123456
		// starts with a digit, then abc1234 differs from the confirmation abc123.
		AppRunner.type(register, R.id.registerPassword, "123456");
		AppRunner.click(register, R.id.nextStepBtn);
		assertTrue(AppRunner.toast("密码格式不正确\n密码必须是以字母开头的6到15位字符"));
		AppRunner.type(register, R.id.registerPassword, "abc1234");
		AppRunner.click(register, R.id.nextStepBtn);
		assertTrue(AppRunner.toast("两次输入的密码不一致，请重新输入，谢谢！"));

		// account registers this phone first, so asking for a code now hits the already-registered
		// check.
		AppRunner.type(register, R.id.regist_number, AppRunner.account("abc123"));
		AppRunner.click(register, R.id.getCheckCodeBtn);
		assertTrue(AppRunner.toast("该手机号已注册！"));
	}

	@Test
	public void logInOpensMainWithTheUsersNameAndHead() throws Exception {
		Activity main = AppRunner.login(AppRunner.account("abc123"), "abc123");
		assertEquals(MainActivity.class, main.getClass());
		assertTrue(LiverApplication.hasLogin());
		AppRunner.idle(1000);
		assertEquals("张三", main.<TextView>findViewById(R.id.name).getText().toString());
		// The profile AppRunner.account posts has sex 1; the head is expected to be built from
		// R.drawable.man.
		assertEquals(R.drawable.man, shadowOf(main.<ImageView>findViewById(R.id.head).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void logInRefusesUnknownAccountsAndWrongPasswordsAndAsksNewUsersForTheirProfile() throws Exception {
		String phone = AppRunner.account("abc123");
		Activity login = AppRunner.loginScreen();
		// Both fields are still empty, so the first check to fire is the one for an empty user
		// name.
		AppRunner.click(login, R.id.login);
		assertTrue(AppRunner.toast("用户名不能为空"));
		// No helper produces this number: account numbers start with 139 and the clock-based ones
		// with 1380.
		AppRunner.type(login, R.id.loginUserName, "10000000000");
		AppRunner.type(login, R.id.loginPassword, "abc123");
		AppRunner.click(login, R.id.login);
		assertTrue(AppRunner.toast("帐号错误，请重新输入！"));
		AppRunner.type(login, R.id.loginUserName, phone);
		AppRunner.type(login, R.id.loginPassword, "abc124");
		AppRunner.click(login, R.id.login);
		assertTrue(AppRunner.toast("密码错误，请重新输入！"));

		// A registered phone without a profile: login leads to UserUpdateActivity instead of the
		// main screen and leaves hasLogin false.
		String fresh = String.format("13802%06d", System.nanoTime() % 1000000);
		AppRunner.regist(fresh, "abc123");
		AppRunner.type(login, R.id.loginUserName, fresh);
		AppRunner.type(login, R.id.loginPassword, "abc123");
		AppRunner.click(login, R.id.login);
		assertEquals(UserUpdateActivity.class, AppRunner.next(login, 5000).getClass());
		assertFalse(LiverApplication.hasLogin());
	}

	@Test
	public void forgottenPasswordIsReplacedThroughTheSmsCode() throws Exception {
		String phone = AppRunner.account("abc123");
		Activity forget = open(AppRunner.loginScreen(), R.id.forgetPwd);
		AppRunner.type(forget, R.id.phoneEdt, phone);
		String code = smsCode(forget, R.id.getPhoneCode, phone);
		// As in registration, a code that is sure to differ from the real one.
		AppRunner.type(forget, R.id.codeEdt, code.equals("111111") ? "222222" : "111111");
		AppRunner.click(forget, R.id.next);
		assertTrue(AppRunner.toast("验证码有误"));
		AppRunner.type(forget, R.id.codeEdt, code);
		Activity set = open(forget, R.id.next);
		assertEquals(SetPwdActivity.class, set.getClass());
		AppRunner.type(set, R.id.set_pass, "xyz789");
		AppRunner.type(set, R.id.set_pass_confirm, "xyz789");
		AppRunner.click(set, R.id.btn_done);
		// The hash is checked only after the screen has finished, within 5000 ms.
		assertTrue(AppRunner.until(set::isFinishing, 5000));
		assertTrue(MD5Util.getMD5String("xyz789").equalsIgnoreCase(password(phone)));
		// A fresh start from the launcher: the old password is now refused, and the new one
		// reaches MainActivity.
		Activity login = AppRunner.loginScreen();
		AppRunner.type(login, R.id.loginUserName, phone);
		AppRunner.type(login, R.id.loginPassword, "abc123");
		AppRunner.click(login, R.id.login);
		assertTrue(AppRunner.toast("密码错误，请重新输入！"));
		assertEquals(MainActivity.class, AppRunner.login(phone, "xyz789").getClass());
	}

	@Test
	public void changePasswordRefusesAWrongOldOneThenLogsOut() throws Exception {
		String phone = AppRunner.account("abc123");
		Activity setting = open(AppRunner.login(phone, "abc123"), R.id.shezhi);
		Activity alter = open(setting, R.id.btn_alter_password);
		AppRunner.type(alter, R.id.old_pass, "abc124");
		AppRunner.type(alter, R.id.new_pass, "xyz789");
		AppRunner.type(alter, R.id.new_pass_confirm, "xyz789");
		// With the wrong old password the screen stays and shows a toast; the right one is then
		// typed over it.
		AppRunner.click(alter, R.id.next);
		assertTrue(AppRunner.toast("旧密码输入错误"));
		AppRunner.type(alter, R.id.old_pass, "abc123");
		Activity login = open(alter, R.id.next);
		assertEquals(LoginActivity.class, login.getClass());
		// Login starts on a cleared task: 设置 and the main screen are gone under it.
		int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// Masking with the two flags checks that both are set, whatever other flags the intent
		// carries.
		assertEquals(cleared, login.getIntent().getFlags() & cleared);
		assertFalse(LiverApplication.hasLogin());
		assertTrue(MD5Util.getMD5String("xyz789").equalsIgnoreCase(password(phone)));
	}

	@Test
	public void settingsSwitchPushShowTheVersionAndLogOut() throws Exception {
		Activity main = AppRunner.login(AppRunner.account("abc123"), "abc123");
		Activity setting = open(main, R.id.shezhi);
		assertEquals(SettingActivity.class, setting.getClass());
		// texts lists whole visible TextView strings, so the version must appear as a string of
		// its own.
		assertTrue(AppRunner.texts(setting.getWindow().getDecorView()).contains("1.0.0"));
		setting.<CompoundButton>findViewById(R.id.push_switch_btn).performClick();
		// A second SettingActivity opened from main reads the switch afresh, so an unchecked
		// switch shows the change was kept.
		Activity again = open(main, R.id.shezhi);
		assertFalse(again.<CompoundButton>findViewById(R.id.push_switch_btn).isChecked());

		AppRunner.click(again, R.id.btn_logout);
		// The latest dialog is the logout confirmation; tapping its 确定 view confirms.
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppRunner.find(dialog.getWindow().getDecorView(), "确定").performClick();
		assertEquals(LoginActivity.class, AppRunner.next(again, 1000).getClass());
		// Logging out finishes the main screen as well as opening login, and clears the stored
		// real name.
		assertTrue(main.isFinishing());
		assertFalse(LiverApplication.hasLogin());
		assertNull(LiverApplication.getUserRealName());
	}

	@Test
	public void aboutUsShowsTheServersText() throws Exception {
		Activity about = open(open(AppRunner.login(AppRunner.account("abc123"), "abc123"), R.id.shezhi), R.id.btn_about_us);
		assertEquals(AboutUsActivity.class, about.getClass());
		String content = (String) AppRunner.server().records("about").get(0).get("content");
		// The screen shows the content without HTML tags, so they are stripped before comparing:
		// <p>abc</p> becomes abc.
		String text = content.replaceAll("<[^>]+>", "");
		assertTrue(AppRunner.until(() -> AppRunner.texts(about.getWindow().getDecorView()).toString().contains(text), 5000));
	}

	@Test
	public void reminderSwitchIsKeptAcrossVisits() throws Exception {
		Activity main = AppRunner.login(AppRunner.account("abc123"), "abc123");
		Activity warm = open(main, R.id.yinwenshezhi);
		assertEquals(DrinkWarmActivity.class, warm.getClass());
		CompoundButton toggle = warm.findViewById(R.id.warm_switch_btn);
		// A new account starts with the reminder on.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// Reopening the screen shows the switch off, so the change outlives the first screen.
		assertFalse(open(main, R.id.yinwenshezhi).<CompoundButton>findViewById(R.id.warm_switch_btn).isChecked());
	}

	@Test
	public void stationMessagesListTheServersMessages() throws Exception {
		Activity list = open(AppRunner.login(AppRunner.account("abc123"), "abc123"), R.id.youdansuifangfanhuixinxi);
		assertEquals(MessageListActivity.class, list.getClass());
		for (Map<String, Object> message : AppRunner.server().records("messages")) {
			// Every message title on the server must appear as a whole visible text within 5000
			// ms.
			assertTrue(AppRunner.until(() -> AppRunner.texts(list.getWindow().getDecorView()).contains(message.get("title")), 5000));
		}
	}

	@Test
	public void mainTabsSwitchAndThePersonalCentreOpensEachRow() throws Exception {
		Activity main = AppRunner.login(AppRunner.account("abc123"), "abc123");
		FragmentActivity host = (FragmentActivity) main;
		// Tab fragments are looked up by tag: 0 holds Fragment1, and 2 holds Fragment3 once
		// radio_fgt3 is clicked.
		assertTrue(host.getSupportFragmentManager().findFragmentByTag("0").isVisible());
		AppRunner.click(main, R.id.radio_fgt3);
		AppRunner.idle(500);
		assertFalse(host.getSupportFragmentManager().findFragmentByTag("0").isVisible());
		assertTrue(host.getSupportFragmentManager().findFragmentByTag("2") instanceof Fragment3);
		assertTrue(host.getSupportFragmentManager().findFragmentByTag("2").isVisible());
		assertTrue(host.getSupportFragmentManager().findFragmentByTag("0") instanceof Fragment1);
		// Clicked while the third tab shows, add opens MoreServeActivity.
		assertEquals(MoreServeActivity.class, open(main, R.id.add).getClass());

		AppRunner.click(main, R.id.radio_fgt4);
		// rows and screens are parallel arrays: the row at index i must open the screen at index
		// i, nine pairs in all.
		int[] rows = { R.id.suifangjilu, R.id.huizhenjilu, R.id.yuyueguahao, R.id.pingjiazhongxin, R.id.hospitalVisit,
				R.id.youdansuifangfanhuixinxi, R.id.shezhi, R.id.userImage, R.id.yinwenshezhi };
		Class<?>[] screens = { PatientListActivity.class, UserConsultListActivity.class, UserAppointListActivity.class,
				CommentCentreActivity.class, VisitActivity.class, MessageListActivity.class, SettingActivity.class,
				UserInfoActivity.class, DrinkWarmActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// Each row is opened from main, so every check starts from the same screen.
			assertEquals(screens[i], open(main, rows[i]).getClass());
		}
	}
}
