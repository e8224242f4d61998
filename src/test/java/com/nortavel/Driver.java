/*
 * Helpers that start the main screen as a fresh process would, wait for its background loading by
 * pumping the main looper, and tap list rows by their text. The tests share these helpers and the
 * database path.
 */
package com.nortavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

/** Drives the app under Robolectric as a person would: starts it, waits for it, taps rows. */
final class Driver {

	/**
	 * Taken from the activity's own static path, so the tests delete and check the same file that
	 * the app writes.
	 */
	static final File DATABASE = new File(Eng2kanDictionaryActivity.databasePath);

	private Driver() {
	}

	/**
	 * Launches the main screen as a new process would: with the app's data folder made, as Android
	 * does on install, and without the adapter that an earlier test left in the static field.
	 */
	static ActivityController<Eng2kanDictionaryActivity> start() throws Exception {
		// The app writes under this host folder, which must exist before the first copy.
		new File("/data/data/com.nortavel").mkdirs();
		// The static adapter survives between tests in one JVM; clearing it by reflection lets
		// waitUntilLoaded detect this launch's own load.
		Field listAdapter = Eng2kanDictionaryActivity.class.getDeclaredField("listAdapter");
		listAdapter.setAccessible(true);
		listAdapter.set(null, null);
		return Robolectric.buildActivity(Eng2kanDictionaryActivity.class).setup();
	}

	/** Launches the main screen and waits until the first-launch copy and the loading have ended. */
	static Eng2kanDictionaryActivity dictionary() throws Exception {
		ActivityController<Eng2kanDictionaryActivity> controller = start();
		waitUntilLoaded(controller.get());
		return controller.get();
	}

	/** The app's threads post back to the main looper, which Robolectric runs only when idled. */
	static void waitUntilLoaded(Eng2kanDictionaryActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.mylst);
		// Polls up to 1000 times, 10 ms apart (about ten seconds), and treats a set adapter as the
		// end of loading.
		for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("the dictionary did not finish loading", list.getAdapter() != null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out and taps the row that shows the given text. */
	static void tap(ListView list, String text) {
		// Idling first lets the list lay out its rows; only the laid-out children are searched,
		// and each is assumed to be a TextView.
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView row = (TextView) list.getChildAt(i);
			if (text.equals(row.getText().toString())) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
