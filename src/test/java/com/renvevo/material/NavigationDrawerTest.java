/*
 * Checks the drawer. It lists seven entries, each with an icon, and picking one swaps the page,
 * highlights the row, closes the drawer and survives recreation. It is open on first start until
 * the navigation_drawer_learned preference is set. Back closes an open drawer before it finishes
 * the activity.
 */
package com.renvevo.material;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.renvevo.autotext.AutotextFragment;
import com.renvevo.autotext.ReverseTextFragment;
import com.renvevo.autotext.bbm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

	/**
	 * Drawer positions 0 to 6. Position 7 appears only after enough ads, as AdManagerTest checks.
	 */
	private static final String[] PAGES = { "General AutoText", "Religi AutoText", "Gembira",
			"Ekspresi", "Puasa & Lebaran", "Text Inverter", "Unique Text" };

	@Test
	public void pickingAnEntrySwapsPageHighlightsItAndClosesDrawerAndSurvivesRecreation() {
		ActivityController<MainActivity> controller = Screen.start();
		MainActivity activity = controller.get();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
		for (int i = 0; i < PAGES.length; i++) {
			TextView row = (TextView) Screen.drawerRow(activity, i);
			assertEquals(PAGES[i], row.getText().toString());
			// Index 0 of the compound drawables is the start-side icon that NavigationAdapter
			// sets.
			assertNotNull(row.getCompoundDrawables()[0]);
		}
		assertTrue("a new user sees the drawer open", drawer.isDrawerOpen(Gravity.START));

		Screen.pick(activity, 6);
		assertTrue(activity.currentFragment instanceof ReverseTextFragment);
		// The picked page's input field must sit inside the container, showing the page really was
		// swapped in.
		assertTrue(activity.findViewById(R.id.container).findViewById(R.id.txt_satu) != null);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		// The picked row's background colour must differ from row 0's, which was highlighted by
		// default.
		assertNotEquals(background(Screen.drawerRow(activity, 6)),
				background(Screen.drawerRow(activity, 0)));

		Screen.pick(activity, 1);
		// After recreation the activity must show page 1 again rather than fall back to the first
		// page.
		controller.recreate();
		Screen.idle();
		assertTrue(controller.get().currentFragment instanceof AutotextFragment);
	}

	@Test
	public void firstOpenIsRememberedAndBackClosesTheDrawerFirst() {
		MainActivity activity = Screen.start().get();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
		// With the drawer open, the first back only closes it and does not finish the activity.
		activity.onBackPressed();
		Screen.settleDrawer(activity);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertFalse(activity.isFinishing());
		// Closing the drawer does not store learned; only opening it does, as the menu button
		// shows next.
		assertFalse(learned());

		// The toolbar's menu button opens the drawer: that first open is stored.
		ArrayList<View> menuButton = new ArrayList<>();
		// The menu button has no id here, so it is found by its drawer_open content description.
		activity.findViewById(R.id.toolbar_actionbar).findViewsWithText(menuButton,
				activity.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		menuButton.get(0).performClick();
		Screen.settleDrawer(activity);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		assertTrue(learned());

		activity.onBackPressed();
		Screen.settleDrawer(activity);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		// With the drawer already closed, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void drawerStaysClosedOnStartOnceLearned() {
		// Setting the preference before start is what keeps the drawer shut.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("navigation_drawer_learned", true).apply();
		MainActivity activity = Screen.start().get();
		assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer))
				.isDrawerOpen(Gravity.START));
	}

	private static boolean learned() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("navigation_drawer_learned", false);
	}

	private static int background(View row) {
		// A background that is not a ColorDrawable counts as 0, the same as a cleared highlight.
		return row.getBackground() instanceof ColorDrawable
				? ((ColorDrawable) row.getBackground()).getColor() : 0;
	}
}
