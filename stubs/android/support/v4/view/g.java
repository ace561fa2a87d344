// Stand-in for the support library's MenuItemCompat under its shrunk name g: the members the
// Website screens call to show (b) and hide (a) the refresh item's loading view, handing on to
// MenuItemCompat.
package android.support.v4.view;

import android.view.MenuItem;

public final class g {
	private g() {
	}

	public static boolean a(MenuItem item) {
		return MenuItemCompat.collapseActionView(item);
	}

	public static boolean b(MenuItem item) {
		return MenuItemCompat.expandActionView(item);
	}
}
