/*
 * Builds one article page from the arguments newInstance stores, and sends the title tap and every
 * link in the body through openLink, which picks this page's WebView or another app by the
 * openLinkInApp argument.
 */
package com.mivorio.dev22397.app140294;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One article of the pager: its title (which opens the article's link), its date and its HTML
 * body. Links open in this page's WebView when links open in the app, else in another app.
 */
public class RSSContentFragment extends Fragment {
	/**
	 * Set in onCreateView; refresh and openLink use it, so they need the view made first.
	 */
	private WebView webView;

	/**
	 * Everything goes in the arguments Bundle, which the framework keeps when it makes the
	 * fragment again.
	 */
	public static RSSContentFragment newInstance(String title, String url, String body, String date, boolean openLinkInApp) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		args.putString("body", body);
		args.putString("date", date);
		args.putBoolean("openLinkInApp", openLinkInApp);
		RSSContentFragment fragment = new RSSContentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The current page handles the menu's refresh; the menu is built again as pages turn.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		View view = inflater.inflate(R.layout.rss_content_page, container, false);
		TextView title = (TextView) view.findViewById(R.id.rss_content_title);
		title.setText(args.getString("title"));
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is read from the arguments when the title is tapped.
				openLink(args.getString("url"));
			}
		});
		((TextView) view.findViewById(R.id.rss_content_date)).setText(args.getString("date"));

		webView = (WebView) view.findViewById(R.id.rss_content_body);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the link itself, even when
				// openLink then loads it into this same WebView.
				openLink(url);
				return true;
			}
		});
		// The article's URL as base lets relative links and images in the body resolve against it.
		webView.loadDataWithBaseURL(args.getString("url"), args.getString("body"), "text/html", "UTF-8", null);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			// Reloads whatever the WebView shows now, which may be a linked page rather than the
			// article.
			webView.reload();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void openLink(String url) {
		if (getArguments().getBoolean("openLinkInApp")) {
			// The linked page replaces the article body in this page.
			webView.loadUrl(url);
		} else {
			try {
				IntentHelper.openUrl(getActivity(), url);
			} catch (ActivityNotFoundException ex) {
				// No app can view the URL, so a short message shows instead of a crash.
				Toast.makeText(getActivity(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
