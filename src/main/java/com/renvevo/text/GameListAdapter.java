/*
 * Feeds a list of GameItem rows into a ListView, inflating mbs_list_view rows and reusing them
 * through a ViewHolder so findViewById runs once per row view. Fonts load from assets once per
 * adapter and are reapplied, with fixed white and yellow colours, on every bind.
 */
package com.renvevo.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvevo.autotext.bbm.R;

import java.util.ArrayList;

public class GameListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	/**
	 * Static, so all adapters share one list and each new adapter replaces it for the others.
	 */
	private static ArrayList<GameItem> games;

	Typeface titleTypeface;
	Typeface consoleTypeface;

	public GameListAdapter(Context context, ArrayList<GameItem> results)
	{
		games = results;
		inflater = LayoutInflater.from(context);

		titleTypeface = Typeface.createFromAsset(context.getAssets(),
				"ARIALBD.TTF");
		consoleTypeface = Typeface.createFromAsset(context.getAssets(),
				"ARCENA.TTF");
	}

	@Override
	public int getCount()
	{
		return games.size();
	}

	@Override
	public Object getItem(int position)
	{
		return games.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Positions serve as ids, so an id follows the row's place in the list, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and
		// tagged with its holder.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.mbs_list_view, null);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.namaGame);
			holder.console = (TextView) convertView.findViewById(R.id.console);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(games.get(position).getTitle());
		holder.console.setText(games.get(position).getConsole());
		holder.console.setTextColor(Color.YELLOW);
		holder.console.setTypeface(consoleTypeface);
		holder.title.setTypeface(titleTypeface);
		holder.title.setTextColor(Color.WHITE);

		return convertView;
	}

	static class ViewHolder
	{
		TextView title;
		TextView console;
	}
}
