package com.zalnetix.liver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import com.zalnetix.liver.activity.app.GuideActivity;
import com.zalnetix.liver.constans.API;
import com.zalnetix.liver.utils.MD5Util;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liverserver.LiverServer;

/** Does the host's part for the start command and the tests: the server replacement, the launcher, the looper. */
public class AppRunner {
	/**
	 * One instance per JVM, shared by every test that runs in it together with its records.
	 */
	private static LiverServer server;

	/** Starts the server replacement once on a free port and points the JVM's HTTP proxy at it. */
	public static LiverServer server() {
		// Only the first call starts it. Later tests reuse the same server and whatever earlier
		// tests stored.
		if (server == null) {
			server = LiverServer.start(0);
			// Connections that follow the JVM's proxy properties reach the server replacement,
			// whatever host they name.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Builds the activity that the launcher intent names, as the launcher would, in a fresh process's state. */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric keeps static fields between tests, where a device starts a new process.
		Field field = LiverApplication.class.getDeclaredField("application");
		field.setAccessible(true);
		field.set(null, app);
		LiverApplication.clearCacheData();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	public static Activity start(Intent intent) throws Exception {
		// Explicit intents only. getComponent must not be null here.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create through resume and makes the activity visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets the main looper and the request threads run for up to the given time of the app's clock. */
	public static void idle(long millis) {
		// Each step sleeps 20 ms of real time for the request threads, then moves the looper clock
		// 100 ms. A call with 1000 makes 10 steps, about 200 ms of real time.
		for (long t = 0; t < millis; t += 100) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends idling early without failing.
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The next activity that the given one (or the application) started, built and shown; null when none is started within the time. */
	public static Activity next(Activity from, long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			// A start made through the application context is recorded on the application, not on
			// the activity.
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// An intent without a component is taken off the queue and skipped.
			if (intent != null && intent.getComponent() != null) return start(intent);
			idle(100);
		}
		return null;
	}

	/** Idles until the condition holds or the time of the app's clock runs out; returns the condition's last value. */
	public static boolean until(BooleanSupplier condition, long millis) {
		// The condition is checked before each step, so millis 0 still checks once.
		for (long t = 0; t < millis && !condition.getAsBoolean(); t += 100) idle(100);
		return condition.getAsBoolean();
	}

	/** Idles until a toast with this text shows. */
	public static boolean toast(String text) {
		// Only the latest toast is compared, so a later toast hides an earlier match.
		return until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Takes the network away (the proxy points at a closed port) or gives it back. */
	public static void network(boolean on) throws Exception {
		int port = server().port();
		// The port is taken and released at once, so proxied requests to it are most likely
		// refused.
		if (!on) try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		// Only the port changes. The host stays as server() set it, and server() ran on the first
		// line.
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Whether the app has written this text (a name, an ID number) to the system log. */
	public static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.msg).contains(text));
	}

	/**
	 * Sets the text directly. No key events are sent.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The user leaves a screen with back: it finishes, and the system pauses, stops and destroys it. */
	public static void leave(Activity activity) {
		// Back finishes the activity. The lifecycle calls after it are made here by hand.
		activity.onBackPressed();
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		host.callActivityOnPause(activity);
		host.callActivityOnStop(activity);
		host.callActivityOnDestroy(activity);
	}

	/** Posts a form to the server replacement as the app does, for a test's own setup; returns the answer. */
	public static String post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// fields alternate name and value. An odd count throws on the last name. Only values are
		// URL-encoded.
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		// The explicit proxy lets a test's setup reach the server even while network(false) has
		// redirected the properties.
		HttpURLConnection connection = (HttpURLConnection) new URL(API.getMainName() + path).openConnection(
				new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server().port())));
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// An answer of 400 or above makes getInputStream throw.
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** A registered account with a completed profile on the server replacement; returns the phone. */
	public static String account(String password) throws Exception {
		// 139 followed by 10000000..99999998 gives an 11-digit phone. A repeat across tests is
		// unlikely but possible.
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		regist(phone, password);
		String id = String.valueOf(user(phone).get("id"));
		// A completed profile lets login reach the main screen. A profile-less account is sent to
		// UserUpdateActivity instead, as AccountTest shows.
		post("/user/suppleData", "userid", id, "user_name", "张三", "sex", "1", "age_num", "40", "age_unit", "岁",
				"height", "170", "weight", "70", "treat_key", "0");
		return phone;
	}

