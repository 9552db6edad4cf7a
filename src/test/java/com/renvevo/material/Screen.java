/*
 * Test helpers that start MainActivity and act on it as a user would. After every step they run
 * the main looper forward so posted work has finished. Pick, type, tap and click all share that
 * idle step, so a caller can assert right after calling them.
 */
package com.renvevo.material;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvevo.autotext.bbm.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would: starts MainActivity, taps drawer entries, list rows and popup
 * buttons, and reads the clipboard.
 */
final class Screen {

	static ActivityController<MainActivity> start() {
		// setup runs the activity through create, start and resume, and makes it visible.
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	/** Starts the activity again until more than 10 ads were requested in this process. */
	static MainActivity startWithOtherApps() {
		// Each start adds two ads. Starting from 0, the loop runs at 0, 2, 4, 6, 8 and 10, stops
		// at 12, and the returned start brings the count to 14. destroy keeps the throwaway
		// activities from piling up.
		while (AdManager.Counter.value() <= 10) {
			start().destroy();
		}
		return start().get();
	}

	static void idle() {
		// Advancing the clock by two seconds also runs work posted with a delay, not just what is
		// due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Robolectric draws no frames here, and DrawerLayout moves its drawer in computeScroll while
	 * drawing, so this stands in for the frame that ends an open or close.
	 */
	static void settleDrawer(MainActivity activity) {
		idle();
		activity.findViewById(R.id.drawer).computeScroll();
		idle();
	}

	static View drawerRow(MainActivity activity, int position) {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.drawerList);
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
		// list scrolls to it and lays it out first.
		list.scrollToPosition(position);
		idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	static void pick(MainActivity activity, int position) {
		drawerRow(activity, position).performClick();
		// A pick also closes the drawer, so it has to settle before the caller checks it.
		settleDrawer(activity);
	}

	static void type(MainActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
		idle();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Taps a row of the list page shown and returns the popup that opens. */
	static View tapRow(MainActivity activity, int position) {
		ListView list = list(activity);
		// getChildAt counts laid-out children, which matches the adapter position only while the
		// list is scrolled to the top.
		list.performItemClick(list.getChildAt(position), position,
				list.getItemIdAtPosition(position));
		return popup();
	}

	static View popup() {
		idle();
		// The latest popup in the whole application, so the caller must open one just before
		// calling this.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static String clipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Throws if nothing was ever copied, because getPrimaryClip then has no clip.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}
}
