/*
 * Glide target that receives a decoded Palette instead of an image and hands it to a
 * PaletteListener. Width and height are fixed at Integer.MIN_VALUE, so getSize reports them only
 * if Util.isValidDimensions accepts that value and throws otherwise.
 */
package com.mivorio.dev22397.app140294;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {
	private final int width;
	private final int height;
	/**
	 * Package-private, so it can be swapped or cleared after construction; a null listener drops
	 * results.
	 */
	PaletteListener listener;

	public PaletteTarget(PaletteListener listener) {
		this(listener, (byte) 0);
	}

	/**
	 * The byte argument is ignored; only the listener is stored and both dimensions get the fixed
	 * value.
	 */
	private PaletteTarget(PaletteListener listener, byte unused) {
		this.listener = listener;
		width = Integer.MIN_VALUE;
		height = Integer.MIN_VALUE;
	}

	@Override
	public final void onLoadStarted(Drawable loadingDrawable) {
		super.onLoadStarted(loadingDrawable);
	}

	@Override
	public final void getSize(SizeReadyCallback cb) {
		if (Util.isValidDimensions(width, height)) {
			cb.onSizeReady(width, height);
		} else {
			throw new IllegalArgumentException(
					"Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
							+ " width: " + width + " and height: " + height
							+ ", either provide dimensions in the constructor"
							+ " or call override()");
		}
	}

	@Override
	public final void onLoadFailed(Exception exception, Drawable errorDrawable) {
		super.onLoadFailed(exception, errorDrawable);
	}

	@Override
	public final void onResourceReady(Object resource, GlideAnimation transition) {
		// The cast assumes the request was set up to produce a Palette; any other resource throws
		// ClassCastException before the listener is reached.
		Palette palette = (Palette) resource;
		if (listener != null) {
			listener.onPaletteReady(palette);
		}
	}
}
