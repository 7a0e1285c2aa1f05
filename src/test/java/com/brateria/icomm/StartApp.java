/*
 * Drives one launch under Robolectric and follows it to the first activity the launcher opens,
 * printing where each screenshot was written. AppTestSupport supplies the server, the screen
 * builder and the capture. NATIVE graphics lets those captures draw real pixels.
 */
package com.brateria.icomm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brateria.icomm.szs.launch.activity.ICommLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): starts the stub server, runs the launcher under Robolectric until the
 * first screen that waits for the user, and saves each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The port comes from the icomm.port system property and is 18300 when that property is
		// unset.
		AppTestSupport.server(Integer.getInteger("icomm.port", 18300));
		Activity launch = Robolectric.buildActivity(ICommLaunchActivity.class).setup().get();
		System.out.println("screen: " + AppTestSupport.screenshot(launch, "ICommLaunchActivity"));
		Intent next = null;
		// At most 500 rounds of 20 ms of looper time, about 10 s in all. The real sleep lets other
		// threads progress between rounds.
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// If nothing was started, only the launch screen has been saved.
		if (next == null) {
			return;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity screen = AppTestSupport.show(type, next);
		System.out.println("screen: " + AppTestSupport.screenshot(screen, type.getSimpleName()));
	}

	private static org.robolectric.shadows.ShadowLooper shadowOf(Looper looper) {
		return org.robolectric.Shadows.shadowOf(looper);
	}
}
