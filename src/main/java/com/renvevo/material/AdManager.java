/*
 * Puts simple ad views on an activity. loadBanner adds a grey "Ad" TextView to the container it is
 * given. loadInterstitial shows an "Ad" dialog whose Close button dismisses it. destroy takes both
 * down again. Each load adds one to the process-wide Counter, which callers read before and after
 * to see how many loads happened.
 */
package com.renvevo.material;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not part of this project: it puts up plain placeholders
 * (a banner with the word "Ad", an interstitial dialog with a close button) and counts the ads
 * requested in this process. The numbers the callers pass are not used.
 */
public class AdManager {

	/**
	 * Only the most recent banner and dialog are held, so destroy acts on just those two.
	 */
	private TextView banner;
	private AlertDialog interstitial;

	public void loadBanner(LinearLayout container, int number, Activity activity) {
		Counter.requested++;
		banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setMinHeight(100);
		container.addView(banner);
	}

	public void loadInterstitial(int number, Activity activity) {
		Counter.requested++;
		interstitial = new AlertDialog.Builder(activity).setMessage("Ad")
				.setPositiveButton("Close", null).show();
	}

	public void destroy() {
		// The parent check covers a banner that was never added or was already removed. The parent
		// is whichever container loadBanner was given.
		if (banner != null && banner.getParent() != null) {
			((ViewGroup) banner.getParent()).removeView(banner);
		}
		if (interstitial != null && interstitial.isShowing()) {
			interstitial.dismiss();
		}
	}

	/**
	 * How many ads, banners and interstitials, were requested in this process.
	 */
	public static class Counter {
		/**
		 * Static, so it counts across every AdManager and activity in the process and is never
		 * reset. It only grows, and callers rely on that when they compare a before value with an
		 * after value.
		 */
		private static long requested;

		public static long value() {
			return requested;
		}
	}
}
