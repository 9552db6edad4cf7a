/*
 * Checks the ads MainActivity puts up: the Counter rise, the banner and dialog, that closing and
 * finishing remove them, and that the "Other Apps" entry appears once enough ads were requested.
 */
package com.renvevo.material;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.renvevo.autotext.bbm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void startPutsUpBannerAndClosableInterstitialAndFinishRemovesThem() {
		long before = AdManager.Counter.value();
		MainActivity activity = Screen.start().get();
		// One start requests exactly two ads, a banner and an interstitial, so the counter rises
		// by 2.
		assertEquals(before + 2, AdManager.Counter.value());

		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.IKLAN);
		assertEquals("Ad", Screen.text(banner.getChildAt(0)));
		AlertDialog interstitial = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(interstitial.isShowing());
		interstitial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle();
		assertFalse(interstitial.isShowing());

		// A second activity's finish must dismiss its own interstitial. Finishing the first
		// activity must then empty its IKLAN banner container.
		Screen.start().get().finish();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(second.isShowing());
		activity.finish();
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void otherAppsIsListedOnceMoreThanTenAdsWereRequested() {
		// Drawer row 7 exists only after more than ten ads in this process; startWithOtherApps
		// keeps starting activities until then.
		MainActivity activity = Screen.startWithOtherApps();
		assertEquals("Other Apps", Screen.text(Screen.drawerRow(activity, 7)));
	}
}
