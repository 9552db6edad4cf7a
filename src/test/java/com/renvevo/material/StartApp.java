/*
 * Starts MainActivity and prints what a user would see. That covers the toolbar title, the drawer
 * header and entries, every row of the first page with its subtitle, the banner text, whether the
 * interstitial shows, and each posted notification.
 */
package com.renvevo.material;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvevo.autotext.bbm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the app's host here. Builds MainActivity as the launcher would, lets
 * the first page open and prints what the screen shows. Run by README's start command; the
 * normal test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Screen.start().get();
		System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
		System.out.println("Drawer: " + Screen.text(activity.findViewById(R.id.txtUsername))
				+ " | " + Screen.text(activity.findViewById(R.id.txtUserEmail))
				+ " | " + Screen.text(activity.findViewById(R.id.txtTahun)));
		// The drawer is a platform fragment, so it is found through getFragmentManager by its
		// layout id.
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity
				.getFragmentManager().findFragmentById(R.id.fragment_drawer);
		for (NavigationItem item : drawer.getMenuItems()) {
			System.out.println("  entry: " + item.getText());
		}
		ListView rows = Screen.list(activity);
		System.out.println("Page: " + activity.currentFragment.getClass().getSimpleName());
		// getView with a null convertView builds every row, not just the ones on screen.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			System.out.println("  " + Screen.text(row.findViewById(R.id.namaGame))
					+ "  " + Screen.text(row.findViewById(R.id.console)));
		}
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.IKLAN);
		System.out.println("Banner: " + Screen.text(banner.getChildAt(0)));
		// The latest dialog is the interstitial put up during start.
		System.out.println("Interstitial showing: "
				+ ShadowAlertDialog.getLatestAlertDialog().isShowing());
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			System.out.println("Notification: " + shadowOf(notification).getContentTitle()
					+ " - " + shadowOf(notification).getContentText());
		}
	}
}
