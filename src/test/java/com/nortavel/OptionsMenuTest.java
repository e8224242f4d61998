/*
 * Tests of the options dialog reached from the main screen's options button. Each test starts a
 * loaded dictionary, opens the options with a simulated touch, taps an entry by its text, and
 * checks the result. A result may be a started activity, a toast, or a further dialog and its
 * text. choose() returns the options dialog itself, so a test can also check whether picking an
 * entry closed it.
 */
package com.nortavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	private Eng2kanDictionaryActivity activity;

	@Before
	public void startTheDictionary() throws Exception {
		activity = Driver.dictionary();
	}

	@Test
	public void touchingTheOptionsButtonOpensTheOptions() {
		Dialog options = openOptions();

		assertTrue(options.isShowing());
		assertEquals("Options", shadowOf(options).getTitle());
		// The entries are read from the adapter, so their order is fixed as well as their texts.
		ListAdapter rows = ((ListView) options.findViewById(R.id.optionsList)).getAdapter();
		List<Object> texts = new ArrayList<Object>();
		for (int i = 0; i < rows.getCount(); i++) {
			texts.add(rows.getItem(i));
		}
		assertEquals(Arrays.asList("Share our app", "Quick test", "Credits", "About"), texts);
	}

	@Test
	public void shareOffersTheShareTextToOtherApps() {
		Dialog options = choose("Share our app");

		// Sharing goes through a chooser whose inner intent carries the plain-text message.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("English to Kannada Dictionary"));
		// Picking an entry closes the options dialog.
		assertFalse(options.isShowing());
	}

	@Test
	public void quickTestShowsItsIntroUntilTheIntroIsDisabled() {
		choose("Quick test");
		Dialog intro = ShadowDialog.getLatestDialog();
		assertEquals("Quick Test", shadowOf(intro).getTitle());

		((CheckBox) intro.findViewById(R.id.checkBox)).setChecked(true);
		intro.findViewById(R.id.introOk).performClick();
		assertFalse(intro.isShowing());
		assertEquals(QuickTestActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		choose("Quick test");
		assertEquals("This intro is disabled", ShadowToast.getTextOfLatestToast());
		// A null result means nothing was started after the first QuickTestActivity, which the
		// earlier call already consumed.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void creditsShowsTheCreditsUntilOk() {
		choose("Credits");
		Dialog credits = ShadowDialog.getLatestDialog();

		assertEquals("Credits", shadowOf(credits).getTitle());
		assertTrue(((TextView) credits.findViewById(R.id.creditsText)).getText().toString()
				.startsWith("1. Alex from Sampletown"));
		credits.findViewById(R.id.creditsOk).performClick();
		assertFalse(credits.isShowing());
	}

	@Test
	public void aboutLinksTheDictionaryItDrawsOn() {
		choose("About");
		Dialog about = ShadowDialog.getLatestDialog();

		assertEquals("About Dictionary", shadowOf(about).getTitle());
		Spanned text = (Spanned) ((TextView) about.findViewById(R.id.aboutText)).getText();
		assertEquals(activity.getString(R.string.about_str), text.toString());
		// The span lookups start at the phrase's first character; the italic span must also end
		// exactly where the phrase ends.
		int start = text.toString().indexOf("Kannada Kasturi Dictionary");
		StyleSpan[] italic = text.getSpans(start, start + 1, StyleSpan.class);
		assertEquals(Typeface.ITALIC, italic[0].getStyle());
		assertEquals(start + "Kannada Kasturi Dictionary".length(), text.getSpanEnd(italic[0]));
		URLSpan[] link = text.getSpans(start, start + 1, URLSpan.class);
		assertEquals("http://www.kannadakasturi.com", link[0].getURL());

		about.findViewById(R.id.aboutButton).performClick();
		assertFalse(about.isShowing());
	}

	private Dialog openOptions() {
		View button = activity.findViewById(R.id.optVw);
		// The button is driven by raw touch events, a press at (10, 10) and its release 10 ms
		// later, rather than by performClick.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the options and taps the entry; returns the options dialog. */
	private Dialog choose(String entry) {
		Dialog options = openOptions();
		Driver.tap((ListView) options.findViewById(R.id.optionsList), entry);
		return options;
	}
}
