/*
 * Robolectric tests that each start from a newly created, logged-in account. They drive the
 * patient-centre and hospital screens by taps and typing, then check both the screen text and the
 * records the server replacement holds. main() must run first, because it keeps the phone number
 * through which uid(), mine() and book() find the user. open() reaches a screen through a main tab
 * and one of its entries. result() does the system's part of handing a closed screen's result to
 * the list that opened it, and press() clears old toasts so toast(text) can only match a message
 * caused by that tap.
 */
package com.zalnetix.liver.jobs;

import static com.zalnetix.liver.AppRunner.click;
import static com.zalnetix.liver.AppRunner.find;
import static com.zalnetix.liver.AppRunner.idle;
import static com.zalnetix.liver.AppRunner.next;
import static com.zalnetix.liver.AppRunner.post;
import static com.zalnetix.liver.AppRunner.server;
import static com.zalnetix.liver.AppRunner.texts;
import static com.zalnetix.liver.AppRunner.toast;
import static com.zalnetix.liver.AppRunner.type;
import static com.zalnetix.liver.AppRunner.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.liver.AppRunner;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.common.ArticleDetailActivity;
import com.zalnetix.liver.activity.hospital.ServiceGuideDetailActivity;
import com.zalnetix.liver.activity.hospital.ServiceTermsActivity;
import com.zalnetix.liver.utils.DateUtil;
import com.zalnetix.liver.widget.ScrollerNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;

