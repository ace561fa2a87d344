package com.mivorio.dev22397.app140294;

import android.graphics.drawable.Drawable;
import android.support.v7.d.b;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b.a;
import com.bumptech.glide.f.b.g;
import com.bumptech.glide.h.h;

public final class PaletteTarget extends a {
	private final int width;
	private final int height;
	PaletteListener listener;

	public PaletteTarget(PaletteListener listener) {
		this(listener, (byte) 0);
	}

	/**
	 * Both sizes are final and always Integer.MIN_VALUE, so every size request below gets the same
	 * answer.
	 */
	private PaletteTarget(PaletteListener listener, byte unused) {
		this.listener = listener;
		width = Integer.MIN_VALUE;
		height = Integer.MIN_VALUE;
	}

	@Override
	public final void a(Drawable loadingDrawable) {
		super.a(loadingDrawable);
	}

	@Override
	public final void a(g cb) {
		// Because the sizes never change, a request that fails this check fails the same way every
		// time.
		if (h.a(width, height)) {
			cb.a(width, height);
		} else {
			throw new IllegalArgumentException(
					"Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
							+ " width: " + width + " and height: " + height
							+ ", either provide dimensions in the constructor"
							+ " or call override()");
		}
	}

	@Override
	public final void a(Exception exception, Drawable errorDrawable) {
		super.a(exception, errorDrawable);
	}

	@Override
	public final void a(Object resource, c transition) {
		// The resource is cast unchecked, so any other type throws ClassCastException here.
		b palette = (b) resource;
		// With no listener the palette is dropped silently.
		if (listener != null) {
			listener.onPaletteReady(palette);
		}
	}
}
