package com.zalnetix.liver;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: the server replacement, then the launcher's activity in Robolectric (the app's host here),
 * following each activity the app starts and printing each screen; -Dtap=a,b taps the views showing those texts, one
 * each time a screen starts nothing more. The last screen is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppRunner.server();
		// An unset property gives one empty entry, which the isEmpty check below treats as no
		// taps.
		String[] taps = System.getProperty("tap", "").split(",");
		int tap = 0;
		Activity screen = AppRunner.launch();
		while (true) {
			View decor = screen.getWindow().getDecorView();
			System.out.println("== " + screen.getClass().getName() + "\n   " + AppRunner.texts(decor));
			Activity next = AppRunner.next(screen, 5000);
			// A tap is tried only when the screen started nothing by itself within 5 s. A text
			// that is not found still uses up its entry.
			if (next == null && tap < taps.length && !taps[tap].isEmpty()) {
				View view = AppRunner.find(decor, taps[tap++]);
				if (view != null) {
					System.out.println("   tap: " + taps[tap - 1]);
					view.performClick();
					next = AppRunner.next(screen, 5000);
				}
			}
			// Stops at the first screen that starts nothing, even after its tap.
			if (next == null) break;
			screen = next;
		}
		AppRunner.png(screen, "target/start.png");
		System.out.println("last screen saved as target/start.png");
	}
}
