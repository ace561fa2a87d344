package com.mivorio.dev22397.app140294;

import android.support.v7.graphics.Palette;

/** Receives the palette a PaletteTarget has loaded. */
public interface PaletteListener {
	void onPaletteReady(Palette palette);
}
