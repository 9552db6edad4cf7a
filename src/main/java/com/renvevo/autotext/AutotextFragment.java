/*
 * Shows rows of a database table as a searchable list and lets the user copy or send a row's text
 * from a popup. onCreateView measures the screen's smaller side and calls loadItems, which reads
 * every row into GameItem objects and binds them to the ListView. Each edit of the search box
 * reaches onTextChanged, which reloads the full list for fewer than two characters or calls
 * searchItems otherwise, recording the choice in mode and searchQuery. A tapped row's position
 * goes to showPopup, whose buttons look the text up again through getTextAt or copyTextAt, so mode
 * and searchQuery must still describe the list on screen when a button is pressed.
 */
package com.renvevo.autotext;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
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
import android.text.ClipboardManager;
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

public class AutotextFragment extends Fragment implements TextWatcher {
	View rootView;
	int minDimension;
	/**
	 * Holds the last search text of two or more characters; getTextAt and copyTextAt read it only
	 * while mode is 2.
	 */
	String searchQuery = "0";

	private ListView listView;
	/**
	 * 1 means the full list is shown and 2 means search results; the lookups pick their query from
	 * this so that a row position maps back to the same database row.
	 */
	int mode = 1;
	Point touchPoint;
	EditText searchBox;
	/**
	 * Every DataAdapter in this class is opened on this table.
	 */
	String tableName = "mbs_arab";
	/**
	 * Replaced by a fresh list on every load or search, before a new adapter is bound to it.
	 */
	ArrayList<GameItem> items;
	/**
	 * Holds only the item being built in the latest pass of a loading loop.
	 */
	GameItem currentItem;

	/**
	 * Index is a row position in a fresh run of the query behind the list shown (the search in
	 * mode 2), read from column 1, with the database reopened on every call.
	 */
	private String getTextAt(int index) {
		DataAdapter helper = new DataAdapter(getActivity(), tableName);
		helper.openDatabase();
		Cursor kursor = mode == 2 ? helper.search(searchQuery) : helper.queryAll();
		// Position values come straight from the list adapter, so this relies on the query
		// returning rows in the same order each time.
		kursor.moveToPosition(index);
		// Column 1 is the same column loadItems shows as the title, so the text copied or sent is
		// the row's title.
		String text = kursor.getString(1);
		kursor.close();
		helper.close();
		return text;
	}

	/**
	 * Reads every row, with column 1 as the title and column 2 as the subtitle, then rebinds the
	 * list; an empty table gives an empty list.
	 */
	private void loadItems() {
		DataAdapter helper = new DataAdapter(getActivity(), tableName);
		items = new ArrayList<GameItem>();
		helper.openDatabase();
		Cursor kursor = helper.queryAll();
		// Loop until end
		kursor.moveToFirst();
		// On an empty cursor, moveToFirst leaves it after the last row, so this check skips the
		// do-while, which would otherwise read a row that does not exist.
		if (!kursor.isAfterLast()) {
			do {
				currentItem = new GameItem();

				String title = kursor.getString(1);
				String console = kursor.getString(2);
				// A null second column becomes a single space, so the subtitle reads ":: " plus a
				// space rather than ":: null".
				if (console == null) {
					console = " ";
				}
				currentItem.setTitle(title);
				currentItem.setConsole(":: " + console);
				items.add(currentItem);
			} while (kursor.moveToNext());
		}
		kursor.close();
		helper.close();
		bindAdapter();
	}

