/*
 * Supplies feed-specific settings to RSSActivityBase for one RSS list: the feed address, title and
 * theme come from resources, and links open with the EXTERNAL action. Media is on, and the same
 * flag reaches both supportsMedia and the adapter. The base class calls loading and the refresh
 * hooks. This class keeps an optional SwipeRefreshLayout in sync: a pull calls loadFeed(true), and
 * onRefreshStart and onRefreshFinished set its spinner.
 */
package com.mivorio.dev22397.app140294;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Rss22609 extends RSSActivityBase {
	/**
	 * Static field, so one instance is held for the whole class, and getItemBindingUtils creates
	 * it on demand.
	 */
	private static DefaultBindingUtils itemBindingUtils;
	private static MivorioActivity.MaterialChecker parentChecker = new MivorioActivity.MaterialChecker();
	private boolean enabled = true;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Holds EXTERNAL, which getLinkAction passes straight to the base class.
	 */
	int contentMode = RSSActivityBase.LinkAction.EXTERNAL;
	@Override
	protected final int getLinkAction() {
		return contentMode;
	}

	@Override
	protected final String getFeedUrl() { return getString(R.string.Rss22609_rss_feed_url); }

	@Override
	protected final boolean supportsMedia() { return enabled; }

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// The enabled argument matches what supportsMedia returns, so changing one field updates
		// both.
		return new ArticleAdapter(this, this, this, enabled, "16:9");
	}

 	@Override
	protected final String getActivityType() { return "RSS"; }

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Rss22609_activity_title);
	}

	@Override
	protected final void onRefreshFinished() {
		// Skipped when no swipe_container was found in onCreate, since the field is then null.
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	protected final void onRefreshStart() {
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(true);
	}

	@Override
	protected float getDecorationSize() {
		return 4;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public BindingUtils getItemBindingUtils() {
		// Built on the first call only; every later call, from any instance, gets the same object.
		if (itemBindingUtils == null)
			itemBindingUtils = new DefaultBindingUtils();
		return itemBindingUtils;
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		// 5 spans in landscape against 4 in portrait, with a minimum of 4.
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final Intent getUpIntent() {
		// Creates the up intent for this same class via ThemeResolver.
		return ThemeResolver.createIntent(this, Rss22609.class); }

	@Override
	protected boolean isParentReachable() {
		// Answers with the shared checker's result for the key "material".
		return parentChecker.isAvailable(this, "material");
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss22609; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setToolbarTitle(R.string.Rss22609_activity_title);
		this.swipeRefreshLayout = findViewById(R.id.swipe_container);
		// When the view is missing, no gesture is bound and both refresh hooks see null and return
		// early.
		if (this.swipeRefreshLayout != null)
			this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					loadFeed(true);
				}
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.rss_list_options_menu, menu);
		// Adds the rss_list_options_menu items, then lets the base class supply the return value.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}
}
