/*
 * Shows one category of stored text rows in a list with a search box, and lets the user copy or
 * send the row they tap. onCreateView inflates the layout, keeps the shorter screen side for
 * sizing the popup, and fills the list through loadEntries. Every edit of the search box goes
 * through onTextChanged, which rebuilds the list either from all rows or from search results. A
 * tap opens a popup whose buttons read the row text again from the database by list position. They
 * use searchMode and query to rebuild the same cursor the list came from, then copy the text, send
 * it to an app chosen by package prefix, or offer a general share.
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

public class ExpressionFragment extends Fragment implements TextWatcher{

	/**
	 * Each rebuild through bindAdapter or bindSearchResults replaces both the adapter and the item
	 * click listener on this view.
	 */
	private ListView listView;
	EditText searchBox;
	View rootView;
	ArrayList<GameItem> entries;
	/**
	 * Holds only the last row built in a load loop; each iteration creates a new GameItem, so the
	 * list items are separate objects.
	 */
	GameItem entry;
	Point touchPoint;
	/**
	 * Last search text of two or more characters; it is read only while searchMode is 2, and
	 * searchMode becomes 2 only after query has been set.
	 */
	String
	query="0";
	
	/**
	 * 1 while the list shows every row, 2 while it shows results for query; getTextAt and copyAt
	 * use it to pick the cursor a tapped position belongs to.
	 */
	int 
	searchMode=1;
	String category="mbs_ekspresi";
	public ExpressionFragment(){}
	
	/**
	 * Shorter side of the display in pixels, set in onCreateView and used as the base for the
	 * popup size.
	 */
	int screenWidth;
	
	
	/**
	 * Returns column 1 of the row at index in the list shown, the search results in searchMode 2.
	 * index must be below that row count, because moveToPosition fails otherwise and the read
	 * throws.
	 */
	private String getTextAt(int index)
	{
		DataAdapter helper= new DataAdapter(getActivity(),category);
		helper.openDatabase();
		// Rebuilding the cursor the list came from makes the list position match the cursor row,
		// as long as the rows have not changed since the list was built.
		Cursor c=searchMode==2?helper.search(query):helper.queryAll();
		c.moveToPosition(index);		
		String text=c.getString(1);
		c.close();
		helper.close();
		
		return text;
	}
	
	/**
	 * Rebuilds entries from every row and binds them, replacing whatever the list showed before,
	 * including search results.
	 */
	private void loadEntries()
	{
		DataAdapter helper= new DataAdapter(getActivity(),category);
		this.entries=new ArrayList<GameItem>();
		helper.openDatabase();
	
		Cursor c=helper.queryAll();
		// On an empty cursor moveToFirst leaves it after the last row, so the isAfterLast check
		// skips the loop and an empty list is bound.
		c.moveToFirst();
		if(!c.isAfterLast())
		{
			do
			{
				this.entry= new GameItem();
				String 
				title=c.getString(1),
				console=c.getString(2);
				// Without this, string concatenation below would produce ":: null"; a null column
				// 2 gives the label ":: " instead.
				if(console==null) console=" ";
				this.entry.setTitle(title);
				this.entry.setConsole(":: "+console);
				this.entries.add(entry);	
			}
			while(c.moveToNext());
		}
		c.close();
		helper.close();
		// entries already hold the strings read from the cursor, so binding after the cursor is
		// closed is fine.
		bindAdapter();
	}
	
	/**
	 * Sends the row text as plain text to the first matching activity. A prefix matches any
	 * package that starts with it, so "com.x" also matches "com.xyz". With no match, a toast is
	 * shown and nothing is started.
	 */
	private void shareTo(int index,String pkg)
	{		
		Intent i=new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_TEXT,getTextAt(index));
		i.setType("text/plain");
		
		boolean installed = false;
		 final PackageManager pm = getActivity().getPackageManager();
	        List<ResolveInfo> resInfo = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
	        // target the first activity whose package starts with the given prefix
	        for (ResolveInfo info : resInfo) {
	            if (info.activityInfo.packageName.startsWith(pkg))
	            {
	                // Setting the class name makes the intent explicit, so startActivity opens
	                // that activity directly without a chooser.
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
	 * Opens a focusable popup near the tapped row with copy, share and per-app buttons. Each
	 * button acts on index and then dismisses the popup; a tap on the popup background only
	 * dismisses it.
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
		// Width is about 7/10 of screenWidth and height about 7/10 of the width, with integer
		// division at each step: for screenWidth 720, w = 360 + 144 = 504 and h = 252 + 100 = 352.
		int w=(screenWidth/2)+(screenWidth/5);
		int h=(w/2)+(w/5);
		final PopupWindow popup = new PopupWindow(context);		
		popup.setContentView(layout);
		popup.setWidth(w);
		popup.setHeight(h);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		// The popup's top-left corner lands 10 pixels right of and 20 pixels below the row's
		// top-left corner on screen.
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
					// This button copies the text to the clipboard before sending it, so the text
					// can also be pasted in the target app.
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
					// The intent has no target package or class, so the system resolves the
					// receiving app, unlike shareTo.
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
	 * Shows entries and maps a tap to showPopup with the row's screen position and list position;
	 * the position is later resolved against a fresh cursor, not against entries.
	 */
	private void bindAdapter()
	{		
		GameListAdapter adapter= new GameListAdapter(getActivity(),this.entries);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int[] location = new int[2];
				// getLocationOnScreen fills location with the row's top-left corner in screen
				// coordinates, the same coordinate space showAtLocation uses.
				view.getLocationOnScreen(location);
				touchPoint = new Point();
				touchPoint.x = location[0];
				touchPoint.y = location[1];
				showPopup(getActivity(), touchPoint,position);
				
			}
		});
	}
	
	/**
	 * Same cursor lookup as getTextAt, but the text goes straight to copyText.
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
	 * Builds entries from helper.search(q) and binds them. searchMode still holds its old value
	 * while this runs; onTextChanged sets it to 2 afterwards.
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
				// As in loadEntries, a null second column becomes a space.
				String title=c.getString(1),
						console=c.getString(2);				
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
	 * Same binding as bindAdapter; taps resolve their position through the query and searchMode
	 * fields.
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
	 * Puts text on the clipboard through whichever clipboard API the running platform offers: the
	 * android.text class below Honeycomb, ClipData from Honeycomb on. Both paths show the same
	 * toast.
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
	 * Only onTextChanged reacts to edits; this method and beforeTextChanged are required by
	 * TextWatcher and do nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.activity_fragments, container, false);
		this.searchBox=(EditText)rootView.findViewById(R.id.TXTsearch);
		this.listView= (ListView)rootView.findViewById(android.R.id.list);
		this.searchBox.addTextChangedListener(this);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		this.screenWidth=display.getWidth();
		// Taking the smaller side keeps the popup size the same in either orientation: a 1280 by
		// 720 display gives 720 both ways.
		if(screenWidth>display.getHeight())
		{							
			this.screenWidth=display.getHeight();
		}
		// loadEntries binds to listView, so it has to run after the view lookups above.
		loadEntries();
		return rootView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// Fewer than two characters shows every row; two or more searches with the full text.
		// Typing "a" keeps the full list, "ab" shows search("ab") results, and deleting back to
		// one character returns to mode 1.
		if(s.length()<2)
		{
			this.searchMode=1;
			loadEntries();
		}
		else		
		{
			this.query=s.toString();
			searchEntries(this.query);
			// Text-change and click callbacks both run on the UI thread, so no tap is handled
			// between binding the results and this assignment.
			this.searchMode=2;		
		}
		
	}


}
