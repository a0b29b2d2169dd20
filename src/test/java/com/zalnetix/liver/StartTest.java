/*
 * Checks what the app shows as it starts, against the shared server replacement. A first start
 * passes through the guide to the login screen. A start after logging in goes straight to the main
 * screen with the banner ads cached. A newer version on the server leaves the start on an update
 * dialog.
 */
package com.zalnetix.liver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.zalnetix.liver.activity.app.GuideActivity;
import com.zalnetix.liver.activity.app.LoginActivity;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.constans.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartShowsGuideThenLogin() throws Exception {
		AppRunner.server();
		Activity guide = AppRunner.next(AppRunner.launch(), 5000);
		assertEquals(GuideActivity.class, guide.getClass());
		guide.findViewById(R.id.guide_start).performClick();
		Activity login = AppRunner.next(guide, 1000);
		assertEquals(LoginActivity.class, login.getClass());
		assertNotNull(AppRunner.find(login.getWindow().getDecorView(), "登录"));
	}

	@Test
	public void laterStartsSkipTheGuideCacheTheBannerAndKeepTheLogin() throws Exception {
		String phone = AppRunner.account("abc123");
		AppRunner.login(phone, "abc123");
		// launch resets the application's static state as a fresh process would, so reaching
		// MainActivity shows that the login outlasted it.
		Activity main = AppRunner.next(AppRunner.launch(), 5000);
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(AppRunner.server().records("ads").size(),
				LiverApplication.getrollAdListFromCache(Config.OFFICE_ID + "rollAd").size());
	}

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
		// The server is one static instance shared by all tests, so the finally block puts the
		// version back.
		AppRunner.server().update("versions", "version", "1.0.1");
		try {
			Activity welcome = AppRunner.launch();
			assertTrue(AppRunner.until(() -> ShadowDialog.getLatestDialog() != null, 5000));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).toString().contains("升级至1.0.1"));
			// No next screen within 3000 ms: the start waits on the dialog.
			assertNull(AppRunner.next(welcome, 3000));
		} finally {
			AppRunner.server().update("versions", "version", "1.0.0");
		}
	}
}
