package com.mivorio.dev22397.app140294;

import android.support.v7.d.c;

/** The app's own palette targets, each with settings of its own beside the six built-in ones. */
final class CustomSwatches {
	static final c FIRST = new c(7), SECOND = new c(8), THIRD = new c(9), FOURTH = new c(10),
			FIFTH = new c(11), SIXTH = new c(12), SEVENTH = new c(13), EIGHTH = new c(14);

	private CustomSwatches() {
	}
}
