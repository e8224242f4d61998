/*
 * Tests of the quick-test screen, run against a generated dictionary that start() writes at the
 * app's database path. Each row's columns carry its id, so a test can tell from any shown text
 * which row it came from and what the correct answer is. The tests tap options and check the text
 * colours. They skip questions and check that a fresh, uncoloured set appears, and check how long
 * meanings are shortened. One test starts with no database file and checks the error toast.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.IntFunction;

/**
 * The quick test draws row ids sized for a full dictionary, so these tests build one at the
 * database path in which every row id that can be drawn exists.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTestActivityTest {

	/**
	 * The text colour a wrong option is expected to take once it is tapped.
	 */
	private static final int RED = Color.argb(255, 223, 1, 58);

	private QuickTestActivity activity;

	@Test
	public void tappingTheAnswerMarksItGreenAndAnotherOptionRed() {
		// Rows hold "word<id>", "ಪದ<id>" and "pada<id>", so the id in the question names the right
		// option.
		start(id -> new String[] {"word" + id, "ಪದ" + id, "pada" + id});

		String question = text(activity.findViewById(R.id.questionText));
		assertTrue(question, question.matches("\"word\\d+\" means :"));
		// Dropping every non-digit from "\"word42\" means :" leaves "42", so the answer is
		// "pada42".
		String answer = "pada" + question.replaceAll("\\D", "");
		ListView options = activity.findViewById(R.id.testOptions);
		Driver.idle();
		assertEquals(4, options.getChildCount());

		int right = -1;
		int wrong = -1;
		for (int i = 0; i < 4; i++) {
			// The engEntry view shows the third column; right is the one matching row and wrong is
			// the last row that does not match.
			if (answer.equals(text(options.getChildAt(i).findViewById(R.id.engEntry)))) {
				right = i;
			} else {
				wrong = i;
			}
		}
		tap(options, right);
		tap(options, wrong);
		((BaseAdapter) options.getAdapter()).notifyDataSetChanged();
		Driver.idle();

		assertEquals(Color.GREEN, colour(options, right));
		assertEquals(RED, colour(options, wrong));
	}

	@Test
	public void skipDrawsANewQuestionWithWhiteRows() {
		start(id -> new String[] {"word" + id, "ಪದ" + id, "pada" + id});
		ListView options = activity.findViewById(R.id.testOptions);
		Driver.idle();
		String first = text(options.getChildAt(0).findViewById(R.id.engEntry));
		tap(options, 0);

		activity.findViewById(R.id.skipQuestion).performClick();
		Driver.idle();

		assertTrue(text(activity.findViewById(R.id.questionText)).matches("\"word\\d+\" means :"));
		// A different first option shows that skipping drew a new question rather than redrawing
		// the old one.
		assertNotEquals(first, text(options.getChildAt(0).findViewById(R.id.engEntry)));
		// Skipping also clears the marks left by the earlier tap, so every row is white again.
		for (int i = 0; i < options.getChildCount(); i++) {
			assertEquals(Color.WHITE, colour(options, i));
		}
		assertEquals(Collections.emptyList(), shadowOf(activity).getManagedCursors());
	}

	@Test
	public void skipReportsADictionaryThatCannotBeOpened() {
		Driver.DATABASE.delete();
		activity = Robolectric.buildActivity(QuickTestActivity.class).setup().get();
		// Any earlier toasts are dropped, so the check below sees only the toast from skipping.
		ShadowToast.reset();

		activity.findViewById(R.id.skipQuestion).performClick();
		Driver.idle();

		assertEquals("Unable to open dictionary database. Please restart the application",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsAreCutAtTheFourthCommaOfTheKannadaMeaning() {
		// Row ids fall in three groups: both columns long, the Kannada one short, the Latin one short.
		start(id -> id % 3 == 0 ? new String[] {"word" + id, id + "ಕ,ಖ,ಗ,ಘ,ಙ", id + "a,b,c,d,e"}
				: id % 3 == 1 ? new String[] {"word" + id, id + "ಕ,ಖ,ಗ", id + "a,b,c,d,e"}
				: new String[] {"word" + id, id + "ಕ,ಖ,ಗ,ಘ,ಙ", id + "a,b"});
		ListView options = activity.findViewById(R.id.testOptions);
		Set<Integer> groupsSeen = new HashSet<Integer>();

		// Questions are drawn at random, so the loop skips up to 50 times until rows from all
		// three groups have been seen.
		for (int question = 0; question < 50 && groupsSeen.size() < 3; question++) {
			Driver.idle();
			for (int i = 0; i < options.getChildCount(); i++) {
				String latin = text(options.getChildAt(i).findViewById(R.id.engEntry));
				String kannada = text(options.getChildAt(i).findViewById(R.id.kanEntry));
				// Removing everything from the first non-digit onward leaves the id: "3a,b,c,d"
				// gives 3.
				int id = Integer.parseInt(latin.replaceAll("\\D.*", ""));
				// Both shown texts keep only what comes before the fourth comma: "3ಕ,ಖ,ಗ,ಘ,ಙ"
				// becomes "3ಕ,ಖ,ಗ,ಘ", while a value with fewer commas, such as "4ಕ,ಖ,ಗ", is shown
				// whole.
				String[] expected = id % 3 == 0 ? new String[] {id + "ಕ,ಖ,ಗ,ಘ", id + "a,b,c,d"}
						: id % 3 == 1 ? new String[] {id + "ಕ,ಖ,ಗ", id + "a,b,c,d,e"}
						: new String[] {id + "ಕ,ಖ,ಗ,ಘ", id + "a,b"};
				assertEquals(expected[0], kannada);
				assertEquals(expected[1], latin);
				groupsSeen.add(id % 3);
			}
			activity.findViewById(R.id.skipQuestion).performClick();
		}
		assertEquals(3, groupsSeen.size());
	}

	/** Builds a dictionary with every row id from 0 to 14999 and starts the quick test on it. */
	private void start(IntFunction<String[]> row) {
		// The folder must exist before openOrCreateDatabase can create the file, and any earlier
		// file is removed so the table is created afresh.
		new File(QuickTestActivity.databaseFolder).mkdirs();
		Driver.DATABASE.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Driver.DATABASE, null);
		db.execSQL("CREATE TABLE dictionary(_id INTEGER PRIMARY KEY, word TEXT, meaning TEXT, "
				+ "pronounce TEXT)");
		SQLiteStatement insert = db.compileStatement("INSERT INTO dictionary VALUES (?, ?, ?, ?)");
		// The 15000 inserts go in as one transaction, committed only after
		// setTransactionSuccessful.
		db.beginTransaction();
		for (int id = 0; id < 15000; id++) {
			insert.bindLong(1, id);
			String[] values = row.apply(id);
			for (int column = 0; column < 3; column++) {
				// Parameter 1 is _id, so the three values go to parameters 2 to 4.
				insert.bindString(column + 2, values[column]);
			}
			insert.executeInsert();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		// The activity starts only after the database is closed, so it reads the complete table.
		activity = Robolectric.buildActivity(QuickTestActivity.class).setup().get();
	}

	private static void tap(ListView options, int position) {
		// The position is also passed as the item id.
		options.performItemClick(options.getChildAt(position), position, position);
	}

	/**
	 * Both texts of a row must have the same colour; that shared colour is returned.
	 */
	private static int colour(ListView options, int position) {
		int kannada = ((TextView) options.getChildAt(position).findViewById(R.id.kanEntry)).getCurrentTextColor();
		assertEquals(kannada,
				((TextView) options.getChildAt(position).findViewById(R.id.engEntry)).getCurrentTextColor());
		return kannada;
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
