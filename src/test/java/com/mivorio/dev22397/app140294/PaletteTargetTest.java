/*
 * Runs without the Robolectric runner and drives PaletteTarget directly: getSize must report
 * Integer.MIN_VALUE for both sides, and onResourceReady must hand the very same Palette object to
 * the listener given at construction.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.graphics.Palette;

import java.util.Collections;

import org.junit.Test;

/** PaletteTarget asks for the original size and hands the loaded palette to its listener. */
public class PaletteTargetTest {
	@Test
	public void answersWithTheOriginalSizeAndHandsOnThePalette() {
		// One-element arrays let the lambdas store results that the test reads afterwards.
		Palette[] got = new Palette[1];
		PaletteTarget target = new PaletteTarget(palette -> got[0] = palette);
		int[] size = new int[2];
		target.getSize((width, height) -> {
			size[0] = width;
			size[1] = height;
		});
		assertArrayEquals(new int[] {Integer.MIN_VALUE, Integer.MIN_VALUE}, size);

		Palette palette = Palette.from(Collections.singletonList(new Palette.Swatch(0xFF336699, 1)));
		target.onResourceReady(palette, null);
		assertSame(palette, got[0]);
	}
}
