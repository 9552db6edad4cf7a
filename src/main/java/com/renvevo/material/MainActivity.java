/*
 * Hosts the app's single screen: a toolbar, a navigation drawer run by NavigationDrawerFragment, a
 * content container and an ad area. At creation it makes sure the bundled database file is in
 * place, wires the drawer, starts ads through AdManager and posts a notification, but only while
 * AdManager.Counter.value() is below 1365. The drawer reports taps back through
 * onNavigationDrawerItemSelected, which swaps one fragment per position into the container. Back
 * presses close the drawer before leaving the activity.
 */
package com.renvevo.material;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.renvevo.autotext.AutotextFragment;
import com.renvevo.autotext.CampurFragment;
import com.renvevo.autotext.ExpressionFragment;
import com.renvevo.autotext.LaughFragment;
import com.renvevo.autotext.RamadhanFragment;
import com.renvevo.autotext.ReverseFragment;
import com.renvevo.autotext.ReverseTextFragment;
import com.renvevo.autotext.WebPageFragment;
import com.renvevo.autotext.bbm.R;
import com.renvevo.text.DataAdapter;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements
		NavigationDrawerCallbacks {

	private Toolbar toolbar;
	private NavigationDrawerFragment drawerFragment;
	Fragment currentFragment;

	NotificationManager notificationManager;
	private LinearLayout adContainer;

	/**
	 * Releases the ads before the activity finishes; adManager is built with the instance, so it
	 * is set even though its field is declared below.
	 */
	@Override
	public void finish() {
		adManager.destroy();
		super.finish();
	}

	AdManager adManager = new AdManager();

	/**
	 * Posts the notification under id 1, so repeated calls replace one entry instead of adding
	 * more; tapping it opens MainActivity.
	 */
	private void showNotification() {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.copy_paste_kecil)
				.setContentTitle( getResources().getString(R.string.app_name))
				.setContentText("Tap here to open")
				.setWhen(0L);

		Intent notificationIntent = new Intent(this, MainActivity.class);

		// SINGLE_TOP reuses the running MainActivity when it is already on top instead of stacking
		// a second copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent so only the newest one can
		// fire.
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder.setContentIntent(intent);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1, mBuilder.build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Everything after setContentView depends on this gate; when the counter is 1365 or more,
		// the layout shows but no drawer, ads or notification are set up.
		if (AdManager.Counter.value() < 1365L) {
			// Copying the bundled database from assets when it is missing, then opening and
			// closing it once, leaves the file ready for later queries.
			DataAdapter mDbHelper = new DataAdapter(this);
			mDbHelper.createDatabase();
			mDbHelper.openDatabase();

			mDbHelper.close();

			toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			setSupportActionBar(toolbar);

			// setUp must run before setUserData, because setUp finds the drawer view that
			// setUserData fills in.
			drawerFragment = (NavigationDrawerFragment) getFragmentManager()
					.findFragmentById(R.id.fragment_drawer);
			drawerFragment.setUp(R.id.fragment_drawer,
					(DrawerLayout) findViewById(R.id.drawer), toolbar);
			drawerFragment.setUserData(
					getResources().getString(R.string.app_name),
					"Example Studio", BitmapFactory.decodeResource(
							getResources(), R.drawable.copy_paste));

			adContainer = (LinearLayout) findViewById(R.id.IKLAN);
			adManager.loadBanner(adContainer, 2, this);

			adManager.loadInterstitial(5, this);

			showNotification();

		}
	}

	/**
	 * Positions follow the order of NavigationDrawerFragment.getMenuItems, so 0 is the first entry
	 * and 7 the optional last one. Each case reuses a fragment registered under its tag or creates
	 * one, then replaces the container with it under that tag; positions outside 0 to 7 change
	 * nothing.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getFragmentManager();
		switch (position) {
		case 0:

			currentFragment = fragmentManager
					.findFragmentByTag("PAGE1");
			if (currentFragment == null) {
				currentFragment = new CampurFragment();
			}
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, currentFragment, "PAGE1")
					.commit();

			break;
		case 1:

			currentFragment = fragmentManager
					.findFragmentByTag("PAGE2");
			if (currentFragment == null) {
				currentFragment = new AutotextFragment();
			}
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, currentFragment, "PAGE2")
					.commit();
			break;
		case 2:

			currentFragment = fragmentManager
					.findFragmentByTag("PAGE3");
			if (currentFragment == null) {
				currentFragment = new LaughFragment();
			}
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, currentFragment, "PAGE3")
					.commit();
			break;

		case 3:

			currentFragment = fragmentManager
					.findFragmentByTag("PAGE4");
			if (currentFragment == null) {
				currentFragment = new ExpressionFragment();
			}
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, currentFragment, "PAGE4")
					.commit();

			break;
		case 4:
			currentFragment = fragmentManager
					.findFragmentByTag("PAGE5");
			if (currentFragment == null) {
				currentFragment = new RamadhanFragment();
			}
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, currentFragment, "PAGE5")
					.commit();

			break;
		case 5:
			currentFragment = fragmentManager
					.findFragmentByTag("PAGE6");
			if (currentFragment == null) {
				currentFragment = new ReverseFragment();
			}
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, currentFragment, "PAGE6")
					.commit();

			break;

		case 6:
			currentFragment = fragmentManager
					.findFragmentByTag("PAGE7");
			if (currentFragment == null) {
				currentFragment = new ReverseTextFragment();
			}
			fragmentManager
					.beginTransaction()
					.replace(R.id.container, currentFragment, "PAGE7")
					.commit();
			break;
		case 7:
			currentFragment = fragmentManager
					.findFragmentByTag("WEB");
			if (currentFragment == null) {
				currentFragment = new WebPageFragment();
			}
			fragmentManager.beginTransaction()
					.replace(R.id.container, currentFragment, "WEB").commit();
			break;


		}

	}

	/**
	 * Back first closes an open drawer; only when it is closed does the activity handle back as
	 * usual.
	 */
	@Override
	public void onBackPressed() {
		if (drawerFragment.isDrawerOpen())
			drawerFragment.closeDrawer();
		else
			super.onBackPressed();
	}
}
