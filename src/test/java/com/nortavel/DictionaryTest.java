/*
 * Robolectric tests of the dictionary's main screen: the first-launch copy of the bundled
 * database, prefix search, the meaning dialog, the recent-searches list and a database that will
 * not open. Each test launches through Driver.dictionary(), which clears the static adapter and
 * idles the main looper until the word list has an adapter. The tests then read the outcome from
 * the list's adapter, from the progress dialogs Robolectric recorded, and from text views.
 * shownMessages() also checks that every progress dialog was dismissed, so each message check
 * proves that loading ended.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	@Test
	public void firstLaunchCopiesTheDictionaryThenLaterLaunchesOnlyLoadIt() throws Exception {
		// The database file sits on the host file system and can outlive an earlier test, so it is
		// removed first; the size check below then proves this launch wrote it.
		Driver.DATABASE.delete();
		Eng2kanDictionaryActivity activity = Driver.dictionary();

		assertEquals(Arrays.asList("Configuring Dictionary for the first time", "Loading dictionary.."),
				shownMessages());
		// The copy must match the bundled asset byte for byte in length, so a partial copy fails
		// here.
		assertEquals(new File("src/main/assets/database/E2KDictionary.png").length(),
				Driver.DATABASE.length());
		assertShown(activity, R.id.searchStatusView, "No recent searches");
		assertEquals(View.GONE, activity.findViewById(R.id.recentSearchesHeading).getVisibility());
		assertEquals(Collections.emptyList(), listed(activity));

		// The second launch in the same test finds the first-launch work recorded and adds only
		// the loading message.
		Driver.dictionary();
		assertEquals(Arrays.asList("Configuring Dictionary for the first time", "Loading dictionary..",
				"Loading dictionary.."), shownMessages());
	}

	@Test
	public void aFirstLaunchWhoseCopyFailedCopiesAgainOnTheNextLaunch() throws Exception {
		Driver.DATABASE.delete();
		// A directory nested under the database path makes the copy fail, since a file cannot be
		// written over a non-empty directory.
		File inTheWay = new File(Driver.DATABASE, "in-the-way");
		inTheWay.mkdirs();
		Driver.dictionary();
		// The child must go first, because File.delete removes only empty directories.
		inTheWay.delete();
		Driver.DATABASE.delete();

		// The failed copy was not recorded as done, so this launch shows the configuring message
		// again; the search below proves the retried copy works.
		Eng2kanDictionaryActivity activity = Driver.dictionary();

		assertEquals(Arrays.asList("Configuring Dictionary for the first time", "Loading dictionary..",
				"Configuring Dictionary for the first time", "Loading dictionary.."), shownMessages());
		type(activity, "go");
		assertEquals(Arrays.asList("go", "goat", "gold", "good"), listed(activity));
	}

	@Test
	public void typingAPrefixListsTheWordsThatStartWithIt() throws Exception {
		Eng2kanDictionaryActivity activity = Driver.dictionary();

		type(activity, "go");
		assertEquals(Arrays.asList("go", "goat", "gold", "good"), listed(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.searchStatusView).getVisibility());

		type(activity, "m");
		assertEquals(Arrays.asList("milk", "moon", "mother", "mountain", "Mysore"), listed(activity));

		type(activity, "zebra");
		assertEquals(Collections.emptyList(), listed(activity));
		assertShown(activity, R.id.searchStatusView, "Word not found!!!");
		// Searching must not leave any cursor registered with the activity.
		assertEquals(Collections.emptyList(), shadowOf(activity).getManagedCursors());
	}

	@Test
	public void tappingAWordShowsItsMeaningInTheKannadaFont() throws Exception {
		Eng2kanDictionaryActivity activity = Driver.dictionary();

		lookUp(activity, "gold");

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("gold", shadowOf(dialog).getTitle());
		TextView meaning = dialog.findViewById(R.id.meaningVw);
		assertEquals("ಚಿನ್ನ, ಬಂಗಾರ, ಸ್ವರ್ಣ", meaning.getText().toString());
		// The meaning is drawn in the font bundled at fonts/kannada_font, not in a system font.
		assertEquals("fonts/kannada_font",
				shadowOf(meaning.getTypeface()).getFontDescription().getFamilyName());
		assertEquals("chinna, bangaara, svarna",
				((TextView) dialog.findViewById(R.id.pronounceVw)).getText().toString());

		dialog.findViewById(R.id.dialogbutton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Collections.emptyList(), shadowOf(activity).getManagedCursors());
	}

	@Test
	public void recentSearchesShowNewestFirstAndSurviveARestart() throws Exception {
		ActivityController<Eng2kanDictionaryActivity> controller = Driver.start();
		Driver.waitUntilLoaded(controller.get());
		Eng2kanDictionaryActivity activity = controller.get();

		// Looking up "sun" a second time moves it to the front instead of adding a duplicate,
		// which gives "sun", "moon".
		lookUp(activity, "sun");
		lookUp(activity, "moon");
		lookUp(activity, "sun");
		// Clearing the field empties it, and an empty field shows the recent searches in place of
		// results.
		activity.findViewById(R.id.clearButton1).performClick();

		assertEquals("", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
		assertEquals(Arrays.asList("sun", "moon"), listed(activity));
		assertShown(activity, R.id.recentSearchesHeading, "Recent searches");

		// The whole shutdown sequence runs before the relaunch, so the new activity must read the
		// list back from storage rather than from memory.
		controller.pause().stop().destroy();
		Eng2kanDictionaryActivity restarted = Driver.dictionary();
		assertEquals(Arrays.asList("sun", "moon"), listed(restarted));
		assertShown(restarted, R.id.recentSearchesHeading, "Recent searches");
	}

	@Test
	public void recentSearchesKeepOnlyTheThirtyNewest() throws Exception {
		Eng2kanDictionaryActivity activity = Driver.dictionary();
		List<String> words = new ArrayList<String>();
		// Typing each letter in turn collects every dictionary word in list order; this assumes
		// the bundled dictionary holds at least 31 words.
		for (char letter = 'a'; letter <= 'z'; letter++) {
			type(activity, String.valueOf(letter));
			words.addAll(listed(activity));
		}
		// 31 words are one more than the list keeps, so the first one looked up must drop out.
		words = words.subList(0, 31);

		for (String word : words) {
			lookUp(activity, word);
		}
		type(activity, "");

		// Indices 1 to 30 reversed give the expected order: the last word looked up comes first
		// and words[0] is gone.
		List<String> newestFirst = new ArrayList<String>(words.subList(1, 31));
		Collections.reverse(newestFirst);
		assertEquals(newestFirst, listed(activity));
	}

	@Test
	public void aDictionaryThatCannotBeOpenedIsReportedAndLoadingStillEnds() throws Exception {
		// Marking the install as done while the file is missing skips the copy, so opening the
		// database fails.
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("Eng2kanDictionaryActivity", Context.MODE_PRIVATE)
				.edit().putBoolean("Installed4", true).commit();
		Driver.DATABASE.delete();
		// A saved recent search gives the list a row to tap even though the database never opened.
		FileOutputStream recent = RuntimeEnvironment.getApplication()
				.openFileOutput("myDcnRecentSearches", Context.MODE_PRIVATE);
		recent.write("sun\n".getBytes());
		recent.close();

		Eng2kanDictionaryActivity activity = Driver.dictionary();

		assertEquals("Unable to open dictionary database. Please restart the application",
				ShadowToast.getTextOfLatestToast());
		// Only the loading message appears, and shownMessages() checks it was dismissed, so
		// loading ends even on failure.
		assertEquals(Arrays.asList("Loading dictionary.."), shownMessages());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Neither a look-up nor a search may crash; each reports the failure again.
		ShadowToast.reset();
		Driver.tap((ListView) activity.findViewById(R.id.mylst), "sun");
		type(activity, "go");
		Driver.idle();
		// The tapped look-up and the search each add one toast; idling runs any work they posted.
		assertEquals(2, ShadowToast.shownToastCount());
		assertShown(activity, R.id.searchStatusView, "Word not found!!!");
		assertEquals(Arrays.asList("Loading dictionary.."), shownMessages());
	}

	@Test
	public void rotatingWhileLoadingKeepsTheActivityAndBackFinishesIt() throws Exception {
		// The test starts without waiting, so the rotation arrives while the dictionary is still
		// loading.
		ActivityController<Eng2kanDictionaryActivity> controller = Driver.start();
		Eng2kanDictionaryActivity activity = controller.get();

		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);

		// The same instance after the configuration change shows that the activity handled the
		// change itself rather than being recreated.
		assertSame(activity, controller.get());
		Driver.waitUntilLoaded(activity);
		assertShown(activity, R.id.searchStatusView, "No recent searches");

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Setting the text fires the field's listeners; most tests read the list right after without
	 * idling.
	 */
	private static void type(Eng2kanDictionaryActivity activity, String text) {
		((EditText) activity.findViewById(R.id.editText1)).setText(text);
	}

	/** Types the word, taps it in the list, and closes its meaning with OK. */
	private static void lookUp(Eng2kanDictionaryActivity activity, String word) {
		type(activity, word);
		Driver.tap((ListView) activity.findViewById(R.id.mylst), word);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogbutton).performClick();
	}

	/**
	 * Reads the adapter's items rather than the drawn rows, so words scrolled out of view are
	 * counted too.
	 */
	private static List<String> listed(Eng2kanDictionaryActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.mylst)).getAdapter();
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add((String) adapter.getItem(i));
		}
		return words;
	}

	/**
	 * Every dialog shown since the test began is cast to ProgressDialog, so this may only be
	 * called while no other kind of dialog has appeared.
	 */
	private static List<String> shownMessages() {
		List<String> messages = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			messages.add(shadowOf((ProgressDialog) dialog).getMessage().toString());
			assertFalse(dialog.isShowing());
		}
		return messages;
	}

	private static void assertShown(Eng2kanDictionaryActivity activity, int id, String text) {
		TextView view = activity.findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(text, view.getText().toString());
	}
}
