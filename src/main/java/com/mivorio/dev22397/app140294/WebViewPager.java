package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The article pager of rss_details_main; each page holds a WebView.
 */
public class WebViewPager extends ViewPager {
	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
