/*
 * Runs one test per Website screen, building each by class name under Robolectric and checking its
 * start page, action bar title, tel: handling and saved view state. screens supplies the names
 * both here and to WebsiteLinksTest, which loops over the same list.
 */
package com.mivorio.dev22397.app140294;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Each of the 22 Website screens opens on its page under its title, hands a tel: link to the dialer
 * and saves its views' state.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WebsiteScreensTest {
	/**
	 * Splitting the space-separated numbers gives 22 names such as Website80000; the name pattern
	 * {0} labels each run with its screen.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		List<Object[]> screens = new ArrayList<>();
		for (String n : ("151960 151961 151963 269205 269206 269208 269209 70063 79600 79602 79607 79985 79988"
				+ " 79996 80000 80004 80007 80017 80018 80050 80069 80070").split(" ")) {
			screens.add(new Object[]{"Website" + n});
		}
		return screens;
	}

	private final String screen;

	public WebsiteScreensTest(String screen) {
		this.screen = screen;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void opensOnItsPageAndDialsTelLinks() throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.mivorio.dev22397.app140294." + screen);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
		Activity activity = controller.get();
		WebView web = activity.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/" + screen + "/index.html", shadowOf(web).getLastLoadedUrl());
		// Inserts a space after the prefix, so Website80000 expects the title Website 80000.
		assertEquals(screen.replace("Website", "Website "), activity.getActionBar().getTitle());

		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5551234"));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5551234", dial.getDataString());

		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// Activity stores its window's view hierarchy under this key, so its presence shows the
		// views' state was saved.
		assertTrue(saved.containsKey("android:viewHierarchyState"));
	}
}
