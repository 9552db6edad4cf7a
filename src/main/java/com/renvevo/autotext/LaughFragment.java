/*
 * Lists one category of stored text rows, filtered by a search box, and lets the user copy or send
 * the tapped row. onCreateView inflates the layout, records the shorter screen side for the popup
 * size, and loads every row. Each edit of the search box reaches onTextChanged, which switches
 * between the full list and search results and records the mode and query. A tap opens a popup
 * whose actions look the text up again in the database by list position, choosing the cursor from
 * searchMode and query so the position lines up with the list being shown.
 */
package com.renvevo.autotext;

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

public class LaughFragment extends Fragment implements TextWatcher{

	/**
	 * Gets a new adapter and a new item click listener every time the list is rebuilt.
	 */
	private ListView listView;
	EditText searchBox;
	View rootView;
	ArrayList<GameItem> entries;
	/**
	 * Reassigned for each row in the load loops; after a load it refers only to the last row
	 * added.
	 */
	GameItem entry;
	Point touchPoint;
	/**
	 * Search text saved by onTextChanged once it has two or more characters; getTextAt and copyAt
	 * read it only when searchMode is 2.
	 */
	String
	query="0";
	
	/**
	 * 1 means the list holds all rows, 2 means it holds results for query; lookups by position
	 * choose their cursor from this value.
	 */
	int 
	searchMode=1;
	String category="mbs_tertawa";
	public LaughFragment(){}
	
	/**
	 * Smaller of the display's width and height in pixels; the popup size is derived from it.
	 */
	int screenWidth;
	
	
	/**
	 * Reads column 1 of row index from the cursor of the list shown, the search results in
	 * searchMode 2. An index at or past the row count makes moveToPosition fail and getString
	 * throw.
	 */
	private String getTextAt(int index)
	{
		DataAdapter helper= new DataAdapter(getActivity(),category);
		helper.openDatabase();
		// Rows are found again by position in a fresh cursor of the same kind the list was built
		// from, so list position and cursor row agree while the stored rows stay unchanged.
		Cursor c=searchMode==2?helper.search(query):helper.queryAll();
		c.moveToPosition(index);		
		String text=c.getString(1);
		c.close();
		helper.close();
		
		return text;
	}
	
	/**
	 * Replaces entries with every row and rebinds the list; it runs on creation and whenever the
	 * search text drops below two characters.
	 */
	private void loadEntries()
	{
		DataAdapter helper= new DataAdapter(getActivity(),category);
		this.entries=new ArrayList<GameItem>();
		helper.openDatabase();
	
		Cursor c=helper.queryAll();
		// An empty result leaves the cursor after the last row, so the loop is skipped and an
		// empty list is shown.
		c.moveToFirst();
		if(!c.isAfterLast())
		{
			do
			{
				this.entry= new GameItem();
				String 
				title=c.getString(1),
				console=c.getString(2);
				// A null column 2 would otherwise be concatenated as ":: null"; a space gives "::
				// " followed by a blank.
				if(console==null) console=" ";
				this.entry.setTitle(title);
				this.entry.setConsole(":: "+console);
				this.entries.add(entry);	
			}
			while(c.moveToNext());
		}
		c.close();
		helper.close();
		bindAdapter();
	}
	
	
	/**
	 * Looks up activities that accept a plain-text ACTION_SEND, picks the first one whose package
	 * begins with pkg, and starts it with the row text. Because this is a prefix test, "com.x"
	 * would also match "com.xyz". With no match, only a toast appears.
	 */
	private void shareTo(int index,String pkg)
	{		
		Intent i=new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_TEXT,getTextAt(index));
		i.setType("text/plain");
		
