// Stand-in for Glide's size-ready callback (SizeReadyCallback), known here by its short name.
package com.bumptech.glide.f.b;

public interface g {
	void a(int width, int height);
}
