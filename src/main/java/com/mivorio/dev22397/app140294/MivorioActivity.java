package com.mivorio.dev22397.app140294;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: sets the content view through the setContentView() hook, keeps the title
 * in the action bar and offers Up to the home screen when the screen is reachable from it.
 */
public abstract class MivorioActivity extends FragmentActivity {

	//region Hooks
	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public void onDelayedAdLoad() {
	}
	//endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A screen opened from a list takes that list's theme.
		int themeResId = getIntent().getIntExtra("ThemeResourceId", 0);
		if (themeResId != 0) {
			setTheme(themeResId);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent home = new Intent(this, HomeActivity.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setToolbarTitle(int resId) {
		setToolbarTitle(getString(resId));
	}

	public void setToolbarTitle(String title) {
		setTitle(title);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	/**
	 * Tells whether a screen can go Up to its parent: the home screen, which lists the classes
	 * that getParentClassNamesArray() names. The style argument names the navigation style asked
	 * for; each screen asks for "material".
	 */
	public static class MaterialChecker {
		public boolean isParentReachable(Context context, String style) {
			if (!(context instanceof MivorioActivity)) {
				return false;
			}
			String[] parents = ((MivorioActivity) context).getParentClassNamesArray();
			return parents != null && Arrays.asList(parents).contains(context.getClass().getName());
		}

		public boolean isEnabled(Context context, String style) {
			return isParentReachable(context, style);
		}

		public boolean isAvailable(Context context, String style) {
			return isParentReachable(context, style);
		}

		public boolean isReachable(Context context, String style) {
			return isParentReachable(context, style);
		}

		public boolean check(Context context, String style) {
			return isParentReachable(context, style);
		}

		public boolean matchesTheme(Context context, String style) {
			return isParentReachable(context, style);
		}
	}

	/**
	 * The same check as MaterialChecker, under the names some screens call.
	 */
	public static class ActivityHelper extends MaterialChecker {
	}
}