		boolean installed = false;
		 final PackageManager pm = getActivity().getPackageManager();
	        // MATCH_DEFAULT_ONLY keeps only activities that can receive implicit intents with the
	        // default category.
	        List<ResolveInfo> resInfo = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
	        // target the first activity whose package starts with the given prefix
	        for (ResolveInfo info : resInfo) {
	            if (info.activityInfo.packageName.startsWith(pkg))
	            {
	                i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	                installed = true;
	                break;
	            }
	        }
	        if (installed)
	            startActivity(i);
	        else Toast.makeText(getActivity(), "Application not Found!" ,Toast.LENGTH_LONG).show();
		
		
	}
	
	
	/**
	 * Builds a focusable popup at the tapped row. The copy, share and per-app actions each work on
	 * index and then dismiss the popup; tapping the popup body just dismisses it.
	 */
	private void showPopup(final Activity context, Point p, final int index) 
	{
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup2);		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
		 
		TextView
			copyLabel=(TextView)layout.findViewById(R.id.txt_copy),
			shareLabel=(TextView)layout.findViewById(R.id.txt_share);							
		copyLabel.setTextColor(Color.WHITE);
		shareLabel.setTextColor(Color.WHITE);
		// Integer division at each step: with screenWidth 1080, w = 540 + 216 = 756 and h = 378 +
		// 151 = 529.
		int w=(screenWidth/2)+(screenWidth/5);
		int h=(w/2)+(w/5);
		final PopupWindow popup = new PopupWindow(context);
		
		popup.setContentView(layout);
		popup.setWidth(w);
		popup.setHeight(h);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		// The popup is placed 10 pixels right of and 20 pixels below the row's top-left screen
		// corner.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY,10+ p.x, 20+p.y);
		final ImageButton
			to_bbm=(ImageButton)layout.findViewById(R.id.to_bbm),
			to_wa=(ImageButton)layout.findViewById(R.id.to_wa),
			to_tweet=(ImageButton)layout.findViewById(R.id.to_tweet),
			to_fb=(ImageButton)layout.findViewById(R.id.to_fb);
		final LinearLayout
		copy=(LinearLayout)layout.findViewById(R.id.to_copy),
		share=(LinearLayout)layout.findViewById(R.id.to_share);
		
		
		
			to_bbm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareTo(index,"com.bbm");
					popup.dismiss();
				}
			});
			to_wa.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareTo(index,"com.whatsapp");
					popup.dismiss();
					
				}
			});
			to_tweet.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copying first leaves the text on the clipboard in addition to sending it to
					// the chosen app.
					copyAt(index);
					shareTo(index,"com.twitter.android");
					popup.dismiss();
					
				}
			});
			to_fb.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareTo(index,"com.facebook.orca");
					popup.dismiss();
					
				}
			});
			copy.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					copyAt(index);
					popup.dismiss();
				}
			});
			share.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View v) {
					// No package or class is set, so the system decides which app receives the
					// share.
					Intent intent=new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT,getTextAt(index));
					intent.setType("text/plain");
					startActivity(intent);
					popup.dismiss();
					}
				});
			layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});
	}
	/**
	 * Binds entries for the full list; a tap passes the row's screen corner and list position to
	 * showPopup, and the position is resolved against a fresh cursor rather than entries.
	 */
	private void bindAdapter()
	{		
		GameListAdapter adapter= new GameListAdapter(getActivity(),this.entries);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int[] location = new int[2];
				// Fills location with the row's screen coordinates, the same space showAtLocation
				// positions the popup in.
				view.getLocationOnScreen(location);
				touchPoint = new Point();
				touchPoint.x = location[0];
				touchPoint.y = location[1];
				showPopup(getActivity(), touchPoint,position);
				
			}
		});
	}
	
	/**
	 * Looks up the row like getTextAt and hands its column 1 to copyText.
	 */
	private void copyAt(int index)
	{
		DataAdapter helper= new DataAdapter(getActivity(),category);
		helper.openDatabase();
		Cursor c=searchMode==2?helper.search(query):helper.queryAll();
		c.moveToPosition(index);		
		copyText(c.getString(1));
		c.close();
		helper.close();
	}
	
	/**
	 * Fills entries from helper.search(q) and binds them; onTextChanged switches searchMode to 2
	 * only after this returns.
	 */
	private void searchEntries(String q)
	{


		DataAdapter helper= new DataAdapter(getActivity(),category);
		this.entries=new ArrayList<GameItem>();
		helper.openDatabase();
		Cursor c=helper.search(q);
		c.moveToFirst();
		if(!c.isAfterLast())
		{
			do
			{
				this.entry= new GameItem();
				String title=c.getString(1),
						console=c.getString(2);				
				// As in loadEntries, a null second column becomes a space.
				if(console==null) console=" ";
				this.entry.setTitle(title);
				this.entry.setConsole(":: "+console);
				this.entries.add(entry);	
			}
			while(c.moveToNext());
		}
		c.close();
		helper.close();
		bindSearchResults(q);
	
		
	}
	
	/**
	 * Binds like bindAdapter; later lookups take the search text from the query field rather than
	 * from q.
	 */
	private void bindSearchResults(String q)
	{		
		GameListAdapter adapter= new GameListAdapter(getActivity(),this.entries);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				touchPoint = new Point();
				touchPoint.x = location[0];
				touchPoint.y = location[1];
				showPopup(getActivity(), touchPoint,position);
				
			}
		});
	}
	
	/**
	 * Chooses the clipboard API by platform version: the android.text class before Honeycomb, and
	 * ClipData with a plain-text clip from Honeycomb on. Both show a confirmation toast.
	 */
	public void copyText(String text) 
	{

	      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
	      {
	         ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	         clipboard.setText(text);
	         Toast.makeText(getActivity(), "Autotext Copied", Toast.LENGTH_SHORT).show();
	      } 
	      else
	      {
	         android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	         android.content.ClipData clip = android.content.ClipData.newPlainText("text label", text);	         
	         clipboard.setPrimaryClip(clip);
	         Toast.makeText(getActivity(), "Autotext Copied", Toast.LENGTH_SHORT).show();
	      }
	}
	
	

	/**
	 * Only onTextChanged acts on edits; this method and beforeTextChanged are empty because
	 * TextWatcher requires them.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	/**
	 * The suppression covers the Display getWidth and getHeight calls below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.activity_fragments, container, false);
		this.searchBox=(EditText)rootView.findViewById(R.id.TXTsearch);
		this.listView= (ListView)rootView.findViewById(android.R.id.list);
		this.searchBox.addTextChangedListener(this);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		this.screenWidth=display.getWidth();
		// Using the smaller dimension gives the same popup size in portrait and landscape; a 720
		// by 1280 display yields 720.
		if(screenWidth>display.getHeight())
		{							
			this.screenWidth=display.getHeight();
		}
		// Runs after listView is found, because loading binds the result to it.
		loadEntries();
		return rootView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// Under two characters shows all rows; from two characters on, the whole text is searched.
		// "h" keeps the full list, while "ha" shows search("ha") results.
		if(s.length()<2)
		{
			this.searchMode=1;
			loadEntries();
		}
		else		
		{
			this.query=s.toString();
			searchEntries(this.query);
			// Edits and taps are both delivered on the UI thread, so no tap can see the new list
			// while searchMode is still 1.
			this.searchMode=2;		
		}
		
	}


}
