/*
 * Shows the rows of the mbs_campur table in a list with a search box, and lets the user copy or
 * share the text of a tapped row. If the box holds two or more characters, the list is rebuilt
 * from DataAdapter.search, the filter is kept in query and mode becomes 2. Anything shorter
 * reloads every row and sets mode to 1. Both paths rebuild items and rebind the list, whose click
 * handler opens a popup near the tapped row. The popup actions do not read items: they re-run the
 * query chosen by mode and query and read the row at the tapped position, so they rely on the
 * database returning rows in the same order each time.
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

public class CampurFragment extends Fragment implements TextWatcher {
	EditText searchBox;
	ArrayList<GameItem> items;
	/**
	 * Reused as the row holder while a list is built, so after a load it refers to the last row
	 * added.
	 */
	GameItem selectedItem;
	View rootView;
	/**
	 * Shorter side of the display in pixels, set in onCreateView; the popup is sized from it, so
	 * the popup has the same size in either orientation.
	 */
	int screenWidth;
	Point anchorPoint;
	private ListView listView;
	/**
	 * Last filter of two or more characters; textAt and copyAt read it only while mode is 2.
	 */
	String query = "0";
	/**
	 * 1 while the whole table is listed, 2 while search results are listed; textAt and copyAt
	 * choose their query by this value.
	 */
	int mode = 1;
	String tableName = "mbs_campur";

	/**
	 * Returns column 1 of the row at position by opening a new connection and re-running the query
	 * behind the visible list. The index lines up because items was filled in cursor order. The
	 * position must lie within the cursor's row count.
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
	 * Rebuilds items from every table row and binds them. Column 1 becomes the title and column 2
	 * the console line.
	 */
	private void loadAll() {
		DataAdapter dbhelper = new DataAdapter(getActivity(), tableName);
		items = new ArrayList<GameItem>();
		dbhelper.openDatabase();
		Cursor cursor = dbhelper.queryAll();
		cursor.moveToFirst();
		// On an empty cursor, moveToFirst leaves it after the last row, so an empty table skips
		// the loop and binds an empty list.
		if (!cursor.isAfterLast()) {
			do {
				selectedItem = new GameItem();
				String title = cursor.getString(1);
				String console = cursor.getString(2);
				// Without this, string concatenation would show ":: null"; a null column 2 becomes
				// ":: " followed by a space.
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
		// Runs after the database is closed and needs listView, which onCreateView assigns before
		// its first call.
		bindAdapter();
	}

	/**
	 * Sends the row's text as a plain-text ACTION_SEND to one app. It lists the activities that
	 * accept the intent and pins the first one whose package name starts with AppName. Because
	 * this is a prefix match, "com.bbm" also matches any package whose name begins with those
	 * characters. If nothing matches, a toast appears and nothing is sent.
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
	 * Opens a focusable popup near the tapped row. Each button acts on the row at position and
	 * then dismisses the popup, and a tap on the popup's own background also dismisses it.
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

		// Each term uses integer division, so the popup is about 7/10 of screenWidth wide. A 720
		// px side gives 360 + 144 = 504, and the height is then 252 + 100 = 352.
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
		// The popup's top-left corner sits 10 px right of and 20 px below the row's top-left
		// corner on screen.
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
				// Copies before sharing, so the text is on the clipboard even if the app is not
				// found.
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
				// No target is named here, so Android resolves the intent to a default handler or
				// asks the user which app to use.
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
	 * Sets a new adapter over items and a click listener that opens the popup at the tapped row's
	 * screen position.
	 */
	private void bindAdapter() {
		GameListAdapter adapter = new GameListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int[] anchorLoc = new int[2];
				// Fills the array with the x and y of the row's top-left corner in screen
				// coordinates, which is what showAtLocation with NO_GRAVITY uses.
				view.getLocationOnScreen(anchorLoc);
				anchorPoint = new Point();
				anchorPoint.x = anchorLoc[0];
				anchorPoint.y = anchorLoc[1];
				showPopup(CampurFragment.this.getActivity(), anchorPoint,
						position);
			}
		});
	}

	

	/**
	 * Looks up the row the same way as textAt but puts its text on the clipboard. mode and query
	 * must still describe the list that position came from.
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
	 * Builds items from DataAdapter.search(filter) with the same column mapping and null handling
	 * as loadAll, then binds them.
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
	 * Binds the search results with the same popup-on-tap behaviour as bindAdapter.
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
				showPopup(CampurFragment.this.getActivity(), anchorPoint,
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
		// Empty text or a single character counts as no search. For example, "a" lists every row
		// and "ab" searches.
		if (s.length() < 2) {
			mode = 1;
			loadAll();
		} else {
			// The filter is stored before the search runs and mode is set afterwards. Popup
			// actions read both only later, on a tap.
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
		// Keeps the shorter display side; a 1280x720 landscape display gives 720.
		if (screenWidth > display.getHeight()) {
			screenWidth = display.getHeight();
		}
		// Fills the list only after listView has been found, because binding uses it.
		loadAll();
		return rootView;
	}

}
