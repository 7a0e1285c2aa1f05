/*
 * Checks that an exception handed to the default uncaught handler is reported to the stub server
 * once the application starts again. It does this by polling the server log for a crash report
 * line holding the exception message.
 */
package com.brateria.icomm;

import com.brateria.icomm.common.application.ICommApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.MerchantServer;

import static com.brateria.icomm.AppTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	private static MerchantServer server;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
		server.reset();
	}

	@Test
	public void aCrashIsSentToTheServerOnTheNextStart() {
		// Calls the installed handler directly instead of throwing, so the test thread lives on;
		// onCreate then plays the next start.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("crash under test"));

		((ICommApplication) RuntimeEnvironment.getApplication()).onCreate();
		waitFor("the crash report", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String line : server.log()) {
					if (line.startsWith("crash report: ") && line.contains("crash under test")) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
