/*
 * Lists the rows of the mbs_ramadhan table under a search box and offers copy and share actions
 * for a tapped row. Each keystroke either reloads every row (fewer than two characters, mode 1) or
 * re-queries with DataAdapter.search (otherwise, mode 2, filter kept in query). Either way items
 * is rebuilt and bound to the list. Tapping a row opens a popup whose actions re-run the query
 * selected by mode and query and read that row by its position. This only finds the right text if
 * the database gives the same row order on every query.
 */
package com.renvevo.autotext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevo.autotext.bbm.R;
import com.renvevo.text.DataAdapter;
import com.renvevo.text.GameItem;
import com.renvevo.text.GameListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RamadhanFragment extends Fragment implements TextWatcher {
	EditText searchBox;
	ArrayList<GameItem> items;
	/**
	 * Holds each new row item while a list is being filled; it is left pointing at the final row.
	 */
	GameItem selectedItem;
	View rootView;
	/**
	 * Smaller of the display's width and height in pixels, from onCreateView; the popup size is
	 * derived from it.
	 */
	int screenWidth;
	Point anchorPoint;
	private ListView listView;
	/**
	 * Search text of two or more characters; it is only read as the filter while mode is 2.
	 */
	String query = "0";
	/**
	 * 1 means the full table is listed and 2 means search results are listed; popup actions pick
	 * the matching query from this.
	 */
	int mode = 1;
	String tableName = "mbs_ramadhan";

	

	/**
	 * Opens the database again, repeats the query for the list now shown and returns column 1 of
	 * the row at position. Rows were added to items in cursor order, which is why the same index
	 * finds the same row. position must be below the cursor's row count.
	 */
	private String textAt(int position) {
		DataAdapter dbasehelper = new DataAdapter(getActivity(), tableName);
		dbasehelper.openDatabase();
		// Positions follow the list currently shown
		Cursor cursor = mode == 2 ? dbasehelper.search(query) : dbasehelper.queryAll();
		cursor.moveToPosition(position);
		String content = cursor.getString(1);
		cursor.close();
		dbasehelper.close();
		return content;
	}

	/**
	 * Replaces items with one entry per table row, title from column 1 and console line from
	 * column 2, and binds the new list.
	 */
	private void loadAll() {
		DataAdapter dbhelper = new DataAdapter(getActivity(), tableName);
		items = new ArrayList<GameItem>();
		dbhelper.openDatabase();
		Cursor cursor = dbhelper.queryAll();
		cursor.moveToFirst();
		// An empty result leaves the cursor after the last row, so the loop is skipped and the
		// list shows nothing.
		if (!cursor.isAfterLast()) {
			do {
				selectedItem = new GameItem();
				String title = cursor.getString(1);
				String console = cursor.getString(2);
				// Keeps the console line from reading ":: null"; a null column 2 is shown as ":: "
				// plus a space.
				if(console==null){
					console=" ";
				}
				selectedItem.setTitle(title);
				selectedItem.setConsole(":: "+console);
				items.add(selectedItem);

			} while (cursor.moveToNext());
		}
		// Make sure to close the cursor
		cursor.close();
		dbhelper.close();
		// Binds after the database is closed; listView must already be assigned, which
		// onCreateView ensures before the first load.
		bindAdapter();
	}

	/**
	 * Shares the row's text with one app chosen by package prefix. It asks the package manager for
	 * every activity that accepts a plain-text ACTION_SEND and pins the first whose package name
	 * starts with AppName. If none does, it shows an "Application not Found!" toast instead of
	 * sending.
	 */
	private void shareTo(final int position, final String AppName) {

		String content = textAt(position);
		boolean appFound = false;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, content);
		share.setType("text/plain");
		final List<ResolveInfo> resInfo = getActivity().getPackageManager()
				.queryIntentActivities(share,
						PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resInfo) {
			// Getting the package name of the App
			String packageName = ri.activityInfo.packageName;
			if (packageName.startsWith(AppName)) {
				share.setClassName(ri.activityInfo.packageName,
						ri.activityInfo.name);
				appFound = true;
				break;
			}
		}
		if (appFound) {
			startActivity(share);
		} else {
			Toast.makeText(getActivity(), "Application not Found!",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows a focusable popup next to the tapped row. Its share, copy and share-anywhere actions
	 * each work on the row at position and close the popup afterwards; tapping the popup
	 * background just closes it.
	 */
	private void showPopup(final Activity context, Point p, final int position) {
		LinearLayout layout = (LinearLayout) context
				.findViewById(R.id.popup2);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout1 = layoutInflater.inflate(R.layout.popup_layout, layout);
		TextView copyLabel = (TextView) layout1.findViewById(R.id.txt_copy);
		TextView shareLabel = (TextView) layout1.findViewById(R.id.txt_share);
		copyLabel.setTextColor(Color.WHITE);
		shareLabel.setTextColor(Color.WHITE);

		// The width is screenWidth/2 + screenWidth/5, about 70%, and the height applies the same
		// rule to the width. For a 1080 px side this gives 540 + 216 = 756 wide and 378 + 151 =
		// 529 high.
		final int POPUP_WIDTH = (screenWidth / 2) + (screenWidth / 5);
		final int POPUP_HEIGHT = (POPUP_WIDTH / 2) + (POPUP_WIDTH / 5);
		final int OFFSET_X = 10;
		final int OFFSET_Y = 20;

		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout1);
		popup.setWidth(POPUP_WIDTH);
		popup.setHeight(POPUP_HEIGHT);
		popup.setFocusable(true);
		// display the popup
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Offsets the popup 10 px right of and 20 px below the tapped row's top-left corner on
		// screen.
		popup.showAtLocation(layout1, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		ImageButton bbm = (ImageButton) layout1.findViewById(R.id.to_bbm);
		bbm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareTo(position,"com.bbm");
				popup.dismiss();

			}
		});

		ImageButton wa = (ImageButton) layout1.findViewById(R.id.to_wa);
		wa.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareTo(position,"com.whatsapp");
				popup.dismiss();
			}
		});

		ImageButton tweet = (ImageButton) layout1.findViewById(R.id.to_tweet);
		tweet.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Puts the text on the clipboard first, so it stays copied even when no matching
				// app is installed.
				copyAt(position);
				shareTo(position,"com.twitter.android");
				popup.dismiss();
			}
		});

		ImageButton fb = (ImageButton) layout1.findViewById(R.id.to_fb);
		fb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareTo(position,"com.facebook.orca");
				popup.dismiss();
			}
		});

		LinearLayout copy = (LinearLayout) layout1.findViewById(R.id.to_copy);
		copy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				copyAt(position);
				popup.dismiss();
			}
		});

		LinearLayout share = (LinearLayout) layout1.findViewById(R.id.to_share);
		share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no target set, the system picks the default handler or asks the user to
				// choose one.
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, textAt(position));
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
				popup.dismiss();
			}
		});

		layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});

	}

	/**
	 * Installs a fresh adapter over items and a click listener that anchors the popup at the
	 * tapped row.
	 */
	private void bindAdapter() {
		GameListAdapter adapter = new GameListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int[] anchorLoc = new int[2];
				// Returns the row's top-left corner in screen coordinates, matching what
				// showAtLocation with NO_GRAVITY expects.
				view.getLocationOnScreen(anchorLoc);
				anchorPoint = new Point();
				anchorPoint.x = anchorLoc[0];
				anchorPoint.y = anchorLoc[1];
				showPopup(RamadhanFragment.this.getActivity(), anchorPoint,
						position);
			}
		});
	}

	

	/**
	 * Finds the row the same way textAt does and copies its text. This is correct only while mode
	 * and query still describe the list the position came from.
	 */
	private void copyAt(int position) {
		DataAdapter dbasehelper = new DataAdapter(getActivity(), tableName);
		dbasehelper.openDatabase();
		// Positions follow the list currently shown
		Cursor cursor = mode == 2 ? dbasehelper.search(query) : dbasehelper.queryAll();
		cursor.moveToPosition(position);
		String item = cursor.getString(1);
		copyToClipboard(item);
		// Make sure to close the cursor
		cursor.close();
		dbasehelper.close();

	}

	/**
	 * Fills items from DataAdapter.search(filter), mapping columns and null console values as
	 * loadAll does, and binds the result.
	 */
	private void search(String filter) {
		DataAdapter dbhelper = new DataAdapter(getActivity(), tableName);
		items = new ArrayList<GameItem>();
		dbhelper.openDatabase();
		Cursor cursor = dbhelper.search(filter);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			do {

				selectedItem = new GameItem();
				String title = cursor.getString(1);
				String console = cursor.getString(2);
				if(console==null){
					console=" ";
				}
				selectedItem.setTitle(title);
				selectedItem.setConsole(":: "+console);
				items.add(selectedItem);

			} while (cursor.moveToNext());
		}
		// Make sure to close the cursor
		cursor.close();
		dbhelper.close();
		bindFilteredAdapter(filter);
	}

	/**
	 * Binds the search results with the same tap-to-popup listener that bindAdapter installs.
	 */
	private void bindFilteredAdapter(String filter) {
		GameListAdapter adapter = new GameListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int[] anchorLoc = new int[2];
				view.getLocationOnScreen(anchorLoc);
				anchorPoint = new Point();
				anchorPoint.x = anchorLoc[0];
				anchorPoint.y = anchorLoc[1];
				showPopup(RamadhanFragment.this.getActivity(), anchorPoint,
						position);
			}
		});
	}

	@SuppressLint("NewApi")
	public void copyToClipboard(String item) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(item);
			Toast.makeText(getActivity(), "Autotext Copied", Toast.LENGTH_SHORT)
					.show();
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("text label", item);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getActivity(), "Autotext Copied", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fewer than two characters shows the full table. "r" lists everything, while "ra"
		// filters.
		if (s.length() < 2) {
			mode = 1;
			loadAll();
		} else {
			// query is updated before the search and mode after it; both are used only when a row
			// is later tapped.
			query = s.toString();
			search(query);
			mode = 2;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.activity_fragments, container, false);
		searchBox = (EditText) rootView.findViewById(R.id.TXTsearch);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		searchBox.addTextChangedListener(this);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// Takes the shorter side, so portrait and landscape give the same value.
		if (screenWidth > display.getHeight()) {
			screenWidth = display.getHeight();
		}
		// Loads the list last, since binding needs listView to be found first.
		loadAll();
		return rootView;
	}

}
