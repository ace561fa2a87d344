package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
		assertEquals(26, list.getCount());
		assertEquals("Website 151960", list.getItemAtPosition(0));
		assertEquals("RSS 22617", list.getItemAtPosition(25));

		shadowOf(list).performItemClick(25);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals("com.mivorio.dev22397.app140294.Rss22617", next.getComponent().getClassName());
	}
}