/** The patient-centre and hospital jobs (issue 7), each from the app's start against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PatientTest {
	/**
	 * The patient form accepts both numbers; the form test changes only the last character of
	 * ID_A, and the form then refuses the number.
	 */
	private static final String ID_A = "110105198506150022", ID_B = "110105199001010037";
	private String phone;

	private Activity main() throws Exception {
		phone = AppRunner.account("abc123");
		Activity main = AppRunner.login(phone, "abc123");
		idle(500);
		return main;
	}

	/** Shows a tab of the main screen and taps one of its entries; returns the screen it opens. */
	private static Activity open(Activity main, int tab, int entry) throws Exception {
		click(main, tab);
		idle(200);
		click(main, entry);
		return next(main, 2000);
	}

	/**
	 * String.valueOf gives text whatever type the server stored the id as, so mine() can compare
	 * it with equals.
	 */
	private String uid() {
		return String.valueOf(user(phone).get("id"));
	}

	private List<Map<String, Object>> mine(String kind, String key) {
		// The id is looked up once, not per record; records keep the server's order, and the tests
		// read get(0) as the one stored first.
		String id = uid();
		return server().records(kind).stream().filter(m -> id.equals(String.valueOf(m.get(key)))).toList();
	}

	private static List<String> screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static View row(Activity a, int list, int position) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(list);
		// getChildAt counts only the rows now laid out, so the position is shifted by the first
		// visible one: with row 2 at the top, position 3 is child 1. A row out of view gives null,
		// so the follow-up test scrolls to each row first.
		return v.getChildAt(position - v.getFirstVisiblePosition());
	}

	/** Taps a row of a list or grid that reports taps through its item listener. */
	private static void item(Activity a, int list, int position) {
		AdapterView<?> v = (AdapterView<?>) a.findViewById(list);
		// Hands the row view, its position and the adapter's id to the item listener, as a real
		// tap on a row would.
		v.performItemClick(row(a, list, position), position, v.getItemIdAtPosition(position));
	}

	/** Hands a finished screen's result to the one that opened it for that request, as the system does. */
	private static void result(Activity parent, int request, Activity child) {
		assertTrue(child.isFinishing());
		// The parent receives exactly the request code given here, so it must be the one the
		// parent started the child with.
		shadowOf(parent).callOnActivityResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle(500);
	}

	/** Taps a view after clearing the toasts shown so far, so that toast(text) waits for this tap's answer. */
	private static void press(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
	}

	private static boolean refuses(Activity form, String message) {
		// Since press() clears earlier toasts, the message from one refusal cannot satisfy the
		// next check.
		press(form, R.id.btn_next);
		return toast(message);
	}

	private static void fill(Activity form, String name, String age, String id) {
		type(form, R.id.userRealNameEdt, name);
		type(form, R.id.userPhoneEdt, "13800000000");
		// The server stores this choice as sex "0", as the first test checks.
		click(form, R.id.userFemaleRbn);
		type(form, R.id.userAgeEdt, age);
		type(form, R.id.userIDNumberEdt, id);
	}

	/** A booking with doctor 101 (his Monday morning) made for the user (the booking job itself is another issue's). */
	private void book() throws Exception {
		// The coming Monday, or today if today is Monday: from a Wednesday it gives the following
		// Monday.
		String monday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)).toString();
		// Posted straight to the server; imagePath joins two paths with '|', which is why the
		// detail screen shows two images.
		post("/appointment/submitReserveInfo", "userid", uid(), "doctor_id", "101", "hospital_id", "3901", "day_time", "1",
				"time_name2", String.valueOf(DateUtil.getTime(monday)),
				"type", "2", "real_name", "张三", "sex", "1", "age_1", "40", "age_2", "岁", "content", "复诊", "disease", "乙肝",
				"lasthospital", "市医院", "describe", "乏力", "imagePath", "/upload/news/1.png|/upload/guide/1.png", "is_old", "1");
	}

	@Test
	public void patientsAreListedAddedEditedAndOffered() throws Exception {
		Activity main = main();
		Activity list = open(main, R.id.radio_fgt4, R.id.suifangjilu);
		// A new account has no patients, so the list opens with the empty-list toast.
		assertTrue(toast("暂无就诊人信息"));
		click(list, R.id.add_patient_btn);
		Activity add = next(list, 1000);
		assertTrue(screen(add).contains("添加就诊人"));
		fill(add, "李四", "35", ID_A);
		((Spinner) add.findViewById(R.id.ageUnitSpinner)).setSelection(1);
		// The spinner index 1 set just above picks the age unit that, with age 35, makes the
		// server store "35月".
		idle(100);
		press(add, R.id.btn_next);
		assertTrue(toast("就诊人添加成功！"));
		result(list, 123, add);
		assertTrue(screen(list).contains("李四"));
		click(list, R.id.add_patient_btn);
		add = next(list, 1000);
		fill(add, "王五", "8", ID_B);
		press(add, R.id.btn_next);
		assertTrue(toast("就诊人添加成功！"));
		result(list, 123, add);
		List<Map<String, Object>> stored = mine("patients", "userid");
		assertEquals(2, stored.size());
		assertEquals("35月", stored.get(0).get("age"));
		assertEquals("0", stored.get(0).get("sex"));

		// Row 0, the first patient added, opens the same form filled in; changing only the number
		// keeps the unit, giving "36月".
		item(list, R.id.user_patient_list, 0);
		Activity edit = next(list, 1000);
		assertTrue(screen(edit).containsAll(List.of("就诊人资料", "李四", "35", "月", ID_A)));
		type(edit, R.id.userAgeEdt, "36");
		press(edit, R.id.btn_next);
		assertTrue(toast("资料修改成功！"));
		result(list, 123, edit);
		assertEquals("36月", mine("patients", "userid").get(0).get("age"));
		assertTrue(screen(list).containsAll(List.of("李四", "36月", "王五")));
		// Back on the main screen, the list is reopened to check that a fresh list shows the edit
		// too.
		list.finish();
		assertTrue(screen(main).contains("张三"));

		list = open(main, R.id.radio_fgt4, R.id.suifangjilu);
		idle(500);
		assertTrue(screen(list).containsAll(List.of("李四", "36月", "王五")));
		// The add button opens a grid whose cell 3 leads to the consult screen; its patient picker
		// must list both patients.
		click(main, R.id.add);
		Activity more = next(main, 1000);
		item(more, R.id.gv, 3);
		Activity ask = next(more, 1000);
		idle(1000);
		assertTrue(texts(ask.findViewById(R.id.userConsultApv)).containsAll(List.of("李四", "王五")));
	}

	@Test
	public void patientFormNamesEachMistake() throws Exception {
		Activity main = main();
		Activity list = open(main, R.id.radio_fgt4, R.id.suifangjilu);
		click(list, R.id.add_patient_btn);
		Activity add = next(list, 1000);
		// Each tap is refused for the first field still wrong, so fixing one field at a time walks
		// the checks in order: name, phone, sex, age, ID number.
		assertTrue(refuses(add, "请输入您的真实姓名！"));
		type(add, R.id.userRealNameEdt, "李四");
		type(add, R.id.userPhoneEdt, "1380000");
		assertTrue(refuses(add, "请输入正确手机号码！"));
		type(add, R.id.userPhoneEdt, "13800000000");
		assertTrue(refuses(add, "请选择您的性别！"));
		click(add, R.id.userMaleRbn);
		assertTrue(refuses(add, "请输入您的年龄！"));
		type(add, R.id.userAgeEdt, "35");
		assertTrue(refuses(add, "请输入您的身份证号码！"));
		// Fourteen characters fail the 18-character rule.
		type(add, R.id.userIDNumberEdt, "11010519850615");
		assertTrue(refuses(add, "身份证号码应为18位，前17位为数字，最后一位为数字或X"));
		// Differs from ID_A only in its last character, so the length-and-digits rule passes but
		// the number is still refused.
		type(add, R.id.userIDNumberEdt, "110105198506150021");
		assertTrue(refuses(add, "身份证号码有误，请核对后重新输入"));
		assertTrue(!add.isFinishing() && mine("patients", "userid").isEmpty());
	}

	@Test
	public void appointmentIsListedShownAndCancelled() throws Exception {
		Activity main = main();
		book();
		Activity list = open(main, R.id.radio_fgt4, R.id.yuyueguahao);
		idle(1000);
		assertTrue(screen(list).containsAll(List.of("张三", "预约申请中", "林清和")));
		row(list, R.id.user_appoint_list, 0).findViewById(R.id.appointItem).performClick();
		Activity detail = next(list, 1000);
		assertTrue(screen(detail).containsAll(List.of("林清和", "示例诊所", "专家号", "50元", "张三", "复诊", "乙肝", "市医院", "乏力")));
		assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.appointDetail_imgs_ll)).getChildCount());
		click(detail, R.id.appointDetail_operate_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要取消该预约吗？"));
		// Cleared by hand because the dialog button is tapped with performClick, not press().
		ShadowToast.reset();
		confirm.findViewById(R.id.widget_dialog_positive).performClick();
		assertTrue(toast("取消预约成功！"));
		assertEquals("3", String.valueOf(mine("appointments", "userid").get(0).get("status")));
		result(list, 819, detail);
		// After the result, the cancelled booking is gone from the list and its empty hint shows.
		assertEquals(0, ((ListView) list.findViewById(R.id.user_appoint_list)).getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.noAppointHint).getVisibility());
	}

	@Test
	public void doctorIsRated() throws Exception {
		Activity main = main();
		Activity rate = open(main, R.id.radio_fgt4, R.id.pingjiazhongxin);
		idle(1000);
		type(rate, R.id.content, "医生很耐心");
		press(rate, R.id.comment);
		assertTrue(toast("请选择医生"));
		click(rate, R.id.repaycard);
		Dialog wheel = ShadowDialog.getLatestDialog();
		((ScrollerNumberPicker) wheel.findViewById(R.id.wheel_doctor_list)).setDefault(1);
		// Confirming wheel entry 1 chooses the doctor stored below as 102.
		wheel.findViewById(R.id.widget_dialog_positive).performClick();
		assertTrue(screen(rate).contains("周文岚"));
		type(rate, R.id.content, "");
		press(rate, R.id.comment);
		assertTrue(toast("请输入您的评价"));
		type(rate, R.id.content, "医生很耐心");
		press(rate, R.id.comment);
		assertTrue(toast("提交成功"));
		// A successful submit closes the screen and stores one share with the doctor and the text,
		// with effect and pattern both "1".
		assertTrue(rate.isFinishing());
		Map<String, Object> share = mine("shares", "userid").get(0);
		assertEquals(List.of("102", "1", "1", "医生很耐心"), List.of(share.get("doctor_id"), share.get("effect"), share.get("pattern"), share.get("content")));
	}

	@Test
	public void visitGuidesAreListedAndOpened() throws Exception {
		Activity main = main();
		Activity guides = open(main, R.id.radio_fgt2, R.id.f2_5);
		idle(1000);
		assertTrue(screen(guides).contains("预约挂号流程"));
		assertEquals(3, ((ListView) guides.findViewById(R.id.lv)).getCount());
		row(guides, R.id.lv, 0).performClick();
		Activity detail = next(guides, 1000);
		assertEquals(ServiceGuideDetailActivity.class, detail.getClass());
		idle(1000);
		String shown = String.join("\n", screen(detail));
		assertTrue(shown, shown.contains("预约挂号流程") && shown.contains("医院确认后按时到门诊取号"));
	}

	/** On a short screen, where the questionnaire does not fit and the user scrolls to answer. */
	@Test
	@Config(qualifiers = "h320dp")
	public void followUpIsAnsweredAndSubmitted() throws Exception {
		Activity main = main();
		book();
		Activity visits = open(main, R.id.radio_fgt4, R.id.hospitalVisit);
		idle(1000);
		// Parsed as a double so that a value with a decimal part or exponent is accepted; the cast
		// keeps whole units, and the visit list must show that value formatted by DateUtil.
		long day = (long) Double.parseDouble(String.valueOf(mine("appointments", "userid").get(0).get("addtime")));
		assertTrue(screen(visits).containsAll(List.of("乙肝抗病毒治疗随访", DateUtil.getDateToString(day))));
		item(visits, R.id.visit_lv, 0);
		Activity detail = next(visits, 1000);
		idle(1000);
		assertTrue(screen(detail).contains("最近是否按时服药？"));
		press(detail, R.id.visit_bt);
		assertTrue(toast("您的问题没有回答完整"));
		String[] answers = {"是", "无", "阴性"};
		ListView lv = (ListView) detail.findViewById(R.id.visit_detail_list);
		for (int i = 0; i < 3; i++) {
			// setSelection scrolls row i into view and the pause lets it be laid out, so row()
			// finds a child to type into.
			lv.setSelection(i);
			idle(100);
			((TextView) row(detail, R.id.visit_detail_list, i).findViewById(R.id.visit_et)).setText(answers[i]);
		}
		// Proves the list had to scroll, so the questions did not all fit on this short screen.
		assertTrue(lv.getFirstVisiblePosition() > 0);
		press(detail, R.id.visit_bt);
		assertTrue(toast("随访提交成功，共回答3个问题"));
		Map<String, Object> sent = mine("follow_answers", "sub_user_id").get(0);
		// Questions and answers are each joined with '|' in list order, so answer i goes with
		// question i.
		assertEquals("最近是否按时服药？|有无乏力、食欲下降等不适？|最近一次HBV-DNA检查结果是多少？", sent.get("follow_content"));
		assertEquals("是|无|阴性", sent.get("follow_value"));
	}

	@Test
	public void hospitalPagesOpenOnTheChosenTab() throws Exception {
		Activity main = main();
		Activity hospital = open(main, R.id.radio_fgt2, R.id.f2_3);
		idle(1000);
		assertTrue(screen(hospital).contains("医院简介"));
		assertEquals("肝病研究所专注于病毒性肝炎、脂肪肝、肝硬化的诊治与随访，开设普通、专家和特需门诊。",
				((TextView) hospital.findViewById(R.id.hospital_text)).getText().toString().trim());
		// The contact section shows within the same screen; the map entry below opens the page on
		// its map section.
		click(hospital, R.id.relate_us);
		idle(500);
		String shown = String.join("\n", screen(hospital));
		assertTrue(shown, shown.contains("联系我们") && shown.contains("010-00000000"));
		hospital.finish();
		hospital = open(main, R.id.radio_fgt2, R.id.f2_6);
		idle(500);
		assertTrue(screen(hospital).containsAll(List.of("地图导航", "示例诊所", "打开地图导航")));
	}

	@Test
	public void instituteLoadsItsPage() throws Exception {
		Activity main = main();
		Activity institute = open(main, R.id.radio_fgt2, R.id.f2_1);
		assertTrue(screen(institute).contains("研究所简介"));
		assertEquals("http://h5.clinic-portal.example/app/introduce.html",
				shadowOf((WebView) institute.findViewById(R.id.my_webview)).getLastLoadedUrl());
	}

	@Test
	public void newsLoadsByTensAndOpens() throws Exception {
		Activity main = main();
		Activity news = open(main, R.id.radio_fgt2, R.id.f2_4);
		idle(1000);
		ListView lv = ((PullToRefreshListView) news.findViewById(R.id.news_list)).getRefreshableView();
		// Header and footer views are subtracted so that only articles count; the first load gives
		// ten.
		assertEquals(10, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		View more = null;
		// Searches back from the last position, since the load-more view comes after the articles.
		for (int i = lv.getCount() - 1; more == null; i--) more = find(lv.getAdapter().getView(i, null, lv), "点击加载更多");
		more.performClick();
		idle(1000);
		// One more load brings in every article the server holds, and a further tap then gets the
		// all-loaded toast.
		int all = server().records("news").size();
		assertEquals(all, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		ShadowToast.reset();
		more.performClick();
		assertTrue(toast("已全部加载完毕"));
		((View) find(lv, "脂肪肝患者运动建议").getParent()).performClick();
		// The row clicked above, found as the parent of its title text, opens the article.
		Activity article = next(news, 1000);
		assertEquals(ArticleDetailActivity.class, article.getClass());
		idle(1000);
		String shown = String.join("\n", screen(article));
		assertTrue(shown, shown.contains("每周至少150分钟中等强度有氧运动"));
	}

	@Test
	public void serviceTermsShowTheServersTerms() throws Exception {
		Activity main = main();
		click(main, R.id.add);
		Activity more = next(main, 1000);
		item(more, R.id.gv, 3);
		Activity ask = next(more, 1000);
		click(ask, R.id.serviceTerms_tv);
		Activity terms = next(ask, 1000);
		assertEquals(ServiceTermsActivity.class, terms.getClass());
		idle(1000);
		String shown = String.join("\n", screen(terms));
		assertTrue(shown, shown.contains("服务条款") && shown.contains("在线咨询内容仅供参考"));
	}
}
