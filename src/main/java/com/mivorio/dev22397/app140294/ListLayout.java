package com.mivorio.dev22397.app140294;

/**
 * The row layout of a list, and its accent colour.
 */
public final class ListLayout {
	final int layoutResId;
	int accentColor;

	public ListLayout(int layoutResId) {
		this.layoutResId = layoutResId;
	}

	public void setAccentColor(int accentColor) {
		this.accentColor = accentColor;
	}
}
