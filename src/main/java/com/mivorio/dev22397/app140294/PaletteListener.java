package com.mivorio.dev22397.app140294;

import android.support.v7.d.b;

/** Receives the palette a PaletteTarget has loaded. */
public interface PaletteListener {
	void onPaletteReady(b palette);
}
