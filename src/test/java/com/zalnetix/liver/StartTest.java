package com.zalnetix.liver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.zalnetix.liver.activity.app.GuideActivity;
import com.zalnetix.liver.activity.app.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
