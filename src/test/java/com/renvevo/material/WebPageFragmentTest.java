/*
 * Checks that picking the "Other Apps" entry opens WebPageFragment and that its WebView's last
 * loaded URL is other_apps_url.
 */
package com.renvevo.material;

import android.webkit.WebView;

import com.renvevo.autotext.WebPageFragment;
import com.renvevo.autotext.bbm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageFragmentTest {

	@Test
	public void otherAppsShowsThePublishersAppsInAWebView() {
		// Row 7 exists only after more than ten ads, hence startWithOtherApps.
		MainActivity activity = Screen.startWithOtherApps();
		Screen.pick(activity, 7);
		assertTrue(activity.currentFragment instanceof WebPageFragment);
		WebView web = (WebView) activity.currentFragment.getView();
		assertEquals(activity.getString(R.string.other_apps_url),
				shadowOf(web).getLastLoadedUrl());
	}
}
