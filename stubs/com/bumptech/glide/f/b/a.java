// Stand-in for Glide's image-load target base (BaseTarget), known here by its short name: load
// started, size request, load failed, resource ready.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c;

public abstract class a {
	public void a(Drawable loadingDrawable) {
	}

	public abstract void a(g cb);

	public void a(Exception exception, Drawable errorDrawable) {
	}

	public abstract void a(Object resource, c transition);
}
