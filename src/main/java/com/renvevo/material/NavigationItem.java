/*
 * Immutable text and icon for one drawer row. NavigationAdapter shows the text and places the
 * drawable at the row's start side.
 */
package com.renvevo.material;

import android.graphics.drawable.Drawable;

/**
 * The text and icon of one drawer entry.
 */
public class NavigationItem {
	private final String text;
	private final Drawable drawable;

	public NavigationItem(String text, Drawable drawable) {
		this.text = text;
		this.drawable = drawable;
	}

	public String getText() {
		return text;
	}

	public Drawable getDrawable() {
		return drawable;
	}
}
