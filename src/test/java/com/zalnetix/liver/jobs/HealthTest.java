/*
 * Robolectric tests that drive the health-record screens of the app: the dashboard, meal entry and
 * food search, step counting, weight, the history charts, profile completion and editing, lab
 * values and the services grid. Each test usually calls main() to create an account, posts setup
 * records to the server replacement and logs in, then clicks through screens with the AppRunner
 * helpers. It checks both the texts on screen and the records stored on the server. The phone and
 * uid fields are shared per test: main() sets them, and user() and last() read them, so those two
 * helpers only work after main() or an explicit phone assignment.
 */
package com.zalnetix.liver.jobs;

import static com.zalnetix.liver.AppRunner.click;
import static com.zalnetix.liver.AppRunner.next;
import static com.zalnetix.liver.AppRunner.post;
import static com.zalnetix.liver.AppRunner.regist;
import static com.zalnetix.liver.AppRunner.result;
import static com.zalnetix.liver.AppRunner.server;
import static com.zalnetix.liver.AppRunner.texts;
import static com.zalnetix.liver.AppRunner.toast;
import static com.zalnetix.liver.AppRunner.type;
import static com.zalnetix.liver.AppRunner.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalnetix.liver.AppRunner;
import com.zalnetix.liver.R;
import com.zalnetix.liver.activity.app.MainActivity;
import com.zalnetix.liver.activity.doctor.DoctorListActivity;
import com.zalnetix.liver.activity.more.CheckSportActivity;
import com.zalnetix.liver.activity.more.DietActivity;
import com.zalnetix.liver.activity.more.SportActivity;
import com.zalnetix.liver.activity.more.WeightActivity;
import com.zalnetix.liver.activity.more.WendaifuActivity;
import com.zalnetix.liver.activity.patient.UserUpdateActivity;
import com.zalnetix.liver.activity.patient.UserUpdateNextActivity;
import com.zalnetix.liver.service.StepCounterService;
import com.zalnetix.liver.utils.math.StepDetector;
import com.zalnetix.liver.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The health record: dashboard, meals, sport, weight, histories, profile, lab values, services grid. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
	/**
	 * A fixed ID number that the profile screens accept; completeProfileAtFirstLogin shows one
	 * ending in 1234 being refused.
	 */
	private static final String ID = "420102198501011238";
	/** The lab-value fields of the lab-value screen, in its order. */
	private static final int[] LABS = { R.id.alt_num, R.id.ast_num, R.id.ggt_num, R.id.tbil_num, R.id.bun_num, R.id.crea_num, R.id.ua_num,
			R.id.glu_num, R.id.chol_num, R.id.tg_num, R.id.hdl_c_num, R.id.ldl_c_num, R.id.hbv_num, R.id.fat_loss, R.id.fat_rate_num };
	/** Today's label on a week chart. */
	private static final String WEEK = "周" + "一二三四五六日".charAt(LocalDate.now().getDayOfWeek().getValue() - 1);
	/**
	 * Set by main(), or directly in completeProfileAtFirstLogin; phone keys user(), and uid
	 * filters last().
	 */
	private String phone, uid;

	/** A new account (张三, 40岁, 170 cm, 70 kg) changed by the given setup calls (path, fields), logged in from the app's start. */
	private Activity main(String[]... calls) throws Exception {
		// The account must exist before user() is called, because user() looks the user up by
		// phone.
		phone = AppRunner.account("abc123");
		uid = String.valueOf(user().get("id"));
		// Setup posts go out before login, so the dashboard's first load already sees them; for
		// example, call("/health/submit_weight", "weight", "68") posts uid, <uid>, userid, <uid>,
		// weight, 68.
		for (String[] c : calls) {
			// Health calls name the user uid, profile calls userid.
			List<String> fields = new ArrayList<String>(List.of("uid", uid, "userid", uid));
			// The path in c[0] is skipped, so only field name/value pairs are appended after the
			// two id pairs.
			fields.addAll(List.of(c).subList(1, c.length));
			post(c[0], fields.toArray(new String[0]));
		}
		return AppRunner.login(phone, "abc123");
	}

	/**
	 * Varargs only group a path and its fields into one array, so main() can take several calls.
	 */
	private static String[] call(String... pathAndFields) {
		return pathAndFields;
	}

	private Map<String, Object> user() {
		return AppRunner.user(phone);
	}

	/** The user's newest stored record of a kind. */
	private Map<String, Object> last(String kind) {
		Map<String, Object> last = null;
		// Keeps the last match in list order, so with several records of a kind the latest stored
		// one wins; it returns null when the user has none, which recordSport polls on.
		for (Map<String, Object> m : server().records(kind)) if (uid.equals(m.get("uid"))) last = m;
		return last;
	}

	/** The path of the newest picture uploaded to the server replacement. */
	private static Object lastUpload() {
		List<Map<String, Object>> uploads = server().records("uploads");
		// Throws if nothing has been uploaded yet, since the index becomes -1.
		return uploads.get(uploads.size() - 1).get("path");
	}

	private static String text(Activity a, int id) {
		// String.valueOf turns the CharSequence into a comparable String; the id must belong to a
		// TextView.
		return String.valueOf(((TextView) a.findViewById(id)).getText());
	}

	/** The user comes back to a screen that another one covered. */
	private static void back(Activity a) {
		// Pausing and then resuming runs the screen's onResume, which is where the dashboard
		// reloads its data in these tests.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** Taps a row of a list or a cell of a grid. */
	private static void item(Activity a, int list, int position) {
		AdapterView<?> view = (AdapterView<?>) a.findViewById(list);
		// A fresh row view is built from the adapter rather than the one on screen, and the
		// position doubles as the item id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	/** Turns the wheels of the dialog on top to the given items, in order, and confirms. */
	private static void pick(int... items) {
		List<WheelView> wheels = new ArrayList<WheelView>();
		// Only the newest dialog is searched, so the wheel dialog must be the latest one shown.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		wheels(root, wheels);
		// Wheels are set in depth-first order; a wheel without an item keeps its current choice,
		// so pick() with no items confirms the defaults, as in the area choice "湖北-武汉".
		for (int i = 0; i < items.length; i++) wheels.get(i).setCurrentItem(items[i]);
		AppRunner.find(root, "确定").performClick();
	}

	private static void wheels(View v, List<WheelView> out) {
		// Pre-order walk: a match is recorded before its children, so outer wheels come first.
		if (v instanceof WheelView) out.add((WheelView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
	}

	/** Taps a food of the food list (row -1: tapped already), opens the portion dialog, taps a bowl (cup id or 0) and types grams (or null), confirms. */
	private static Activity portion(Activity foods, int row, int cup, String grams) throws Exception {
		// Row -1 lets a caller reuse a screen that an earlier tap already opened, as in the 馒头
		// double-tap case.
		if (row >= 0) item(foods, R.id.food_results_lv, row);
		Activity add = next(foods, 1000);
		click(add, R.id.addFood);
		// Gives the portion dialog time to appear before getLatestDialog() reads it.
		AppRunner.idle(200);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		if (cup != 0) dialog.findViewById(cup).performClick();
		if (grams != null) ((TextView) dialog.findViewById(R.id.sizeEdt)).setText(grams);
		dialog.findViewById(R.id.btn_addfood_dialog).performClick();
		// The add screen only finishes when the portion is accepted; its result is then delivered
		// to the food list, and otherwise the screen is returned still open so its toast and texts
		// can be checked.
		if (add.isFinishing()) result(add, foods);
		return add;
	}

	/** From the dashboard: the diet screen and its food list with the first class's foods. */
	private static Activity[] foodList(Activity main) throws Exception {
		click(main, R.id.iv_add_diet);
		Activity diet = next(main, 1000);
		click(diet, R.id.tv_add_);
		Activity foods = next(diet, 1000);
		AdapterView<?> list = (AdapterView<?>) foods.findViewById(R.id.food_results_lv);
		// The first food class is expected to hold exactly three foods; rows 0 and 1 are 米饭 and 馒头
		// in the tests below.
		assertTrue(until(() -> list.getAdapter().getCount() == 3, 5000));
		return new Activity[] { diet, foods };
	}

	/** Searches for a name, waits for this many results and takes the given one back: the food list shows it alone. */
	private static void searchFood(Activity foods, Activity search, String name, int results, int row) {
		type(search, R.id.search_et_input, name);
		click(search, R.id.start_search);
		AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.food_search_lv);
		assertTrue(until(() -> found.getAdapter().getCount() == results, 5000));
		item(search, R.id.food_search_lv, row);
		// The chosen search row goes back to the food list as an activity result, and the list
		// then narrows to that single food.
		result(search, foods);
		AdapterView<?> list = (AdapterView<?>) foods.findViewById(R.id.food_results_lv);
		assertTrue(until(() -> list.getAdapter().getCount() == 1, 5000));
	}

	/** Opens a history screen from the dashboard and taps its entry button (录入食物, 录入体重); returns the screen opened. */
	private static Activity entry(Activity main, int history) throws Exception {
		click(main, history);
		Activity screen = next(main, 1000);
		click(screen, R.id.btn_next);
		return next(screen, 1000);
	}

	/** The texts of a page (0 week, 1 month) of a history screen. */
	private static List<String> page(Activity history, int page) {
		// The history fragments are tagged "page0" and "page1"; a missing tag fails with a
		// NullPointerException.
		return texts(((FragmentActivity) history).getSupportFragmentManager().findFragmentByTag("page" + page).getView());
	}

	@Test
	public void dashboardShowsTodaysRecord() throws Exception {
		Activity main = main(call("/health/submit_food_diet", "kcal", "300", "type", "1"), call("/health/submit_step", "step", "5400"),
				call("/health/submit_weight", "weight", "68"));
		// Waiting for the breakfast value first ensures the dashboard's load has finished before
		// the other fields are read.
		assertTrue(until(() -> "300.0".equals(text(main, R.id.tv1_breakfast)), 5000));
		List<String> screen = texts(main.getWindow().getDecorView());
		assertEquals("300.0", text(main, R.id.totle_diet_kcal));
		assertEquals("650.0", text(main, R.id.tv2_lunch));
		assertTrue(screen.contains("米饭、鱼肉、西兰花") && screen.contains("正常"));
		assertEquals("5400", text(main, R.id.m_tv_step));
		assertEquals("消耗200.00Kcal", text(main, R.id.m_tv_kcal));
		assertEquals("平均5400 步/天", text(main, R.id.tv_step_day));
		assertEquals("68.0", text(main, R.id.m_tv_weight));
		// BMI from the 170 cm profile: 68 / (1.7 × 1.7) = 68 / 2.89 ≈ 23.53, shown as 23.5.
		assertEquals("BMI:23.5", text(main, R.id.m_tv_BMI));
		assertEquals("平均68.0 kg/天", text(main, R.id.tv_weight_day));
		assertEquals("健康建议：近7天平均每天5400步，建议每天8000步", text(main, R.id.tv_sport_suggest));
		// The profile's 70 kg minus today's recorded 68 kg gives a 2 kg drop.
		assertEquals("减少2kg", text(main, R.id.tv_compare_kg));
		assertEquals("200.0", text(main, R.id.tv_sport_consume));
	}

	@Test
	public void dashboardReloadEndsAfterLeaving() throws Exception {
		Activity main = main();
		TextView weight = (TextView) main.findViewById(R.id.m_tv_weight);
		click(main, R.id.iv_add_weight);
		Activity entry = next(main, 1000);
		type(entry, R.id.weight_et, "80");
		click(entry, R.id.titleBar_rightBtn);
		assertTrue(toast("提交成功"));
		// Back on the dashboard its reload starts, and the user leaves the app before the answer.
		back(main);
		AppRunner.leave(main);
		assertTrue(until(() -> "80.0".equals(String.valueOf(weight.getText())), 5000));
	}

	@Test
	public void recordMeal() throws Exception {
		Activity main = main();
		Activity[] screens = foodList(main);
		Activity diet = screens[0], foods = screens[1];
		assertEquals(text(main, R.id.tv_breakfast), text(diet, R.id.tv_breakfast));
		click(diet, R.id.titleBar_rightBtn);
		// Saving an empty meal is refused before any food is chosen.
		assertTrue(toast("请先添加食物，再保存，谢谢！"));
		Activity add = portion(foods, 0, 0, null);
		// With no bowl and no grams the add screen stays open, showing 116Kcal for the food (per
		// 100 g, going by the numbers below), and asks for a portion.
		assertEquals("116Kcal", text(add, R.id.nutrient_content));
		assertTrue(toast("请选择食物容量或者克数"));
		portion(foods, 0, R.id.cup2, null);
		// The 中碗 bowl is 150 g of 米饭 (see the next test), so 116 × 1.5 = 174.00.
		assertEquals("174.00", text(foods, R.id.total_kcal));
		assertEquals("38.85", text(foods, R.id.total_carbohydrate));
		click(foods, R.id.add_food);
		result(foods, diet);
		assertEquals("174.00Kcal", text(diet, R.id.my_kcal));
		click(diet, R.id.titleBar_rightBtn);
		assertTrue(toast("请选择饮食类型，谢谢！"));
		click(diet, R.id.llt_select_sc);
		// Wheel item 1 is 中餐 and is stored as type "2".
		pick(1);
		assertEquals("中餐", text(diet, R.id.sancan));
		click(diet, R.id.titleBar_rightBtn);
		assertTrue(toast("提交成功"));
		assertEquals("174.00", last("meals").get("kcal"));
		assertEquals("2", last("meals").get("type"));
		back(main);
		assertTrue(until(() -> "174.0".equals(text(main, R.id.tv1_lunch)), 5000));
		click(main, R.id.iv_check_diet);
		Activity history = next(main, 1000);
		assertEquals("174.0kcal", text(history, R.id.right_2));
		// The week chart's labels are its five axis steps followed by today's weekday label.
		assertTrue(until(() -> page(history, 0).equals(List.of("1000", "800", "600", "400", "200", WEEK)), 5000));
	}

	@Test
	public void foodListSelectsDeletesAndSearches() throws Exception {
		Activity foods = foodList(main())[1];
		click(foods, R.id.add_food);
		assertTrue(toast("请先选择食物,再添加，谢谢！"));
		portion(foods, 1, 0, "50");
		portion(foods, 0, R.id.cup2, null);
		// 馒头 at 50 g is 111.5 and 米饭 in a 中碗 is 174.0, so 111.5 + 174 = 285.50.
		assertEquals("285.50", text(foods, R.id.total_kcal));
		click(foods, R.id.selector_food);
		AppRunner.idle(200);
		AdapterView<?> selected = (AdapterView<?>) foods.findViewById(R.id.has_selector_food);
		assertEquals(List.of("馒头", "50g", "111.5Kcal", "米饭", "中碗", "150g", "174.0Kcal"), texts(selected));
		selected.getChildAt(0).findViewById(R.id.remove_selector_food).performClick();
		AppRunner.idle(200);
		assertEquals("174.00", text(foods, R.id.total_kcal));
		assertEquals(List.of("米饭", "中碗", "150g", "174.0Kcal"), texts(selected));
		// 馒头 tapped twice before its screen opens is chosen twice; one tap takes both out.
		item(foods, R.id.food_results_lv, 1);
		portion(foods, 1, R.id.cup1, null);
		portion(foods, -1, R.id.cup1, null);
		// 620 − 174 = 446 = 2 × 223, so both 馒头 taps were added, each a cup1 portion of 223 kcal.
		assertEquals("620.00", text(foods, R.id.total_kcal));
		item(foods, R.id.food_results_lv, 1);
		assertEquals("174.00", text(foods, R.id.total_kcal));
		// Tapping a chosen food takes it out again.
		item(foods, R.id.food_results_lv, 0);
		// With nothing chosen, the total is formatted as ".00" rather than "0.00".
		assertEquals(".00", text(foods, R.id.total_kcal));
		click(foods, R.id.add_food);
		assertTrue(toast("请先选择食物,再添加，谢谢！"));
		click(foods, R.id.search_food);
		Activity search = next(foods, 1000);
		click(search, R.id.start_search);
		assertTrue(toast("请输入食物名称"));
		type(search, R.id.search_et_input, "蛋糕");
		click(search, R.id.start_search);
		assertTrue(toast("抱歉。。。未找到相关食物"));
		// "鸡" matches two foods; the second is taken, and its cup1 portion then gives 133.00.
		searchFood(foods, search, "鸡", 2, 1);
		portion(foods, 0, R.id.cup1, null);
		assertEquals("133.00", text(foods, R.id.total_kcal));
	}

	@Test
	public void foodSearchKeepsTheChosenMarks() throws Exception {
		Activity foods = foodList(main())[1];
		portion(foods, 0, R.id.cup2, null);
		click(foods, R.id.search_food);
		searchFood(foods, next(foods, 1000), "米饭", 1, 0);
		// The chosen 米饭 shows chosen: a tap takes it out instead of adding it again.
		item(foods, R.id.food_results_lv, 0);
		// No started activity means the tap removed the food instead of opening the add screen.
		assertNull(shadowOf(foods).getNextStartedActivity());
		assertEquals(".00", text(foods, R.id.total_kcal));
	}

	@Test
	public void historyScreensOpenTheirEntries() throws Exception {
		Activity main = main();
		assertEquals(DietActivity.class, entry(main, R.id.iv_check_diet).getClass());
		assertEquals(WeightActivity.class, entry(main, R.id.iv_check_weight).getClass());
	}

	/** The live step-counter poll threads of sport screens. */
	private static Set<Thread> polls() {
		// A snapshot of all live threads, narrowed to those whose class is nested in
		// SportActivity.
		Set<Thread> polls = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		polls.removeIf(t -> t.getClass().getEnclosingClass() != SportActivity.class);
		return polls;
	}

	@Test
	public void recordSport() throws Exception {
		Activity main = main();
		// Taken before the sport screen opens, so any poll thread that started earlier is not
		// counted against this test.
		Set<Thread> polls = polls();
		click(main, R.id.iv_add_step);
		Activity sport = next(main, 1000);
		// Waiting for the profile line shows that the sport screen's data has loaded before the
		// counter starts.
		assertTrue(until(() -> text(sport, R.id.tv_spot1_su).equals("男   40岁"), 5000));
		assertEquals("快走、骑自行车、游泳", text(sport, R.id.tv_spot3_su));
		// The step counter: start, the phone's accelerometer sees three steps, the timer runs, stop.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) sport.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no accelerometer by default, so one is registered before the counter is
		// started.
		shadowOf(sensors).addSensor(accelerometer);
		// CURRENT_STEP is static and can carry over from other tests, so only the increase is
		// checked.
		int steps = StepDetector.CURRENT_STEP;
		click(sport, R.id.start);
		assertEquals("停止", text(sport, R.id.start));
		assertEquals(StepCounterService.class.getName(), shadowOf(sport).getNextStartedService().getComponent().getClassName());
		// The screen only asks for the service to start; building and creating it here makes its
		// listener receive the sensor events sent below.
		ServiceController<StepCounterService> counter = Robolectric.buildService(StepCounterService.class).create();
		for (int i = 0; i < 3; i++) {
			// Each rise from 9.8 to 13 and back is expected to count as one step; the idle time
			// between rounds separates the three steps.
			for (float g : new float[] { 9.8f, 13f, 9.8f }) {
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, g }).build());
			}
			AppRunner.idle(300);
		}
		assertEquals(steps + 3, StepDetector.CURRENT_STEP);
		// The timer shows whole seconds, so a second of real time must pass before it can leave
		// 00:00:00.
		Thread.sleep(1000);
		assertTrue(until(() -> !text(sport, R.id.timer).equals("00:00:00"), 1000));
		click(sport, R.id.start);
		assertEquals("开始", text(sport, R.id.start));
		assertEquals(StepCounterService.class.getName(), shadowOf(sport).getNextStoppedService().getComponent().getClassName());
		// The service was built by the test, so the test destroys it after the screen's stop
		// request.
		counter.destroy();
		// Submitting: nothing filled, a duration without a type (the server refuses), too many steps, then both.
		click(sport, R.id.titleBar_rightBtn);
		assertTrue(toast("您好，请选择运动时间或步数"));
		click(sport, R.id.select_time);
		// The first wheel index 0 is shown as 01 hours and the second index 29 as 30 minutes,
		// stored below as 60 + 30 = 90.
		pick(0, 29);
		assertEquals("  01小时30分钟", text(sport, R.id.select_time));
		click(sport, R.id.titleBar_rightBtn);
		assertTrue(toast("提交运动类型失败"));
		click(sport, R.id.sport_type);
		pick(2);
		type(sport, R.id.et_sport_step, "100001");
		click(sport, R.id.titleBar_rightBtn);
		// The step count is refused, but the sport type and duration are still submitted, as the
		// next toast and records show.
		assertTrue(toast("您好，输入总步数不得大于100000步"));
		assertTrue(toast("提交运动类型成功"));
		assertEquals("3", last("sports").get("sport_type"));
		assertEquals("90", last("sports").get("last_time"));
		type(sport, R.id.et_sport_step, "6000");
		click(sport, R.id.titleBar_rightBtn);
		assertTrue(until(() -> last("steps") != null, 5000));
		assertEquals("6000", last("steps").get("step"));
		// Leaving the screen ends its step-counter poll.
		AppRunner.leave(sport);
		// Passes once every SportActivity poll thread still alive was already present before the
		// screen opened.
		assertTrue(until(() -> polls.containsAll(polls()), 1000));
		back(main);
		assertTrue(until(() -> "6000".equals(text(main, R.id.m_tv_step)), 5000));
	}

	@Test
	public void recordWeight() throws Exception {
		// No weight in the profile yet: the dashboard has nothing to compare.
		Activity main = main(call("/user/suppleData", "weight", ""));
		View compare = main.findViewById(R.id.ll_is_visit);
		assertTrue(until(() -> compare.getVisibility() == View.GONE, 5000));
		click(main, R.id.iv_add_weight);
		Activity weight = next(main, 1000);
		assertEquals(WeightActivity.class, weight.getClass());
		click(weight, R.id.titleBar_rightBtn);
		assertTrue(toast("请输入体重"));
		type(weight, R.id.weight_et, "0");
		click(weight, R.id.titleBar_rightBtn);
		// A weight of 0 reaches the server and is refused there, unlike an empty field, which is
		// refused on the phone.
		assertTrue(toast("不好意思，提交体重失败"));
		type(weight, R.id.weight_et, "66.5");
		click(weight, R.id.titleBar_rightBtn);
		assertTrue(toast("提交成功"));
		// A successful submit closes the weight screen.
		assertTrue(weight.isFinishing());
		assertEquals("66.5", last("weights").get("weight"));
		back(main);
		assertTrue(until(() -> "66.5".equals(text(main, R.id.m_tv_weight)), 5000));
		// 66.5 / 2.89 ≈ 23.01, shown as BMI 23.0.
		assertEquals("BMI:23.0", text(main, R.id.m_tv_BMI));
		assertEquals(View.VISIBLE, compare.getVisibility());
		assertEquals("减少3.5kg", text(main, R.id.tv_compare_kg));
		click(main, R.id.iv_check_weight);
		Activity history = next(main, 1000);
		assertTrue(until(() -> page(history, 0).contains("100"), 5000));
		assertEquals("BMI  23.0 kg/㎡", text(history, R.id.right_2));
	}

	@Test
	public void historiesShowTheStoredRecords() throws Exception {
		Activity main = main(call("/health/submit_food_diet", "kcal", "300", "type", "1"), call("/health/submit_step", "step", "5400"),
				call("/health/submit_weight", "weight", "68"));
		assertTrue(until(() -> "300.0".equals(text(main, R.id.tv1_breakfast)), 5000));
		// The month page labels days as the day of the month followed by 日, for example "15日".
		String day = LocalDate.now().getDayOfMonth() + "日";
		click(main, R.id.iv_check_weight);
		Activity weight = next(main, 1000);
		assertTrue(until(() -> page(weight, 1).contains(day), 5000));
		// The weight week chart steps its axis by 20 up to 100, followed by today's label.
		assertEquals(List.of("100", "80", "60", "40", "20", WEEK), page(weight, 0));
		assertEquals(List.of("70.0kg", "BMI  23.5 kg/㎡", "正常", "65.0kg"),
				List.of(text(weight, R.id.right_1), text(weight, R.id.right_2), text(weight, R.id.right_3), text(weight, R.id.right_11)));
		click(weight, R.id.tv_month);
		assertTrue(weight.findViewById(R.id.tv_month).isSelected());
		click(main, R.id.iv_check_step);
		// The phone is turned while the step history shows.
		Activity sport = Robolectric.buildActivity(CheckSportActivity.class, shadowOf(main).getNextStartedActivity()).setup().recreate().get();
		assertTrue(until(() -> page(sport, 1).contains(day), 5000));
		// The step chart's axis runs in steps of 1200 up to 6000.
		assertEquals(List.of("6000", "4800", "3600", "2400", "1200", WEEK), page(sport, 0));
		assertEquals("5400步", text(sport, R.id.right_1));
		assertEquals("200.00Kcal", text(sport, R.id.right_2));
		click(main, R.id.iv_check_diet);
		Activity diet = next(main, 1000);
		assertTrue(until(() -> page(diet, 1).contains(day), 5000));
		assertEquals(List.of("1000", "800", "600", "400", "200", WEEK), page(diet, 0));
		assertEquals("300.0kcal", text(diet, R.id.right_1));
	}

	@Test
	public void completeProfileAtFirstLogin() throws Exception {
		// Builds an 11-digit number: 138 followed by a value from 10000000 to 99999998.
		phone = "138" + (10000000 + new java.util.Random().nextInt(89999999));
		regist(phone, "abc123");
		Activity update = AppRunner.login(phone, "abc123");
		// A newly registered user is sent to the profile form instead of the dashboard.
		assertEquals(UserUpdateActivity.class, update.getClass());
		assertEquals(phone, text(update, R.id.userPhoneEdt111));
		click(update, R.id.save_user_data2);
		// The form checks the name first, then the area, the ID number and the height, one toast
		// per missing or wrong field.
		assertTrue(toast("请输入您的姓名！"));
		type(update, R.id.userRealNameEdt2, "李四");
		type(update, R.id.userAgeEdt2, "35");
		click(update, R.id.save_user_data2);
		assertTrue(toast("请选择所在地区！"));
		click(update, R.id.area_two);
		pick();
		assertEquals("湖北-武汉", text(update, R.id.area_two));
		type(update, R.id.userIDNumberEdt2, "420102198501011234");
		click(update, R.id.save_user_data2);
		assertTrue(toast("身份证号码有误，请核对后重新输入"));
		type(update, R.id.userIDNumberEdt2, ID);
		click(update, R.id.save_user_data2);
		assertTrue(toast("请输入您的身高！"));
		type(update, R.id.et_height, "160");
		type(update, R.id.et_weight, "55");
		type(update, R.id.et_waistline, "70");
		click(update, R.id.girl);
		click(update, R.id.drink_two);
		pick(1);
		click(update, R.id.work_two);
		pick(2);
		click(update, R.id.body_analysis);
		pick(3);
		click(update, R.id.later);
		// Tapping later changes the save button into a next-step button, and treat_key is then
		// stored as "1".
		assertEquals("下  一  步", text(update, R.id.save_user_data2));
		click(update, R.id.save_user_data2);
		assertTrue(toast("恭喜您 ，完善信息成功！"));
		assertFalse(AppRunner.logged(ID));
		Activity main = next(update, 1000);
		assertEquals(MainActivity.class, main.getClass());
		Map<String, Object> user = user();
		// Stored codes follow the form's choices: girl gives sex "0", and wheel picks 1, 2 and 3
		// give drink "0", labor "3" and body_analysis "4".
		assertEquals(List.of("李四", "0", "35", "湖北", "武汉", ID, "160", "55", "70", "0", "1", "3", "4", "1"),
				List.of(user.get("user_name"), user.get("sex"), user.get("age_num"), user.get("last_login_province"), user.get("last_login_city"),
						user.get("code_id"), user.get("height"), user.get("weight"), user.get("waistline"), user.get("drink"),
						user.get("allergy"), user.get("labor"), user.get("body_analysis"), user.get("treat_key")));
		// The dashboard names the constitution chosen (code 4).
		assertTrue(until(() -> "气虚质".equals(text(main, R.id.tv_const_type)), 5000));
	}

	@Test
	public void labValuesFromTheServicesGridUnderTreatment() throws Exception {
		// With treat_key 1, both the diet entry and the diet history entry open the lab-value
		// screen instead.
		Activity main = main(call("/user/suppleData", "treat_key", "1"));
		click(main, R.id.iv_add_diet);
		assertEquals(UserUpdateNextActivity.class, next(main, 1000).getClass());
		assertEquals(UserUpdateNextActivity.class, entry(main, R.id.iv_check_diet).getClass());
		click(main, R.id.add);
		Activity more = next(main, 1000);
		item(more, R.id.gv, 0);
		Activity lab = next(more, 1000);
		assertEquals(UserUpdateNextActivity.class, lab.getClass());
		// Lets the lab-value screen finish its load before saving is tried.
		AppRunner.idle(500);
		click(lab, R.id.next_save_info);
		assertTrue(toast("请输入ALT数量！"));
		// Field i gets 40 + i, so ALT (index 0) is 40, HDL-C (index 10) is 50 and the fat-rate
		// field (index 14) is 54.
		for (int i = 0; i < LABS.length; i++) type(lab, LABS[i], String.valueOf(40 + i));
		click(lab, R.id.body_analysis_layout);
		// Wheel item 4 is stored as body_analysis "5".
		pick(4);
		AppRunner.addUnlistedPicture(lab, R.id.user_img_add, R.id.consult_imgs);
		AppRunner.addPicture(lab, R.id.user_img_add, R.id.consult_imgs);
		click(lab, R.id.next_save_info);
		assertTrue(toast("恭喜您，完善信息成功！"));
		assertFalse(AppRunner.logged(phone));
		assertEquals(MainActivity.class, next(lab, 1000).getClass());
		Map<String, Object> user = user();
		// The profile picture is the last upload, so the unlisted picture added first does not
		// become it.
		assertEquals(lastUpload(), user.get("loadimg"));
		assertEquals(List.of("40", "50", "54", "5", "1", "40", "岁", "170"), List.of(user.get("alt"), user.get("hdl_c"), user.get("fat_rate"),
				user.get("body_analysis"), user.get("treat_key"), user.get("age_num"), user.get("age_unit"), user.get("height")));
	}

	/** Opened offline, the lab-value screen has no profile to send the values with: saving says so and the screen stays. */
	@Test
	public void labValuesAreNotSavedWithoutTheProfile() throws Exception {
		Activity main = main(call("/user/suppleData", "treat_key", "1"));
		// Lets the dashboard load while still online, so only the lab-value screen's own load
		// meets the network failure.
		AppRunner.idle(1000);
		AppRunner.network(false);
		// Clears earlier toasts so the check below only sees one raised from here on.
		ShadowToast.reset();
		click(main, R.id.iv_add_diet);
		Activity lab = next(main, 1000);
		assertTrue(toast("联网异常，请检查您的网络设置"));
		// The network is back before saving, so the failure comes from the profile that was never
		// loaded, not from the save request itself.
		AppRunner.network(true);
		for (int id : LABS) type(lab, id, "40");
		click(lab, R.id.body_analysis_layout);
		pick(4);
		ShadowToast.reset();
		click(lab, R.id.next_save_info);
		assertTrue(toast("不好意思，资料完善失败..."));
		assertFalse(lab.isFinishing());
	}

	@Test
	public void editProfileWithPictures() throws Exception {
		Activity main = main(call("/user/suppleData", "last_login_province", "湖北", "last_login_city", "武汉", "code_id", ID,
				"waistline", "80", "drink", "1", "allergy", "0", "labor", "2", "body_analysis", "3"));
		// Switches to the tab that holds the user picture leading to the profile screen.
		click(main, R.id.radio_fgt4);
		click(main, R.id.userImage);
		Activity info = next(main, 1000);
		// The waist value arrives with the profile load, so waiting for it means every field below
		// is filled.
		assertTrue(until(() -> "80".equals(text(info, R.id.yaowei)), 5000));
		assertEquals(List.of("张三", "40岁", "湖北-武汉", "170", "70", "有", "无", "轻体力活动", "阴虚质"),
				List.of(text(info, R.id.userRealNameEdt), text(info, R.id.userAgeEdt), text(info, R.id.area), text(info, R.id.userHightEdt),
						text(info, R.id.weight), text(info, R.id.drink), text(info, R.id.guoming), text(info, R.id.work), text(info, R.id.tizhi)));
		type(info, R.id.userPhoneEdt, "1390000");
		click(info, R.id.titleBar_rightBtn);
		// A 7-digit phone number is refused before anything is sent.
		assertTrue(toast("请输入正确手机号码！"));
		type(info, R.id.userPhoneEdt, phone);
		type(info, R.id.weight, "72");
		type(info, R.id.alt_info, "45");
		click(info, R.id.drink);
		pick(1);
		// A photo taken with the camera is uploaded and shown; opened in the pager, it is removed again.
		click(info, R.id.add_consult_img);
		Activity add = next(info, 1000);
		click(add, R.id.capture_image);
		Intent capture = shadowOf(add).getNextStartedActivity();
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes the photo to the URI it was handed; here the test writes 3 bytes there
		// before reporting success.
		Files.write(new File(photo.getPath()).toPath(), new byte[] { 1, 2, 3 });
		shadowOf(add).receiveResult(capture, Activity.RESULT_OK, new Intent());
		result(add, info);
		assertTrue(toast("图片上传成功！"));
		Map<String, Object> upload = server().records("uploads").get(server().records("uploads").size() - 1);
		// The upload record's size of 3 matches the three bytes written above.
		assertEquals(3, upload.get("size"));
		AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.consult_imgs);
		assertEquals(1, grid.getAdapter().getCount());
		item(info, R.id.consult_imgs, 0);
		Activity pager = next(info, 1000);
		assertEquals("1/1", text(pager, R.id.image_indicator));
		// The pager's right button removes the shown picture, leaving the grid empty after the
		// result comes back.
		click(pager, R.id.titleBar_rightBtn);
		result(pager, info);
		assertEquals(0, grid.getAdapter().getCount());
		AppRunner.addUnlistedPicture(info, R.id.add_consult_img, R.id.consult_imgs);
		AppRunner.addPicture(info, R.id.add_consult_img, R.id.consult_imgs);
		click(info, R.id.titleBar_rightBtn);
		assertTrue(toast("恭喜您，资料修改成功！"));
		assertFalse(AppRunner.logged(ID));
		assertEquals(MainActivity.class, next(info, 1000).getClass());
		assertEquals(lastUpload(), user().get("loadimg"));
		assertEquals(List.of("72", "0", "张三", "45"), List.of(user().get("weight"), user().get("drink"), user().get("user_name"), user().get("alt")));
	}

	@Test
	public void servicesGridOpensItsScreens() throws Exception {
		Activity main = main();
		click(main, R.id.add);
		Activity more = next(main, 1000);
		Class<?>[] screens = { DietActivity.class, SportActivity.class, WeightActivity.class, WendaifuActivity.class, DoctorListActivity.class };
		// Ten cells are tapped: the first five open screens, and the others only toast that they
		// are not ready and start nothing.
		for (int i = 0; i < 10; i++) {
			item(more, R.id.gv, i);
			if (i < screens.length) {
				assertEquals(screens[i], next(more, 1000).getClass());
			} else {
				assertNull(shadowOf(more).getNextStartedActivity());
				assertTrue(toast("待开发中..."));
			}
		}
		click(more, R.id.exit_serve);
		// Leaving the services screen through its exit button returns result code 111 and finishes
		// it.
		assertEquals(111, shadowOf(more).getResultCode());
		assertTrue(more.isFinishing());
	}
}
