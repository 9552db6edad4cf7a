/*
 * Walks the five list pages against the bundled database. On each page it checks the first row,
 * searches, then copies, shares or sends the tapped row through its popup. It also covers a direct
 * app button that copies as well, a row without a subtitle, and a search that matches either
 * column. Rows are read through the adapter, not from the laid-out children.
 */
package com.renvevo.material;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.renvevo.autotext.bbm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

	/** Each table of the bundled database has this many rows. */
	private static final int ROWS = 4;

	/** Per page: its first row, and a search that finds one later row. */
	private static final String[][] PAGES = {
			{ "Lagi sibuk, nanti aku balas ya", ":: Sibuk", "otw", "Otw, tunggu sebentar" },
			{ "Assalamu'alaikum warahmatullahi wabarakatuh", ":: Salam", "insya",
					"Insya Allah" },
			{ "Wkwkwkwk", ":: Tertawa lepas", "hihi", "Hihihi" },
			{ "(^_^)", ":: Senang", "sedih", "(T_T)" },
			{ "Marhaban ya Ramadhan, mohon maaf lahir dan batin", ":: Menyambut Ramadhan",
					"idul", "Selamat Hari Raya Idul Fitri, minal aidin wal faidzin" } };

	@Test
	public void eachPageListsSearchesAndCopiesOrSharesTheTappedRow() {
		MainActivity activity = Screen.start().get();
		for (int page = 0; page < PAGES.length; page++) {
			String[] expected = PAGES[page];
			Screen.pick(activity, page);
			assertEquals(expected[0], title(activity, 0));
			assertEquals(expected[1], subtitle(activity, 0));
			// The full table is shown before any search.
			assertEquals(ROWS, rowCount(activity));

			// Each page's search word is chosen to leave exactly one row, so popup row 0 is that
			// row.
			Screen.type(activity, R.id.TXTsearch, expected[2]);
			assertEquals(1, rowCount(activity));
			Screen.click(Screen.tapRow(activity, 0), R.id.to_copy);
			assertEquals(expected[3], Screen.clipboard(activity));
			assertEquals("Autotext Copied", ShadowToast.getTextOfLatestToast());

			// The share intent carries no component, so it is left for the system to resolve
			// rather than aimed at one app.
			Screen.click(Screen.tapRow(activity, 0), R.id.to_share);
			Intent shared = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, shared.getAction());
			assertNull(shared.getComponent());
			assertEquals(expected[3], shared.getStringExtra(Intent.EXTRA_TEXT));

			// No messenger package is registered in the test, so this button can only end in the
			// not-found toast.
			Screen.click(Screen.tapRow(activity, 0), R.id.to_bbm);
			assertEquals("Application not Found!", ShadowToast.getTextOfLatestToast());

			// "o" must bring back all ROWS rows after the narrowed search. That shows the filter
			// runs against the whole table, not the list left by the last search.
			Screen.type(activity, R.id.TXTsearch, "o");
			assertEquals(ROWS, rowCount(activity));
		}
	}

	@Test
	public void appButtonSendsTheRowToThatAppAndTwitterCopiesItToo() {
		MainActivity activity = Screen.start().get();
		// Registers an ACTION_SEND text/plain handler in that package so the tweet button finds a
		// target.
		installShareTarget(activity, "com.twitter.android");
		// Row 1 of the first page holds "Otw, tunggu sebentar", the same row the first page's
		// search finds.
		Screen.click(Screen.tapRow(activity, 1), R.id.to_tweet);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android", sent.getComponent().getPackageName());
		assertEquals("Otw, tunggu sebentar", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Otw, tunggu sebentar", Screen.clipboard(activity));
	}

	@Test
	public void aMissingSubtitleShowsBlankInTheFullList() {
		MainActivity activity = Screen.start().get();
		assertEquals("Jangan lupa makan siang", title(activity, 3));
		// Row 3 has no subtitle, so only the ":: " prefix and a blank remain.
		assertEquals("::  ", subtitle(activity, 3));
	}

	@Test
	public void searchMatchesEitherColumn() {
		MainActivity activity = Screen.start().get();
		Screen.pick(activity, 1);
		// Lowercase "allah" also finds "Insya Allah", so matching ignores case.
		Screen.type(activity, R.id.TXTsearch, "allah");
		// "Alhamdulillah" matches by its subtitle, the other two by their titles.
		assertEquals(3, rowCount(activity));
		assertEquals("Alhamdulillah", title(activity, 0));
		assertEquals("Insya Allah", title(activity, 1));
		assertEquals("Barakallahu fiikum", title(activity, 2));
	}

	/**
	 * The activity name is the package plus ".Share". Only the package name is checked later.
	 */
	private static void installShareTarget(MainActivity activity, String packageName) {
		ResolveInfo target = new ResolveInfo();
		target.activityInfo = new ActivityInfo();
		target.activityInfo.packageName = packageName;
		target.activityInfo.name = packageName + ".Share";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
	}

	/**
	 * Counts the adapter's rows, including any that are not laid out on screen.
	 */
	private static int rowCount(MainActivity activity) {
		return Screen.list(activity).getAdapter().getCount();
	}

	private static String title(MainActivity activity, int position) {
		return row(activity, position, R.id.namaGame);
	}

	private static String subtitle(MainActivity activity, int position) {
		return row(activity, position, R.id.console);
	}

	private static String row(MainActivity activity, int position, int id) {
		ListView list = Screen.list(activity);
		// A null convertView makes the adapter build a fresh row, so any position can be read
		// whether or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		return Screen.text(row.findViewById(id));
	}
}
