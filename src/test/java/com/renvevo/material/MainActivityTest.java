/*
 * Checks one cold start. The launcher intent resolves to MainActivity, the database is copied into
 * the app's databases directory, and the toolbar and drawer header texts are set. The general page
 * opens first with four rows, and notification 1 reopens the activity in single-top mode.
 */
package com.renvevo.material;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renvevo.autotext.CampurFragment;
import com.renvevo.autotext.bbm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startCopiesDatabaseAndShowsFirstPageHeaderAndNotification() throws Exception {
		// Restricting the launcher query to this app's package makes MainActivity the only
		// possible match.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
		MainActivity activity = Screen.start().get();

		// bbm1 must exist as a plain file under databases once the first page has loaded.
		assertTrue(new File(activity.getApplicationInfo().dataDir, "databases/bbm1").isFile());
		assertEquals("AutoText", activity.getSupportActionBar().getTitle());
		assertEquals("AutoText", Screen.text(activity.findViewById(R.id.txtUsername)));
		assertEquals("Example Studio", Screen.text(activity.findViewById(R.id.txtUserEmail)));
		assertEquals("Ver:4.3@2016", Screen.text(activity.findViewById(R.id.txtTahun)));
		assertTrue(activity.currentFragment instanceof CampurFragment);
		assertEquals(4, Screen.list(activity).getAdapter().getCount());

		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under id 1.
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("AutoText", shadowOf(notification).getContentTitle());
		assertEquals("Tap here to open", shadowOf(notification).getContentText());

		// Firing the content intent stands in for a tap. The intent must name MainActivity and
		// carry FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top is reused rather than
		// stacked.
		notification.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP,
				opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}
}
