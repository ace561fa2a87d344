// Stand-in for Glide's cache key made from a string; no image loader is rebuilt here.
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

public final class c implements c_2 {
	public c(String key) {
	}
}
