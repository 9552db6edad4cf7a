/*
 * Unit tests of the two text conversions. flip maps each character, ignoring case, and reverses
 * the line; toLookalike maps each character but keeps the order. Characters at or above 128 become
 * decimal entities.
 */
package com.renvevo.text;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TextConversionTest {

	@Test
	public void flipMapsEachCharacterIgnoringCaseAndReversesTheLine() {
		// "b(d" is mapped character by character and reversed, so 'd' comes first as 'p'.
		assertEquals("p)q", UpsideDownText.flip("b(d"));
		assertEquals(UpsideDownText.flip("hello"), UpsideDownText.flip("HeLLo"));
		assertEquals("zx so", UpsideDownText.flip("os xz"));
	}

	@Test
	public void flipKeepsTheEntityOfACharacterAtOrAbove128ReadableAfterReversal() {
		// U+00E9 is 233, so it becomes "&#233;" and is not mirrored. U+007F, at 127, is left as it
		// is.
		assertEquals("&#233;\u0250", UpsideDownText.flip("a\u00E9"));
		assertEquals("\u007F", UpsideDownText.flip("\u007F"));
	}

	@Test
	public void lookalikeMapsEachCharacterIgnoringCaseAndKeepsTheOrder() {
		assertEquals("\u03B1\u0432c", LookalikeText.toLookalike("ABc"));
		// Characters without a mapping, such as digits and punctuation, pass through unchanged.
		assertEquals("sxz 1!", LookalikeText.toLookalike("sxz 1!"));
		assertEquals("\u03B1&#233;", LookalikeText.toLookalike("a\u00E9"));
	}
}
