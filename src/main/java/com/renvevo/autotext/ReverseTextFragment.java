/*
 * Supplies ReverseFragment's convert step. Each call maps the given text through
 * LookalikeText.toLookalike, which keeps the character order.
 */
package com.renvevo.autotext;

import com.renvevo.text.LookalikeText;

/**
 * The "Text Inverter" page with look-alike letters in place of the upside-down text.
 */
public class ReverseTextFragment extends ReverseFragment {

	@Override
	String convert(String text) {
		return LookalikeText.toLookalike(text);
	}
}
