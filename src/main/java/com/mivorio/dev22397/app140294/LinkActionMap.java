/*
 * Builds a table, indexed by link action minus one, that gives the case value
 * RSSActivityBase.onItemClick switches on; each action maps to its own value.
 */
package com.mivorio.dev22397.app140294;

final class LinkActionMap {
	static final int[] actionOrder = new int[RSSActivityBase.LinkAction.values().length];

	static {
		try {
			actionOrder[RSSActivityBase.LinkAction.INTERNAL - 1] = 1;
		} catch (NoSuchFieldError ex) {
		}

		try {
			actionOrder[RSSActivityBase.LinkAction.IN_APP - 1] = 2;
		} catch (NoSuchFieldError ex) {
		}

		try {
			actionOrder[RSSActivityBase.LinkAction.EXTERNAL - 1] = 3;
		} catch (NoSuchFieldError ex) {
		}
	}
}
