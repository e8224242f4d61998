package com.nortavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the dictionary as the launcher does, and waits as a person would until it has loaded. */
final class Launch {

	static final File DATABASE = new File(Eng2kanDictionaryActivity.databasePath);

	private Launch() {
	}

	/**
	 * Makes the app's data folder, as Android does on install, and forgets the adapter that a
	 * start in an earlier test left in the static field, as a new process would.
	 */
	static void newProcess() throws Exception {
		new File("/data/data/com.nortavel").mkdirs();
		Field listAdapter = Eng2kanDictionaryActivity.class.getDeclaredField("listAdapter");
		listAdapter.setAccessible(true);
		listAdapter.set(null, null);
	}

	/** Launches the main screen and waits until the first-launch copy and the loading have ended. */
	static ActivityController<Eng2kanDictionaryActivity> dictionary() throws Exception {
		newProcess();
		ActivityController<Eng2kanDictionaryActivity> controller =
				Robolectric.buildActivity(Eng2kanDictionaryActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.mylst);
		waitFor(() -> list.getAdapter() != null);
		return controller;
	}

	/** The app's threads post back to the main looper, which Robolectric runs only when idled. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the app's threads did not finish", done.getAsBoolean());
	}
}
