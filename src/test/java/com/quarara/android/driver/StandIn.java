package com.quarara.android.driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.quarara.android.driver.fastdeal.Constant;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/**
 * Test support: starts the stand-in server once, with the sample data of stubs/server/data, and points the app's
 * server settings at it before any app class reads them; waits for the app's background work on the main looper.
 * Call start() first in every test, before the app's classes are touched.
 */
public final class StandIn {
	/**
	 * Static, so every test class in the same JVM reuses one server, and cases added by earlier
	 * tests stay loaded.
	 */
	private static StandInServer server;

	public static synchronized StandInServer start() throws IOException {
		if (server == null) {
			server = new StandInServer().start();
			server.load(new File("stubs/server/data"));
			// Only the first call rewrites the addresses, so a test that swaps Constant.IP must
			// put it back itself.
			Constant.IP = "127.0.0.1:" + server.port() + "/fscxy/";
			Constant.JJ_IP = "127.0.0.1:" + server.port();
		}
		// Kept outside the once-only block so the grant is made on every call, for whichever
		// application the current test is running.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return server;
	}

	/** Runs the main looper until done holds, or fails after 20 seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs whatever background threads have posted so far, before the condition is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
