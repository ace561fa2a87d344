package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.util.TypedValue;

/**
 * A list's colours, and the colours its theme gives.
 */
public final class ThemeColors {
	/** The accent colour of the list; 0 when it has none of its own. */
	public int accent;

	/** The colour the context's theme gives the attribute; 0 when the theme gives none. */
	public static int resolveColor(Context context, int attr) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(attr, value, true);
		return value.data;
	}
}
