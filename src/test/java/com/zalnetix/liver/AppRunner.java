package com.zalnetix.liver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import liverserver.LiverServer;

/** Does the host's part for the start command and the tests: the server replacement, the launcher, the looper. */
public class AppRunner {
	private static LiverServer server;

	/** Starts the server replacement once on a free port and points the JVM's HTTP proxy at it. */
	public static LiverServer server() {
		if (server == null) {
			server = LiverServer.start(0);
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
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Lets the main looper and the request threads run for up to the given time of the app's clock. */
	public static void idle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The next activity that the given one (or the application) started, built and shown; null when none is started within the time. */
	public static Activity next(Activity from, long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) return start(intent);
			idle(100);
		}
		return null;
	}

	/** The texts of the visible TextViews (buttons and edits included) of the screen, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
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

	/** Draws the activity's window as a phone screen of 720x1280 into a PNG file. */
	public static void png(Activity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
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
