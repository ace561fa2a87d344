/*
 * Robolectric tests of the launcher and of the Up path back to it. The first checks the list's
 * size, its first and last entries, and which activity a tap starts. The second checks a Website
 * screen's action bar title and Up flag, and that Up starts HomeActivity and finishes the screen.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher lists the 26 screens by title and opens the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Test
	public void listsTheScreensAndOpensTheOneTapped() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ListView list = home.getListView();
		// Positions 0 and 25 pin both ends of the 26 entries, so reordering the screens fails here
		// as well as adding one.
		assertEquals(26, list.getCount());
		assertEquals("Website 151960", list.getItemAtPosition(0));
		assertEquals("RSS 22617", list.getItemAtPosition(25));

		shadowOf(list).performItemClick(25);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Rss22617.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aListedScreenOffersUpToTheHomeScreen() {
		Website80018 screen = Robolectric.setupActivity(Website80018.class);
		ActionBar bar = screen.getActionBar();
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertEquals("Website 80018", bar.getTitle().toString());
		// android.R.id.home is the item id the action bar's Up button sends.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
