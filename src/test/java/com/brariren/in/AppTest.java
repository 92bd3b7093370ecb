package com.brariren.in;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pharmacy.PharmacyServer;

/**
 * Runs the app in Robolectric against the backend stand-in, reached through the JVM's proxy
 * setting, with the screens' background tasks run when a test settles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static PharmacyServer server;
	final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startStandIn() throws IOException {
		if (server == null) {
			server = PharmacyServer.start(0, Paths.get("stubs/medicines.csv"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs queued background work and the main looper until neither has anything left. */
	void settle() {
		do {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.hasQueuedTasks());
	}

	void tap(View view) {
		view.performClick();
		settle();
	}

	void tap(Activity screen, int id) {
		tap(screen.findViewById(id));
	}

	/** Creates and shows the screen that the last tap on from started, as the system would. */
	<T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T started = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return started;
	}

	<T extends Activity> T launch(Class<T> screen) {
		T started = Robolectric.buildActivity(screen).setup().get();
		settle();
		return started;
	}
}
