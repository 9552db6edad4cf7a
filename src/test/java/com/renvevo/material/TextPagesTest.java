/*
 * Checks the two text pages at drawer positions 5 and 6. Typing "Hello World" must show the
 * converted text. The copier_new popup must copy it with a "Text Copied" toast or share it, and
 * cleans must empty the input.
 */
package com.renvevo.material;

import android.content.Intent;
import android.view.View;

import com.renvevo.autotext.bbm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextPagesTest {

	@Test
	public void textInverterShowsCopiesSharesAndClears() {
		checkPage(5, "pl\u0279o\u028D oll\u01DD\u0265");
	}

	@Test
	public void uniqueTextShowsCopiesSharesAndClears() {
		checkPage(6, "\u043D\u03B5\u2113\u2113\u03CC \u03C9\u03CC\u044F\u2113\u0111");
	}

	private static void checkPage(int position, String expected) {
		MainActivity activity = Screen.start().get();
		Screen.pick(activity, position);
		// The conversion follows the input field directly, so txt_dua is read right after typing,
		// with no button press.
		Screen.type(activity, R.id.txt_satu, "Hello World");
		assertEquals(expected, Screen.text(activity.findViewById(R.id.txt_dua)));

		Screen.click(activity.findViewById(R.id.container), R.id.copier_new);
		Screen.click(Screen.popup(), R.id.to_copy);
		assertEquals(expected, Screen.clipboard(activity));
		assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

		// Each action needs copier_new tapped again to open a fresh popup before the next button
		// is clicked.
		Screen.click(activity.findViewById(R.id.container), R.id.copier_new);
		Screen.click(Screen.popup(), R.id.to_share);
		Intent shared = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals(expected, shared.getStringExtra(Intent.EXTRA_TEXT));

		Screen.click(activity.findViewById(R.id.container), R.id.cleans);
		assertEquals("", Screen.text(activity.findViewById(R.id.txt_satu)));
	}
}
