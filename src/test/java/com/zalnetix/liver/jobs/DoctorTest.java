/*
 * Drives the doctor, appointment, consultation, experience and check-in screens end to end under
 * Robolectric, from login through the institute tab, and checks both what the screens show and
 * what the test server stored. The private helpers locate views by their visible text and climb to
 * the clickable ancestor, simulate pull-to-refresh drags, and pick cells from the doctor's weekly
 * table. Each test first creates an account through the AppRunner helpers, sometimes seeding
 * server records by direct posts before login, then walks activities in order via next. Assertions
 * compare the joined screen text or the server's record lists, which last filters to the logged-in
 * user.
 */
package com.zalnetix.liver.jobs;

import static com.zalnetix.liver.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.LiverApplication;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.doctor.*;
import com.zalnetix.liver.activity.patient.UserAppointListActivity;
import com.zalnetix.liver.activity.patient.UserConsultListActivity;
import com.zalnetix.liver.constans.Config;
import com.zalnetix.liver.entity.Doctor;
import com.zalnetix.liver.entity.VisitTime;
import com.zalnetix.liver.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Issue 6: the doctor and consultation jobs, from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {
	private static View root(Activity a) {
		// The decor view is the top of the window's tree, so text searches also reach the title
		// bar and not just the content view.
		return a.getWindow().getDecorView();
	}

	private static String screen(Activity a) {
		// Joins every visible text with "|" in the order texts returns them, so the startsWith and
		// contains checks below depend on that layout order.
		return String.join("|", texts(root(a)));
	}

	/** Clicks the view of the given id that holds the visible text. */
	private static void tap(Activity a, String text, int id) {
		// Searches the whole window, so the text must be unique enough that the first match sits
		// inside the wanted view.
		tap(root(a), text, id);
	}

	private static void tap(View root, String text, int id) {
		// Precondition: some ancestor of the matched text view must carry the given id; otherwise
		// the climb runs past the root and the cast or getParent fails.
		View v = find(root, text);
		assertNotNull(text, v);
		while (v.getId() != id) v = (View) v.getParent();
		// The click goes to the ancestor because list rows and item layouts, not their inner
		// TextViews, hold the listeners.
		v.performClick();
	}

	/** The "load more" footer of a pull-to-refresh list. */
	private static View footer(Activity a, int id) {
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		HeaderViewListAdapter ad = (HeaderViewListAdapter) lv.getAdapter();
		// Footers follow all headers and data rows, so the scan starts at the first footer index;
		// it has no upper bound and relies on one footer being a TextView.
		for (int i = ad.getCount() - ad.getFootersCount(); ; i++) {
			View v = ad.getView(i, null, lv);
			if (v instanceof TextView) return v;
		}
	}

	/** Pulls the pull-to-refresh list down with a finger and lets go. */
	private static void pull(Activity a, int id) {
		View ptr = a.findViewById(id);
		// Action 0 is ACTION_DOWN, 2 ACTION_MOVE and 1 ACTION_UP: y=10 presses, 30 to 590 move in
		// steps of 20, and 610 releases, a 600-pixel drag in 31 events, enough to pass the list's
		// refresh threshold.
		for (int y = 10; y <= 610; y += 20) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? 0 : y < 610 ? 2 : 1, 100, y, 0));
		}
	}

	/** Opens the grid's first picture in the pager and deletes it there. */
	private static void deletePicture(Activity host, int grid) throws Exception {
		GridView gv = host.findViewById(grid);
		// Clicking the first cell opens the picture pager for the first picture; the pager's right
		// title button deletes it and result hands the outcome back to the host.
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		Activity pager = next(host, 500);
		click(pager, R.id.titleBar_rightBtn);
		result(pager, host);
	}

	/** Fills the new-patient form of the screen's patient picker (the grid's last cell). */
	private static void newPatient(Activity a, String name, String id) {
		GridView gv = a.findViewById(R.id.patients_gv);
		// The last adapter position is the add-new-patient cell, after all stored patients.
		int last = gv.getAdapter().getCount() - 1;
		// With an empty patient list that cell is position 0.
		gv.performItemClick(gv.getChildAt(last), last, last);
		type(a, R.id.apv_patient_name, name);
		// The phone and age fields are fixed; only the name and identity number vary between
		// tests.
		type(a, R.id.apv_patient_phone, "13800000000");
		((RadioButton) a.findViewById(R.id.apv_patient_male)).setChecked(true);
		type(a, R.id.apv_patient_age, "45");
		type(a, R.id.apv_patient_ID, id);
	}

	private static String uid() {
		// The saved user id is what the app stores after login, so the helpers that use it only
		// work once login has run.
		return LiverApplication.getSavedUserId();
	}

	private static String id(String phone) {
		// String.valueOf turns the record's id, whatever its stored type, into the string form
		// that the server posts expect.
		return String.valueOf(user(phone).get("id"));
	}

	/** Logs in a new account that already holds one patient, 王五. */
	private static Activity mainWithPatient() throws Exception {
		String phone = account("abc123");
		// The patient is added on the server before login, so the patient picker already lists it
		// when a form opens.
		post("/user/patientAdd", "userid", id(phone), "name", "王五", "sex", "1", "phone", "13900000000", "age_1", "60",
				"age_2", "岁", "code_id", "110101198001010010");
		return login(phone, "abc123");
	}

	/** Picks the first stored patient of the screen's patient picker. */
	private static void oldPatient(Activity a) {
		GridView gv = a.findViewById(R.id.patients_gv);
		// A count above 1 means at least one stored patient sits before the add-new cell; the wait
		// covers the asynchronous patient load.
		assertTrue(until(() -> gv.getAdapter().getCount() > 1, 3000));
		gv.performItemClick(gv.getChildAt(0), 0, 0);
	}

	private static Map<String, Object> last(String kind) {
		// Keeps only the current user's records of that kind and reduces to the last one; get
		// throws if the user has none.
		return server().records(kind).stream().filter(m -> uid().equals(m.get("userid"))).reduce((a, b) -> b).get();
	}

	private static Activity main() throws Exception {
		return login(account("abc123"), "abc123");
	}

	/** The doctor list opened from the institute tab, loaded. */
	private static Activity doctorList(Activity main) throws Exception {
		// The second bottom tab holds the institute entries; f2_2 is its doctor-list entry.
		click(main, R.id.radio_fgt2);
		click(main, R.id.f2_2);
		Activity list = next(main, 1000);
		// Waits for a doctor shown on the loaded list, so callers get a populated list rather than
		// an empty one still loading.
		assertTrue(until(() -> find(root(list), "韩立舟") != null, 5000));
		return list;
	}

	private static Activity open(Activity from, int id) throws Exception {
		click(from, id);
		Activity a = next(from, 1000);
		// The idle lets the new screen's own loading settle before callers read it.
		idle(1000);
		return a;
	}

	private static Activity home(Activity main, String name) throws Exception {
		Activity list = doctorList(main);
		tap(list, name, R.id.doctor_item_layout);
		Activity home = next(list, 1000);
		// The clinic-note label appears only after the doctor details load, which marks the home
		// as ready.
		assertTrue(until(() -> screen(home).contains("门诊提示： "), 5000));
		return home;
	}

	/** Fills the booking form for the stored patient with this disease and submits it. */
	private static void book(Activity appoint, String disease) {
		// Waits for the form's patient list to load before oldPatient checks its adapter.
		idle(1000);
		oldPatient(appoint);
		type(appoint, R.id.disease_edt, disease);
		type(appoint, R.id.lasthospital_edt, "示例市人民医院");
		type(appoint, R.id.describe_edt, "复查");
		click(appoint, R.id.doctor_appoint_commit);
	}

	/** Taps 有用 on the experience of this disease; returns the useful count the row shows then. */
	private static String vote(Activity a, String disease) {
		// The row is found again after the click because the adapter may rebind and replace row
		// views.
		row(a, disease).findViewById(R.id.exp_useful_vote).performClick();
		idle(200);
		// Reads the count after a short idle, so it shows whatever the row displays once the
		// vote's update has run.
		return ((TextView) row(a, disease).findViewById(R.id.exp_usefulNum)).getText().toString();
	}

	private static View row(Activity a, String text) {
		// Climbs from the matched text to the ListView's direct child, which is the row holding
		// that row's vote buttons.
		View row = find(root(a), text);
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		return row;
	}

	/** Clicks the first cell of the doctor home's weekly table that offers a clinic for which the test holds. */
	private static Activity cell(Activity home, Predicate<VisitTime> test) throws Exception {
		for (int day : new int[] {R.id.doctor_day1_lv, R.id.doctor_day2_lv, R.id.doctor_day3_lv, R.id.doctor_day4_lv,
				R.id.doctor_day5_lv, R.id.doctor_day6_lv, R.id.doctor_day7_lv}) {
			ListView lv = home.findViewById(day);
			// Position 0 of each day list is skipped and only later positions are tested as clinic
			// cells.
			for (int i = 1; i < lv.getCount(); i++) {
				VisitTime v = (VisitTime) lv.getItemAtPosition(i);
				// A type of 0 marks a cell without a clinic, so only clinic cells reach the
				// predicate; the first match in day order wins.
				if (v.getType() != 0 && test.test(v)) {
					lv.performItemClick(lv.getChildAt(i), i, i);
					return next(home, 1000);
				}
			}
		}
		// Null means no cell on any of the seven days passed the test.
		return null;
	}

	@Test
	public void instituteHubRollsTheServersAdsAndOpensItsEntries() throws Exception {
		// This login stores the session, so the relaunch below goes through the splash with a user
		// already logged in.
		login(account("abc123"), "abc123");
		// On the next start the splash fetches the banner ads.
		Activity main = next(launch(), 5000);
		click(main, R.id.radio_fgt2);
		idle(500);
		ViewPager pager = main.findViewById(R.id.ad_viewPager);
		// One indicator dot per ad, so two dots means the server supplied two ads.
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.ll_points)).getChildCount());
		int first = pager.getCurrentItem();
		idle(3000);
		// After three idle seconds the pager has advanced exactly one page from where it started.
		assertEquals(first + 1, pager.getCurrentItem());
		// Ad 1 is an article (type 5), ad 2 a service guide (type 2).
		String opened = "";
		// Each pager child is clicked and the resulting page's text collected, so both ad targets
		// are checked whatever order the pager holds them in.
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
		// Each entry must open a screen whose title, the first text in the window, matches its
		// expected title at the same index.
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
		// With every doctor on the first page the footer stays visible, and its click reports that
		// everything is loaded instead of fetching.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertTrue(toast("已全部加载完毕"));
		Activity search = open(list, R.id.search_btn);
		type(search, R.id.search_et_input, "周");
		click(search, R.id.start_search);
		// The search screen closes itself and result passes its query back to the list, which
		// reloads filtered.
		assertTrue(search.isFinishing());
		result(search, list);
		// A doctor whose name lacks the search character drops out, while the matching one stays.
		assertTrue(until(() -> find(root(list), "林清和") == null, 5000));
		assertNotNull(find(root(list), "周文岚"));
		pull(list, R.id.doctor_results_lv);
		assertTrue(toast("刷新完成！"));
		// The pull reloads the unfiltered list, bringing the removed doctor back.
		assertNotNull(find(root(list), "林清和"));
		Activity none = open(list, R.id.search_btn);
		type(none, R.id.search_et_input, "无此人");
		click(none, R.id.start_search);
		result(none, list);
		// A query with no match keeps the list and only shows the not-found toast.
		assertTrue(toast("很抱歉，未能找到相关医生"));
	}

	@Test
	public void doctorHomeFollowsSharesAndOpensItsEntries() throws Exception {
		Activity main = main();
		Activity home = home(main, "林清和");
		String s = screen(home);
		assertTrue(s, s.startsWith("林清和|林清和|主任医师|关注|"));
		// Reads the counts, clinic note and fee straight from the loaded doctor header.
		assertTrue(s, s.contains("咨询帮助|2人|"));
		assertTrue(s, s.contains("门诊提示： 周三上午专家号已约满"));
		assertTrue(s, s.contains("专家|50元"));
		String uid = uid();
		// Following tells the followed list (my doctors tab) to reload, and so does unfollowing.
		click(home, R.id.guanzhu);
		assertTrue(toast("关注成功"));
		assertEquals("取消关注", ((Button) home.findViewById(R.id.guanzhu)).getText().toString());
		// The follow is checked on the server as a focus record tying this user to doctor 101.
		assertTrue(server().records("focus").stream().anyMatch(f -> uid.equals(f.get("user_id")) && "101".equals(f.get("doctor_id"))));
		click(main, R.id.radio_fgt3);
		click(main, R.id.my_attention);
		// The followed list is on the third tab; the doctor showing there proves that list
		// reloaded after the follow.
		assertTrue(until(() -> find(root(main), "林清和") != null, 3000));
		click(home, R.id.guanzhu);
		assertTrue(toast("取消关注成功"));
		// Unfollowing removes every focus record of this user, since only one was made.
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
			// Both booking entries lead to the same clinic-times screen; each click is checked
			// only by the class of the next started activity.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void bookAnAppointmentForANewPatientWithPictures() throws Exception {
		Activity home = home(main(), "林清和");
		Activity times = open(home, R.id.doctorHome_appoint);
		assertTrue(until(() -> screen(times).contains("疾病要求：乙肝、丙肝|地区要求：不限|患者要求：需实名就诊"), 5000));
		// Wednesday morning's expert clinic is full: its button says so and opens nothing; the others stay bookable.
		String info = post("/appointment/doctorIntroduce", "ysqid", "101");
		// Counts the doctor's clinic cells that are full (type not 0 and status 0) in the server's
		// own answer, so the expected number of full buttons follows the seed data.
		long full = JSON.parseObject(info).getJSONObject("info").getJSONArray("visit_time").stream()
				.filter(v -> ((JSONObject) v).getIntValue("type") != 0 && ((JSONObject) v).getIntValue("status") == 0).count();
		assertEquals(full, texts(root(times)).stream().filter("预约已满"::equals).count());
		find(root(times), "预约已满").performClick();
		// The full button starts no activity, while the first plain booking button opens the form.
		assertNull(shadowOf(times).getNextStartedActivity());
		find(root(times), "预约").performClick();
		Activity appoint = next(times, 1000);
		idle(1000);
		String s = screen(appoint);
		assertTrue(s, s.contains("林清和|主任医师|" + Config.HOSPITAL_NAME + "|肝病研究所|"));
		// The form checks fields in order: disease first, then a patient, then the identity
		// number's format.
		click(appoint, R.id.doctor_appoint_commit);
		assertTrue(toast("请输入所患疾病"));
		type(appoint, R.id.disease_edt, "慢性乙型肝炎");
		type(appoint, R.id.lasthospital_edt, "示例市人民医院");
		type(appoint, R.id.describe_edt, "转氨酶升高两个月");
		click(appoint, R.id.doctor_appoint_commit);
		assertTrue(toast("请选择或添加一个患者"));
		newPatient(appoint, "李四", "110101198001010011");
		click(appoint, R.id.doctor_appoint_commit);
		// The first identity number is rejected by the form's check; the one typed next is
		// accepted.
		assertTrue(toast("身份证号码有误，请核对后重新输入"));
		type(appoint, R.id.apv_patient_ID, "110101198001010010");
		addUnlistedPicture(appoint, R.id.appoint_add_img, R.id.appoint_user_imgs);
		addPicture(appoint, R.id.appoint_add_img, R.id.appoint_user_imgs);
		addPicture(appoint, R.id.appoint_add_img, R.id.appoint_user_imgs);
		deletePicture(appoint, R.id.appoint_user_imgs);
		// The grid ends with one picture after the two added ones and the deletion.
		assertEquals(1, pictures(appoint, R.id.appoint_user_imgs));
		click(appoint, R.id.doctor_appoint_commit);
		assertTrue(toast("预约申请已提交，请等待医院确认"));
		assertFalse(logged("110101198001010010"));
		Activity wait = next(appoint, 1000);
		assertTrue(screen(wait).contains("您的预约信息已提交成功！"));
		// findFirst is enough because this fresh account has made only one appointment.
		Map<String, Object> a = server().records("appointments").stream().filter(m -> uid().equals(m.get("userid"))).findFirst().get();
		assertEquals("李四", a.get("real_name"));
		assertEquals("101", a.get("doctor_id"));
		assertEquals("门诊就诊", a.get("content"));
		// The last upload record is the picture still in the grid, and its path is what the
		// appointment stores as cases.
		String kept = (String) server().records("uploads").stream().reduce((x, y) -> y).get().get("path");
		assertEquals(kept, a.get("cases"));
		// The new patient typed into the form is saved on the server under this user as part of
		// the booking.
		assertTrue(server().records("patients").stream().anyMatch(m -> uid().equals(m.get("userid")) && "李四".equals(m.get("name"))));
		click(wait, R.id.goToMyQueryList);
		assertEquals(UserAppointListActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDoctorsAnsweredConsultationsOpenTheirDetail() throws Exception {
		Activity home = home(main(), "林清和");
		Activity list = open(home, R.id.doctorHome_bangzhu);
		assertTrue(until(() -> screen(list).contains("(男 45岁)乙肝小三阳十年"), 5000));
		// The list title comes first, then the first consultation, which sets the order the server
		// returns them in.
		assertTrue(screen(list).startsWith("林清和的咨询列表|(女 32岁)孕期发现乙肝大三阳"));
		tap(list, "(男 45岁)乙肝小三阳十年，最近转氨酶升高到80，需要开始抗病毒吗？", R.id.doctor_consult_item);
		Activity detail = next(list, 1000);
		assertTrue(until(() -> screen(detail).contains("转氨酶持续升高建议复查HBV-DNA"), 5000));
		assertTrue(screen(detail), screen(detail).contains("希望得到的帮助：希望知道是否需要用药"));
		assertTrue(screen(detail), screen(detail).contains("林清和"));
		// The list's own ask and book buttons still work once the detail screen has opened above
		// it.
		click(list, R.id.fenzhen_zixun);
		assertEquals(DoctorConsultActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		click(list, R.id.patient_gua_hao);
		assertEquals(DoctorTimesActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void consultationAndExperienceListsRecoverFromAFailedPull() throws Exception {
		Activity home = home(main(), "林清和");
		Activity consults = open(home, R.id.doctorHome_bangzhu);
		Activity exps = open(home, R.id.doctorHome_Expenerce);
		// With the network off, each list's pull must fail with the network toast; the toast
		// record is reset between checks so each assertion sees its own toast.
		network(false);
		pull(consults, R.id.doctor_consult_list);
		assertTrue(toast("联网异常，请检查您的网络设置"));
		ShadowToast.reset();
		pull(exps, R.id.doctor_exp_list);
		assertTrue(toast("联网异常，请检查您的网络设置"));
		network(true);
		// The failed pulls end their refresh: the headers stop spinning.
		assertFalse(((PullToRefreshListView) consults.findViewById(R.id.doctor_consult_list)).isRefreshing());
		assertFalse(((PullToRefreshListView) exps.findViewById(R.id.doctor_exp_list)).isRefreshing());
		ShadowToast.reset();
		pull(consults, R.id.doctor_consult_list);
		assertTrue(toast("刷新完成"));
		// After a successful pull the consultation list shows its load-more footer again.
		assertEquals(View.VISIBLE, footer(consults, R.id.doctor_consult_list).getVisibility());
		ShadowToast.reset();
		pull(exps, R.id.doctor_exp_list);
		assertTrue(toast("刷新完成"));
	}

	@Test
	public void askADoctorAndAskWithoutChoosingOne() throws Exception {
		Activity main = mainWithPatient();
		Activity home = home(main, "周文岚");
		Activity list = open(home, R.id.doctorHome_bangzhu);
		Activity ask = open(list, R.id.fenzhen_zixun);
		assertTrue(screen(ask), screen(ask).startsWith("向周文岚咨询|周文岚|副主任医师|帮助患者：|2|最近登录："));
		Activity terms = open(ask, R.id.serviceTerms_tv);
		assertTrue(screen(terms).contains("在线咨询内容仅供参考"));
		CheckBox agree = ask.findViewById(R.id.serviceTerms_cb);
		agree.setChecked(false);
		// Unchecking the terms box makes the submit button unclickable, and checking it restores
		// it.
		assertFalse(ask.findViewById(R.id.doctor_consult_btn).isClickable());
		agree.setChecked(true);
		// Submission checks in order: description, requested help, then a patient.
		click(ask, R.id.doctor_consult_btn);
		assertTrue(toast("请输入您的病情描述"));
		type(ask, R.id.doctorConsultDescEdt, "体检发现中度脂肪肝");
		click(ask, R.id.doctor_consult_btn);
		assertTrue(toast("请输入您想要得到的帮助"));
		type(ask, R.id.doctorConsultHelpEdt, "饮食怎么调整");
		click(ask, R.id.doctor_consult_btn);
		assertTrue(toast("请选择或添加一个患者"));
		oldPatient(ask);
		addUnlistedPicture(ask, R.id.doctorConsultAddImg, R.id.doctorConsultImgs);
		addPicture(ask, R.id.doctorConsultAddImg, R.id.doctorConsultImgs);
		click(ask, R.id.doctor_consult_btn);
		Activity wait = next(ask, 3000);
		assertFalse(logged("110101198001010010"));
		assertTrue(screen(wait).contains("您提交的咨询我们已经分给医生团队!"));
		Map<String, Object> q = last("questions");
		// The question is stored under the asked doctor, 102, with the seeded patient's name.
		assertEquals("102", q.get("doctor_id"));
		assertEquals("王五", q.get("user_name"));
		assertEquals("饮食怎么调整", q.get("bangzhu"));
		assertTrue(((String) q.get("loadimg")).startsWith("/upload/consult/"));
		click(wait, R.id.goToMyQueryList);
		assertEquals(UserConsultListActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
		// 问大夫 from the more-services grid: no doctor is chosen.
		Activity more = open(main, R.id.add);
		GridView grid = more.findViewById(R.id.gv);
		// Cell 3 of the more-services grid opens the consultation form that has no doctor
		// attached.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Activity wendaifu = next(more, 1000);
		idle(1000);
		type(wendaifu, R.id.consult_desc_edt, "乙肝表面抗原阳性");
		type(wendaifu, R.id.consult_help_edt, "需要复查哪些项目");
		oldPatient(wendaifu);
		addUnlistedPicture(wendaifu, R.id.ib_add_user_img, R.id.consult_imgs);
		click(wendaifu, R.id.consult_btn);
		assertTrue(screen(next(wendaifu, 3000)).contains("您提交的咨询我们已经分给医生团队!"));
		q = last("questions");
		// Without a chosen doctor the stored doctor_id is empty.
		assertEquals("", q.get("doctor_id"));
		assertEquals("乙肝表面抗原阳性", q.get("problemDescription"));
		assertEquals("需要复查哪些项目", q.get("bangzhu"));
	}

	@Test
	public void myConsultationsOpenTheirDetailAndTakeAFollowUp() throws Exception {
		Activity main = main();
		// Seeds two questions before the list opens: one to doctor 101 and one with no doctor.
		post("/consult/consultToDoctor", "userid", uid(), "doctor_id", "101", "is_old", "1", "user_name", "张三",
				"problemDescription", "肝区隐痛一周", "bangzhu", "需要做哪些检查");
		post("/consult/consultToDoctor", "userid", uid(), "doctor_id", "", "is_old", "1", "user_name", "张三",
				"problemDescription", "最近容易乏力", "bangzhu", "是否需要复查");
		click(main, R.id.radio_fgt4);
		Activity list = open(main, R.id.huizhenjilu);
		String s = screen(list);
		// The regex fixes the order: the question without a doctor is listed first, then the one
		// with its doctor's name.
		assertTrue(s, s.matches("会诊记录\\|等待推荐医生\\|.*最近容易乏力\\|林清和\\|.*肝区隐痛一周.*"));
		tap(list, "肝区隐痛一周", R.id.user_consult_item);
		Activity detail = next(list, 1000);
		assertTrue(until(() -> screen(detail).contains("病情描述：肝区隐痛一周|希望得到的帮助：需要做哪些检查|未上传图片"), 5000));
		click(detail, R.id.sendMoreQuestionBtn);
		assertTrue(toast("请输入追问内容"));
		type(detail, R.id.moreQuestionEdt, "检查前需要空腹吗");
		click(detail, R.id.sendMoreQuestionBtn);
		assertTrue(toast("追问成功"));
		assertTrue(until(() -> find(root(detail), "检查前需要空腹吗") != null, 5000));
		// The follow-up is stored in the first question's answers; String.valueOf renders the
		// entries as key=value, so content=... locates the text.
		assertTrue(String.valueOf(server().records("questions").stream().filter(q -> uid().equals(q.get("userid"))).findFirst()
				.get().get("answers")).contains("content=检查前需要空腹吗"));
	}

	@Test
	public void shareAnExperienceThenPageAndVote() throws Exception {
		Activity home = home(mainWithPatient(), "韩立舟");
		Activity exps = open(home, R.id.doctorHome_Expenerce);
		Activity add = open(exps, R.id.share_doctor_exp);
		assertTrue(screen(add).startsWith("就医经验|就诊医生：|韩立舟"));
		click(add, R.id.addDoctorExp);
		// The experience form checks a patient first, then the disease, then the experience text.
		assertTrue(toast("请选择或添加一个患者"));
		oldPatient(add);
		click(add, R.id.addDoctorExp);
		assertTrue(toast("请输入所患疾病"));
		type(add, R.id.addExp_diseaseEdt, "肝硬化代偿期");
		click(add, R.id.addDoctorExp);
		assertTrue(toast("请输入您的看病经验"));
		type(add, R.id.addExp_descEdt, "韩医生安排了胃镜筛查");
		((Spinner) add.findViewById(R.id.addExp_typeSp)).setSelection(1);
		idle(200);
		click(add, R.id.addDoctorExp);
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow()
				.getDecorView()).contains("您提交的就医经验我们将在3个工作日内审核，感谢您的支持！"), 3000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.widget_dialog_positive).performClick();
		// The dialog's positive button closes the form.
		assertTrue(add.isFinishing());
		Map<String, Object> shared = last("shares");
		// The stored name, effect, pattern, manner and content are compared as one joined string
		// so any field's mismatch shows in the failure message.
		assertEquals("肝硬化代偿期|1|1|2|韩医生安排了胃镜筛查", shared.get("name") + "|" + shared.get("effect") + "|"
				+ shared.get("pattern") + "|" + shared.get("manner") + "|" + shared.get("content"));
		pull(exps, R.id.doctor_exp_list);
		assertTrue(until(() -> find(root(exps), "肝硬化代偿期") != null, 5000));
		for (int i = 0; i < 10; i++) {
			post("/consult/doctorShare", "doctor_id", "103", "userid", uid(), "name", "经验" + i, "content", "第" + i + "条");
		}
		// Counts every share for doctor 103, the seed's included, to bound what two pages can
		// show.
		long all = server().records("shares").stream().filter(m -> "103".equals(m.get("doctor_id"))).count();
		pull(exps, R.id.doctor_exp_list);
		ListView lv = ((PullToRefreshListView) exps.findViewById(R.id.doctor_exp_list)).getRefreshableView();
		// Rows are the adapter count minus header and footer views; a pull loads 10.
		assertTrue(until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 10, 5000));
		footer(exps, R.id.doctor_exp_list).performClick();
		// The footer loads the next page, giving 20 rows or fewer if the doctor has fewer shares.
		assertTrue(until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == Math.min(20, all), 5000));
		assertEquals("(1)", vote(exps, "经验9"));
		// A second vote leaves the count at (1) and shows the already-voted toast.
		assertEquals("(1)", vote(exps, "经验9"));
		assertTrue(toast("您已投过票了"));
	}

	@Test
	public void theServerRefusesABookingWhenTheWeekIsFull() throws Exception {
		// Every clinic of 韩立舟 is full; his home table still offers them.
		Activity home = home(mainWithPatient(), "韩立舟");
		// Status 0 picks a full clinic, which the weekly table still lets the user open.
		Activity appoint = cell(home, v -> v.getStatus() == 0);
		book(appoint, "肝硬化");
		assertTrue(toast("该时段预约已满，请选择其他时间"));
		// The refused booking keeps the form open and stores nothing for this user.
		assertFalse(appoint.isFinishing());
		assertFalse(server().records("appointments").stream().anyMatch(m -> uid().equals(m.get("userid"))));
	}

	@Test
	public void aBookingLandsOnTheDayChosen() throws Exception {
		Activity home = home(mainWithPatient(), "周文岚");
		// A free clinic whose half-day and kind an earlier day of the week offers too.
		Set<String> kinds = new HashSet<>();
		// kinds.add only runs for free cells and returns false on a repeat, so the chosen cell's
		// half-day and kind already appeared earlier in the scan; for example a free Monday
		// morning expert cell is recorded and a later free Thursday morning expert cell is picked.
		Activity appoint = cell(home, v -> v.getStatus() == 1 && !kinds.add(v.getDay_time() + "/" + v.getType()));
		VisitTime chosen = (VisitTime) appoint.getIntent().getSerializableExtra("visitTime");
		book(appoint, "脂肪肝");
		assertTrue(toast("预约申请已提交，请等待医院确认"));
		Map<String, Object> a = last("appointments");
		// The stored addtime must equal the chosen cell's own date, not the earlier day with the
		// same half-day and kind; parsing through Double accepts both integer and decimal storage.
		assertEquals(DateUtil.getTime(chosen.getTime_name1()), (long) Double.parseDouble(String.valueOf(a.get("addtime"))));
		assertEquals(chosen.getDay_time() + "/" + chosen.getType(), a.get("day_time") + "/" + a.get("type"));
	}

	@Test
	public void experienceVotesReachTheServer() throws Exception {
		Activity home = home(main(), "周文岚");
		Activity exps = open(home, R.id.doctorHome_Expenerce);
		assertTrue(until(() -> find(root(exps), "脂肪肝") != null, 5000));
		// Expects one more than the current stored count, for example 3 stored gives "(4)".
		String bad = "(" + (badVotes() + 1) + ")";
		row(exps, "脂肪肝").findViewById(R.id.exp_unuseful_vote).performClick();
		// The count comes back from the server after a pull; a second vote is refused there.
		assertTrue(until(() -> bad.equals("(" + badVotes() + ")"), 5000));
		pull(exps, R.id.doctor_exp_list);
		assertTrue(toast("刷新完成"));
		assertEquals(bad, ((TextView) row(exps, "脂肪肝").findViewById(R.id.exp_unusefulNum)).getText().toString());
		row(exps, "脂肪肝").findViewById(R.id.exp_unuseful_vote).performClick();
		assertTrue(toast("您已投过票了"));
		// The second vote is refused and the server's count stays unchanged.
		assertEquals(bad, "(" + badVotes() + ")");
	}

	/** The stored 没用 count of the seed's experience with 周文岚. */
	private static int badVotes() {
		Map<String, Object> share = server().records("shares").stream().filter(m -> "2".equals(m.get("id"))).findFirst().get();
		// String.valueOf then Double.parseDouble reads the count whether it is stored as an
		// integer or a decimal number.
		return (int) Double.parseDouble(String.valueOf(share.get("bad")));
	}

	@Test
	public void myDoctorsTabListsAskedAndFollowedDoctors() throws Exception {
		String phone = account("abc123");
		// The question to 102 and the follow of 103 are seeded before login, so the asked and
		// followed lists load them on first display.
		post("/consult/consultToDoctor", "userid", id(phone), "doctor_id", "102", "is_old", "1", "problemDescription", "脂肪肝");
		post("/appointment/focus_doctor", "user_id", id(phone), "doctor_id", "103");
		Activity main = login(phone, "abc123");
		click(main, R.id.radio_fgt3);
		// attention_lv is checked for null first because the followed page may not exist until the
		// tab's pager builds it.
		assertTrue(until(() -> main.findViewById(R.id.attention_lv) != null && find(main.findViewById(R.id.interact_lv), "周文岚") != null
				&& find(main.findViewById(R.id.attention_lv), "韩立舟") != null, 5000));
		View asked = main.findViewById(R.id.interact_lv), followed = main.findViewById(R.id.attention_lv);
		// Each doctor appears only in its own list: the asked one not among followed, and the
		// followed one not among asked.
		assertNull(find(asked, "韩立舟"));
		assertNull(find(followed, "周文岚"));
		tap(asked, "周文岚", R.id.doctor_item_layout);
		assertEquals("周文岚", ((Doctor) next(main, 1000).getIntent().getSerializableExtra("doctor")).getDoctor_name());
		click(main, R.id.my_attention);
		// The followed-doctors button switches the pager to page 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.doctorViewPager)).getCurrentItem());
		tap(followed, "韩立舟", R.id.doctor_item_layout);
		Activity home = next(main, 1000);
		// The followed doctor's home opens already showing the unfollow label.
		assertTrue(until(() -> screen(home).startsWith("韩立舟|韩立舟|主任医师|取消关注|"), 5000));
	}

	@Test
	public void reportToADoctor() throws Exception {
		Activity home = home(mainWithPatient(), "林清和");
		Activity report = open(home, R.id.doctorHome_report);
		assertTrue(screen(report).contains("报到医生：林清和"));
		click(report, R.id.userCheckinBtn);
		// The check-in form checks a patient first, then the disease.
		assertTrue(toast("请选择或添加一个患者"));
		oldPatient(report);
		click(report, R.id.userCheckinBtn);
		assertTrue(toast("请输入所患疾病"));
		type(report, R.id.disease_name_et, "慢性乙型肝炎");
		type(report, R.id.disease_date_et, "2020-05");
		type(report, R.id.patient_purpose_et, "请看看复查结果");
		addPicture(report, R.id.checkin_addImg, R.id.checkin_imgs);
		click(report, R.id.userCheckinBtn);
		assertTrue(toast("报到成功，资料已提交给医生"));
		assertTrue(report.isFinishing());
		Map<String, Object> r = last("reports");
		assertEquals("101|王五|慢性乙型肝炎|2020-05|请看看复查结果", r.get("doctor_id") + "|" + r.get("user_name") + "|"
				+ r.get("disease_name") + "|" + r.get("disease_date") + "|" + r.get("content"));
		// The uploaded picture's stored path lies under the consult upload folder.
		assertTrue(((String) r.get("loadimg")).startsWith("/upload/consult/"));
	}
}
