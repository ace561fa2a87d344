// Stand-in for Glide's empty cache key; no image loader is rebuilt here.
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

public final class b implements c_2 {
	private static final b EMPTY = new b();

	private b() {
	}

	public static c_2 a() {
		return EMPTY;
	}
}
