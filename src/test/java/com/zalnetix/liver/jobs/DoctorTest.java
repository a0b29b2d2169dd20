package com.zalnetix.liver.jobs;

import static com.zalnetix.liver.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.SearchDoctorActivity;
import com.zalnetix.liver.activity.common.ArticleDetailActivity;
import com.zalnetix.liver.activity.doctor.*;
import com.zalnetix.liver.activity.hospital.*;
import com.zalnetix.liver.activity.patient.JiuzhenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Issue 6: the doctor and consultation jobs, from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {
	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static String screen(Activity a) {
		return String.join("|", texts(root(a)));
	}

	/** Clicks the view of the given id that holds the visible text. */
	private static void tap(Activity a, String text, int id) {
		View v = find(root(a), text);
		assertNotNull(text, v);
		while (v.getId() != id) v = (View) v.getParent();
		v.performClick();
	}

	/** The "load more" footer of a pull-to-refresh list. */
	private static View footer(Activity a, int id) {
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		HeaderViewListAdapter ad = (HeaderViewListAdapter) lv.getAdapter();
		for (int i = ad.getCount() - ad.getFootersCount(); ; i++) {
			View v = ad.getView(i, null, lv);
			if (v instanceof TextView) return v;
		}
	}

	/** Pulls the pull-to-refresh list down with a finger and lets go. */
	private static void pull(Activity a, int id) {
		View ptr = a.findViewById(id);
		for (int y = 10; y <= 610; y += 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? 0 : y < 610 ? 2 : 1, 100, y, 0));
		}
	}

	/** Hands the result the finished child set back to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static Activity main() throws Exception {
		return login(account("abc123"), "abc123");
	}

	/** The doctor list opened from the institute tab, loaded. */
	private static Activity doctorList(Activity main) throws Exception {
		click(main, R.id.radio_fgt2);
		click(main, R.id.f2_2);
		Activity list = next(main, 1000);
		assertTrue(until(() -> find(root(list), "韩立舟") != null, 5000));
		return list;
	}

	private static Activity open(Activity from, int id) throws Exception {
		click(from, id);
		Activity a = next(from, 1000);
		idle(1000);
		return a;
	}

	private static Activity home(Activity main, String name) throws Exception {
		Activity list = doctorList(main);
		tap(list, name, R.id.doctor_item_layout);
		Activity home = next(list, 1000);
		assertTrue(until(() -> screen(home).contains("门诊提示： "), 5000));
		return home;
	}

	@Test
	public void instituteHubRollsTheServersAdsAndOpensItsEntries() throws Exception {
		login(account("abc123"), "abc123");
		// On the next start the splash fetches the banner ads.
		Activity main = next(launch(), 5000);
		click(main, R.id.radio_fgt2);
		idle(500);
		ViewPager pager = main.findViewById(R.id.ad_viewPager);
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.ll_points)).getChildCount());
		int first = pager.getCurrentItem();
		idle(3000);
		assertEquals(first + 1, pager.getCurrentItem());
		// Ad 1 is an article (type 5), ad 2 a service guide (type 2).
		String opened = "";
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
			Activity page = next(main, 1000);
			idle(1000);
			opened += screen(page) + "\n";
		}
		assertTrue(opened, opened.contains("世界肝炎日义诊|肝病研究所开展世界肝炎日义诊|肝病研究所|"));
		assertTrue(opened, opened.contains("就诊指南详情|预约挂号流程|"));
		int[] entries = {R.id.f2_1, R.id.f2_2, R.id.f2_3, R.id.f2_4, R.id.f2_5, R.id.f2_6};
		String[] titles = {"研究所简介", "专家介绍", "医院简介", "新闻公告", "就诊指南", "地图导航"};
		for (int i = 0; i < entries.length; i++) {
			Activity a = open(main, entries[i]);
			assertTrue(titles[i] + " " + screen(a), screen(a).startsWith(titles[i]));
		}
	}

	@Test
	public void doctorListPagesSearchesAndRefreshes() throws Exception {
		Activity list = doctorList(main());
		assertTrue(screen(list).contains("擅长: 慢性乙型肝炎"));
		// Three doctors fit on page 1: the footer stays to say all are loaded.
		View more = footer(list, R.id.doctor_results_lv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertTrue(toast("已全部加载完毕"));
		Activity search = open(list, R.id.search_btn);
		type(search, R.id.search_et_input, "周");
		click(search, R.id.start_search);
		assertTrue(search.isFinishing());
		back(list, search);
		assertTrue(until(() -> find(root(list), "林清和") == null, 5000));
		assertNotNull(find(root(list), "周文岚"));
		pull(list, R.id.doctor_results_lv);
		assertTrue(toast("刷新完成！"));
		assertNotNull(find(root(list), "林清和"));
		Activity none = open(list, R.id.search_btn);
		type(none, R.id.search_et_input, "无此人");
		click(none, R.id.start_search);
		back(list, none);
		assertTrue(toast("很抱歉，未能找到相关医生"));
	}

	@Test
	public void doctorHomeFollowsSharesAndOpensItsEntries() throws Exception {
		Activity main = main();
		Activity home = home(main, "林清和");
		String s = screen(home);
		assertTrue(s, s.startsWith("林清和|林清和|主任医师|关注|"));
		assertTrue(s, s.contains("咨询帮助|2人|"));
		assertTrue(s, s.contains("门诊提示： 周三上午专家号已约满"));
		assertTrue(s, s.contains("专家|50元"));
		String uid = (String) server().records("users").stream().filter(u -> u.get("phone") != null).reduce((a, b) -> b).get().get("id");
		click(home, R.id.guanzhu);
		assertTrue(toast("关注成功"));
		assertEquals("取消关注", ((android.widget.Button) home.findViewById(R.id.guanzhu)).getText().toString());
		assertTrue(server().records("focus").stream().anyMatch(f -> uid.equals(f.get("user_id")) && "101".equals(f.get("doctor_id"))));
		click(main, R.id.radio_fgt3);
		click(main, R.id.my_attention);
		// The follow told the followed list to reload.
		assertTrue(until(() -> find(root(main), "林清和") != null, 3000));
		click(home, R.id.guanzhu);
		assertTrue(toast("取消关注成功"));
		assertFalse(server().records("focus").stream().anyMatch(f -> uid.equals(f.get("user_id"))));
		assertTrue(until(() -> find(root(main), "林清和") == null, 3000));
		home.findViewById(R.id.titleBar_rightIv).performClick();
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("林清和大夫的个人主页：http://app.example/doctor/101",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		int[] entries = {R.id.doctorHome_bangzhu, R.id.doctorHome_appoint, R.id.doctorHome_yuyue, R.id.doctorHome_Expenerce, R.id.doctorHome_report};
		Class<?>[] screens = {DoctorConsultListActivity.class, DoctorTimesActivity.class, DoctorTimesActivity.class,
				DoctorExpListActivity.class, PatientCheckinActivity.class};
		for (int i = 0; i < entries.length; i++) {
			click(home, entries[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
