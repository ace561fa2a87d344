/*
 * Wraps a Palette in a Serializable holder and keeps a static lookup of fourteen palette targets,
 * the six built-in Target presets and eight from CustomSwatches. Each target is stored under a
 * string built by keyOf from its exclusive flag, weights and lightness and saturation bounds, so a
 * target can be found again from those settings alone.
 */
package com.mivorio.dev22397.app140294;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class PaletteHolder implements Serializable {
	// Known palette targets, looked up by a key built from their settings
	private static final Map<String, Target> swatchByKey = new HashMap<String, Target>();

	static {
		// Keys depend only on settings, so two targets with identical settings share one entry and
		// the later put replaces the earlier.
		swatchByKey.put(keyOf(Target.VIBRANT), Target.VIBRANT);
		swatchByKey.put(keyOf(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		swatchByKey.put(keyOf(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		swatchByKey.put(keyOf(Target.MUTED), Target.MUTED);
		swatchByKey.put(keyOf(Target.DARK_MUTED), Target.DARK_MUTED);
		swatchByKey.put(keyOf(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
		swatchByKey.put(keyOf(CustomSwatches.FIRST), CustomSwatches.FIRST);
		swatchByKey.put(keyOf(CustomSwatches.SECOND), CustomSwatches.SECOND);
		swatchByKey.put(keyOf(CustomSwatches.THIRD), CustomSwatches.THIRD);
		swatchByKey.put(keyOf(CustomSwatches.FOURTH), CustomSwatches.FOURTH);
		swatchByKey.put(keyOf(CustomSwatches.FIFTH), CustomSwatches.FIFTH);
		swatchByKey.put(keyOf(CustomSwatches.SIXTH), CustomSwatches.SIXTH);
		swatchByKey.put(keyOf(CustomSwatches.SEVENTH), CustomSwatches.SEVENTH);
		swatchByKey.put(keyOf(CustomSwatches.EIGHTH), CustomSwatches.EIGHTH);
	}

	/**
	 * Package-private and set only by the constructor; it may be null if null was passed in.
	 */
	Palette palette;

	public PaletteHolder(Palette palette) {
		this.palette = palette;
	}

	/**
	 * Joins the exclusive flag, the weights, the lightness and the saturation settings with "_" in
	 * this fixed order. Changing the order or settings changes every key.
	 */
	private static String keyOf(Target swatch) {
		return swatch.isExclusive() + "_" + swatch.getPopulationWeight() + "_"
				+ swatch.getLightnessWeight() + "_" + swatch.getMinimumLightness() + "_"
				+ swatch.getTargetLightness() + "_" + swatch.getMaximumLightness() + "_"
				+ swatch.getSaturationWeight() + "_" + swatch.getMinimumSaturation() + "_"
				+ swatch.getTargetSaturation() + "_" + swatch.getMaximumSaturation();
	}
}