	/** Registers an account without a profile, with the code the SMS stand-in sends to the phone. */
	public static void regist(String phone, String password) throws Exception {
		post("/user/getPhoneCode", "phone", phone, "type", "1", "user_type", "1");
		List<Map<String, Object>> sms = server().records("sms");
		// The password goes as its MD5, as the app sends it. The newest SMS record is assumed to
		// be this phone's.
		post("/user/regist", "phone", phone, "password", MD5Util.getMD5String(password), "code",
				(String) sms.get(sms.size() - 1).get("code"));
	}

	/** The account stored on the server replacement for this phone. */
	public static Map<String, Object> user(String phone) {
		// Throws NoSuchElementException when no account has this phone.
		return server().records("users").stream().filter(u -> phone.equals(u.get("phone"))).findFirst().get();
	}

	/** The login screen from the app's start (launcher, then the guide on a first start). */
	public static Activity loginScreen() throws Exception {
		server();
		// The guide appears only on a first start, so the screen after launch is either it or the
		// login screen.
		Activity screen = next(launch(), 5000);
		if (screen instanceof GuideActivity) {
			click(screen, R.id.guide_start);
			screen = next(screen, 1000);
		}
		return screen;
	}

	/** From the app's start logs in and returns the screen that follows. */
	public static Activity login(String phone, String password) throws Exception {
		Activity login = loginScreen();
		type(login, R.id.loginUserName, phone);
		type(login, R.id.loginPassword, password);
		click(login, R.id.login);
		return next(login, 10000);
	}

	/** The texts of the visible TextViews (buttons and edits included) of the screen, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A hidden view's whole subtree is skipped, INVISIBLE as well as GONE.
		if (view.getVisibility() != View.VISIBLE) return out;
		if (view instanceof TextView) {
			CharSequence s = ((TextView) view).getText();
			if (s != null && s.length() > 0) out.add(s.toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
		}
		return out;
	}

	/** The first visible view showing exactly this text. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		// Depth-first, so the first match in layout order wins.
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Picks a picture from the gallery through the screen's add button (the picker answers with its Uri). */
	public static void addPicture(Activity host, int button, int grid) throws Exception {
		int before = pictures(host, grid);
		File file = File.createTempFile("case", ".jpg");
		// The content is three arbitrary bytes. Only the file's Uri reaches the screen.
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		pick(host, button, Uri.fromFile(file));
		assertTrue(until(() -> pictures(host, grid) == before + 1, 5000));
	}

	/** Picks a gallery picture that the media store lists without a file (a cloud album's): the screen adds nothing. */
	public static void addUnlistedPicture(Activity host, int button, int grid) throws Exception {
		int before = pictures(host, grid);
		Uri uri = Uri.parse("content://media/external/images/media/1");
		// Every column name maps to 0 and reads null, so the media store lists the picture without
		// a path.
		shadowOf(host.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndexOrThrow(String column) { return 0; }
			@Override public String getString(int column) { return null; }
			@Override public void close() {}
		});
		pick(host, button, uri);
		assertEquals(before, pictures(host, grid));
	}

	private static void pick(Activity host, int button, Uri uri) throws Exception {
		click(host, button);
		// The add button opens a picker screen. Its pick_image starts the gallery for a result,
		// which is answered here with RESULT_OK and the Uri.
		Activity picker = next(host, 500);
		click(picker, R.id.pick_image);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		result(picker, host);
	}

	/** A screen started for a result has finished: its result reaches the screen that started it. */
	public static void result(Activity from, Activity to) {
		// receiveResult finds the request by from's intent, so to must have started from for a
		// result. Code and data are whatever from passed to setResult.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The pictures the screen's grid shows. */
	public static int pictures(Activity a, int grid) {
		return ((GridView) a.findViewById(grid)).getAdapter().getCount();
	}

	/** Draws the activity's window as a phone screen of 720x1280 into a PNG file. */
	public static void png(Activity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Exactly 720x1280 px, whatever the default display is. Real pixels need native graphics,
		// as AppStart turns on.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
