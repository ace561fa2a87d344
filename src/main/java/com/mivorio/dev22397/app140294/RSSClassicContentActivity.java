package com.mivorio.dev22397.app140294;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

/**
 * Displays the content of RSS feed items read from the database, one article per page,
 * and allows sharing the current article.
 */
public class RSSClassicContentActivity extends RSSContentActivity {

	//region Abstract Overrides
	@Override
	protected final CursorPagerAdapter createPagerAdapter() {
		return new ClassicFragmentAdapter(this, this.getSupportFragmentManager());
	}

	@Override
	protected final ViewPager createPager() {
		// Throws ClassCastException if R.id.pager is not a WebViewPager.
		return (WebViewPager) findViewById(R.id.pager);
	}

	/**
	 * Called when the menu is built. Before the cursor loads, or with no row at the current item,
	 * link stays "" and the menu without refresh is used.
	 */
	@Override
	protected final int getOptionsMenuResId() {
		String link = "";

		Cursor itemCursor = pagerAdapter.getCursor();
		if (itemCursor != null && pager != null && itemCursor.moveToPosition(pager.getCurrentItem())) {
			link = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
		}

		// The refresh menu needs both conditions: links open in the app and the current article
		// has a link.
		if (super.openLinkInApp && link != null && !link.equals("")) {
			return R.menu.rss_content_options_menu;
		} else {
			return R.menu.rss_content_options_menu_no_refresh;
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "RSS Content";
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_details_main);
	}
	//endregion

	//region Overrides
	@Override
	public String[] getParentClassNamesArray() {
		return new String[] {
		};
	}
	//endregion

	//region Public Classes
	public final class ClassicFragmentAdapter extends CursorPagerAdapter {
		public ClassicFragmentAdapter(Context context, FragmentManager fm) {
			super(context, fm);
		}

		@Override
		public final Fragment createFragment(Cursor cursor) {
			// Initialize the content from the cursor
			String articleTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String articleUrl = cursor.getString(cursor.getColumnIndexOrThrow("link"));
			String articleBody = getBodyText(cursor);
			String contentDate = "";
			String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
			// A missing, empty or unparseable pubdate leaves the date blank. Otherwise it is shown
			// relative to the moment the page fragment is created.
			if (pubDate != null && !pubDate.equals("")) {
				Date gmtDate = DateHelper.parseDate(pubDate);
				Date now = new Date();
				contentDate = gmtDate != null ? DateHelper.formatRelativeDate(gmtDate, now) : "";
			}

			return RSSContentFragment.newInstance(articleTitle, articleUrl, articleBody, contentDate, openLinkInApp);
		}
	}
	//endregion
}
