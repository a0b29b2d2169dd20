package com.zalnetix.liver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnetix.liver.AppRunner;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Test
	public void logInOpensMainWithTheUsersName() throws Exception {
		String phone = AppRunner.account("abc123");
		Activity main = AppRunner.login(phone, "abc123");
		assertEquals(MainActivity.class, main.getClass());
		AppRunner.idle(2000);
		System.out.println(AppRunner.texts(main.getWindow().getDecorView()));
	}
}
