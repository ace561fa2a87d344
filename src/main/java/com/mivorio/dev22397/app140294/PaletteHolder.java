package com.mivorio.dev22397.app140294;

import android.support.v7.d.b;
import android.support.v7.d.c;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class PaletteHolder implements Serializable {
	// Known palette targets, looked up by a key built from their settings
	private static final Map<String, c> swatchByKey = new HashMap<String, c>();

	static {
		// Keys come only from each target's settings, so two targets with identical settings share
		// a key and the later put replaces the earlier one.
		swatchByKey.put(keyOf(c.b), c.b);
		swatchByKey.put(keyOf(c.a), c.a);
		swatchByKey.put(keyOf(c.c), c.c);
		swatchByKey.put(keyOf(c.e), c.e);
		swatchByKey.put(keyOf(c.f), c.f);
		swatchByKey.put(keyOf(c.d), c.d);
		swatchByKey.put(keyOf(CustomSwatches.FIRST), CustomSwatches.FIRST);
		swatchByKey.put(keyOf(CustomSwatches.SECOND), CustomSwatches.SECOND);
		swatchByKey.put(keyOf(CustomSwatches.THIRD), CustomSwatches.THIRD);
		swatchByKey.put(keyOf(CustomSwatches.FOURTH), CustomSwatches.FOURTH);
		swatchByKey.put(keyOf(CustomSwatches.FIFTH), CustomSwatches.FIFTH);
		swatchByKey.put(keyOf(CustomSwatches.SIXTH), CustomSwatches.SIXTH);
		swatchByKey.put(keyOf(CustomSwatches.SEVENTH), CustomSwatches.SEVENTH);
		swatchByKey.put(keyOf(CustomSwatches.EIGHTH), CustomSwatches.EIGHTH);
	}

	b palette;

	public PaletteHolder(b palette) {
		this.palette = palette;
	}

	/**
	 * Joins the j flag and the i, h and g array values with "_" in this fixed order. Changing the
	 * order or fields changes every key.
	 */
	private static String keyOf(c swatch) {
		return swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_"
				+ swatch.h[1] + "_" + swatch.h[2] + "_" + swatch.i[0] + "_"
				+ swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];
	}
}
