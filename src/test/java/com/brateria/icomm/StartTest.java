/*
 * Checks the first-start path against the stub server, which starts once for the class. On the
 * first launch the launcher opens three help pages, and their next button leads to login, which
 * records the version name. A second launch shares that stored state and skips the help pages.
 */
package com.brateria.icomm;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.mer.login.activity.ICommLoginActivity;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.szs.launch.activity.ICommLaunchActivity;
import com.brateria.icomm.szs.launch.activity.ICommNoviceHelpActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.brateria.icomm.AppTestSupport.nextStartedActivity;
import static com.brateria.icomm.AppTestSupport.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() {
		AppTestSupport.server();
	}

	@Test
	public void firstStartShowsHelpPagesThenLoginAndTheNextStartGoesStraightToLogin() {
		ICommLaunchActivity launch = Robolectric.buildActivity(ICommLaunchActivity.class).setup().get();
		Intent helpIntent = nextStartedActivity(ICommNoviceHelpActivity.class);
		ICommNoviceHelpActivity help = show(ICommNoviceHelpActivity.class, helpIntent);
		assertEquals(3, ((ViewPager) help.findViewById(R.id.viewpage)).getAdapter().getCount());

		help.findViewById(R.id.novice_next_btn).performClick();
		assertTrue(help.isFinishing());
		// Robolectric does not hand a finished activity's result back to its caller. The help
		// screen's result code and data are therefore passed to the launcher here, and only after
		// that does the launcher start login.
		shadowOf(launch).receiveResult(helpIntent, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
		show(ICommLoginActivity.class, nextStartedActivity(ICommLoginActivity.class));
		// The help pages store this name, and this stored name is what the second launch finds.
		assertEquals("1.0.0", PrefsHelper.getGndhVersionName(RuntimeEnvironment.getApplication()));

		Robolectric.buildActivity(ICommLaunchActivity.class).setup();
		// One second of looper time lets the launcher's delayed work start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		nextStartedActivity(ICommLoginActivity.class);
	}
}
