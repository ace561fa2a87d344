// Stand-in for Glide's Util, known here by its short name: only its check of target sizes.
package com.bumptech.glide.h;

public final class h {
	private h() {
	}

	/** Both sizes are > 0 or Integer.MIN_VALUE (the original size). */
	public static boolean a(int width, int height) {
		return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
	}
}