	// Sends the text directly to the first app whose package starts with the given prefix
	private void shareToApp(int position, String packagePrefix) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getTextAt(position));
		shareIntent.setType("text/plain");
		boolean found = false;
		// Only activities accepting ACTION_SEND for plain text are listed; setClassName then makes
		// the intent explicit, so it goes straight to the matched activity.
		List<ResolveInfo> resInfo = getActivity().getPackageManager()
				.queryIntentActivities(shareIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resInfo) {
			if (info.activityInfo.packageName.startsWith(packagePrefix)) {
				shareIntent.setClassName(info.activityInfo.packageName,
						info.activityInfo.name);
				found = true;
				break;
			}
		}
		// With no match a long toast is shown and nothing is started.
		if (found) {
			startActivity(shareIntent);
		} else {
			Toast.makeText(getActivity(), "Application not Found!",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * position is the tapped row, passed on to getTextAt and copyTextAt.
	 */
	private void showPopup(final Activity context, Point p, final int position) {
		final int popupWidth, offsetX, offsetY;
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup2);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
		TextView txt_copy = (TextView) layout.findViewById(R.id.txt_copy);
		TextView txt_share = (TextView) layout.findViewById(R.id.txt_share);
		txt_copy.setTextColor(Color.WHITE);
		txt_share.setTextColor(Color.WHITE);

		// Width is about 70% of the smaller screen side, from two integer divisions: for
		// minDimension 720 it is 360 + 144 = 504, and height is 252 + 100 = 352.
		popupWidth = (minDimension / 2) + (minDimension / 5);
		offsetX = 10;
		int popupHeight = (popupWidth / 2) + (popupWidth / 5);
		offsetY = 20;

		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);

		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		popup.setBackgroundDrawable(new BitmapDrawable());
		// The popup opens 10 pixels right of and 20 below the top-left screen corner of the tapped
		// row, which bindAdapter passes in as p.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + offsetX, p.y
				+ offsetY);

		// Each app button sends the row text to the first package-prefix match and then closes the
		// popup.
		ImageButton bbm = (ImageButton) layout.findViewById(R.id.to_bbm);
		bbm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToApp(position, "com.bbm");
				popup.dismiss();
			}
		});

		ImageButton whatsapp = (ImageButton) layout.findViewById(R.id.to_wa);
		whatsapp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToApp(position, "com.whatsapp");
				popup.dismiss();
			}
		});
		ImageButton tweet = (ImageButton) layout.findViewById(R.id.to_tweet);
		tweet.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This button also copies the text to the clipboard before sending it.
				copyTextAt(position);
				shareToApp(position, "com.twitter.android");
				popup.dismiss();
			}
		});
		ImageButton fb = (ImageButton) layout.findViewById(R.id.to_fb);
		fb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToApp(position, "com.facebook.orca");
				popup.dismiss();
			}
		});
		LinearLayout to_copy = (LinearLayout) layout.findViewById(R.id.to_copy);
		to_copy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				copyTextAt(position);
				popup.dismiss();
			}
		});
		LinearLayout to_share = (LinearLayout) layout
				.findViewById(R.id.to_share);
		to_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This intent is implicit, so the system picks or asks which app receives the
				// text.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, getTextAt(position));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				popup.dismiss();
			}
		});

		// Tapping the popup's own background closes it with no other action.
		layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Builds a new adapter over items and reattaches the click listener, which passes the tapped
	 * row's screen position and list position to showPopup.
	 */
	private void bindAdapter() {
		GameListAdapter adapter = new GameListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view,
					int position, long id) {
				int[] location = new int[2];
				// Fills location with the x and then the y of the row view's top-left corner on
				// screen.
				view.getLocationOnScreen(location);
				touchPoint = new Point();
				touchPoint.x = location[0];
				touchPoint.y = location[1];
				showPopup(getActivity(), touchPoint, position);
			}
		});
	}

	/**
	 * Same lookup as getTextAt, but the text goes to the clipboard instead of being returned.
	 */
	private void copyTextAt(int index) {
		DataAdapter helper = new DataAdapter(getActivity(), tableName);
		helper.openDatabase();
		Cursor kursor = mode == 2 ? helper.search(searchQuery) : helper.queryAll();
		kursor.moveToPosition(index);
		copyToClipboard(kursor.getString(1));
		kursor.close();
		helper.close();

	}

	/**
	 * Like loadItems, but over the rows matching query.
	 */
	private void searchItems(String query) {
		DataAdapter helper = new DataAdapter(getActivity(), tableName);
		items = new ArrayList<GameItem>();
		helper.openDatabase();
		Cursor kursor = helper.search(query);
		// Loop until end
		kursor.moveToFirst();
		if (!kursor.isAfterLast()) {
			do {
				currentItem = new GameItem();
				String title = kursor.getString(1);
				String console = kursor.getString(2);
				if (console == null) {
					console = " ";
				}
				currentItem.setTitle(title);
				currentItem.setConsole(":: " + console);
				items.add(currentItem);
			} while (kursor.moveToNext());
		}
		kursor.close();
		helper.close();
		bindFilteredAdapter(query);
	}

	/**
	 * Binds items and the row click listener just as bindAdapter does.
	 */
	private void bindFilteredAdapter(String qry) {
		GameListAdapter adapter = new GameListAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view,
					int position, long id) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				touchPoint = new Point();
				touchPoint.x = location[0];
				touchPoint.y = location[1];
				showPopup(getActivity(), touchPoint, position);
			}
		});
	}

	/**
	 * Below Honeycomb only the older text ClipboardManager is used; newer releases get a
	 * plain-text ClipData. Both paths show the same short toast.
	 */
	public void copyToClipboard(String message) {

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager copy = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copy.setText(message);
			Toast.makeText(getActivity(), "Autotext Copied", Toast.LENGTH_SHORT)
					.show();
		} else {
			android.content.ClipboardManager copy = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text label", message);
			copy.setPrimaryClip(clip);
			Toast.makeText(getActivity(), "Autotext Copied", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the list page, registers this fragment on the search box and loads the full
		// list before returning the view.
		rootView = inflater.inflate(R.layout.activity_fragments, container,
				false);
		searchBox = (EditText) rootView.findViewById(R.id.TXTsearch);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		searchBox.addTextChangedListener(this);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// minDimension ends as the shorter display side in pixels, used to size popups; a 720x1280
		// display gives 720.
		minDimension = display.getWidth();
		if (minDimension > display.getHeight())
			minDimension = display.getHeight();
		loadItems();
		return rootView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fewer than two characters, including an emptied box, shows the full list with mode set
		// first. Two or more run a search, and mode becomes 2 only after searchItems has rebound
		// the list.
		if (s.length() < 2) {
			mode = 1;
			loadItems();
		} else {
			searchQuery = s.toString();
			searchItems(searchQuery);
			mode = 2;
		}

	}
}
