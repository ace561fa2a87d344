package com.mivorio.dev22397.app140294;

import android.support.v7.graphics.Target;

/**
 * The app's own palette targets, each with a target lightness of its own beside the six built-in
 * ones.
 */
final class CustomSwatches {
	static final Target FIRST = new Target.Builder().setTargetLightness(0.1f).build(),
			SECOND = new Target.Builder().setTargetLightness(0.2f).build(),
			THIRD = new Target.Builder().setTargetLightness(0.3f).build(),
			FOURTH = new Target.Builder().setTargetLightness(0.4f).build(),
			FIFTH = new Target.Builder().setTargetLightness(0.6f).build(),
			SIXTH = new Target.Builder().setTargetLightness(0.7f).build(),
			SEVENTH = new Target.Builder().setTargetLightness(0.8f).build(),
			EIGHTH = new Target.Builder().setTargetLightness(0.9f).build();

	private CustomSwatches() {
	}
}
