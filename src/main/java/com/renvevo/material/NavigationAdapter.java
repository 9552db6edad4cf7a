/*
 * Binds NavigationItems to drawer rows, each row one TextView with the icon at its start. It keeps
 * the highlighted position and reports taps by adapter position through NavigationDrawerCallbacks.
 * The list is held as given, so entries added to it later appear only after the adapter is
 * notified.
 */
package com.renvevo.material;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvevo.autotext.bbm.R;

import java.util.List;

/**
 * Shows the drawer entries, one text with its icon a row, highlights the selected one and passes
 * a tapped row's position to the callbacks.
 */
public class NavigationAdapter extends
		RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

	private final List<NavigationItem> items;
	private NavigationDrawerCallbacks callbacks;
	/**
	 * Starts at 0, so the first row is highlighted before any selectPosition call.
	 */
	private int selectedPosition;

	public NavigationAdapter(List<NavigationItem> items) {
		this.items = items;
	}

	public void setNavigationDrawerCallbacks(NavigationDrawerCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Rebinds both the old and the new row so the old one loses its colour. For example, moving
	 * from 0 to 6 calls notifyItemChanged(0) and then notifyItemChanged(6). Picking the same
	 * position twice just rebinds that row twice.
	 */
	public void selectPosition(int position) {
		int previous = selectedPosition;
		selectedPosition = position;
		notifyItemChanged(previous);
		notifyItemChanged(position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView row = (TextView) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.drawer_row, parent, false);
		return new ViewHolder(row);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		NavigationItem item = items.get(position);
		holder.textView.setText(item.getText());
		holder.textView.setCompoundDrawablesWithIntrinsicBounds(
				item.getDrawable(), null, null, null);
		// Colour 0 is fully transparent. Setting it explicitly clears a highlight left on a
		// recycled row.
		holder.textView.setBackgroundColor(position == selectedPosition
				? holder.textView.getResources().getColor(R.color.drawerSelected)
				: 0);
		// A new listener is set on every bind, so the position it captured always matches the
		// row's current content.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until setNavigationDrawerCallbacks is called, taps are ignored.
				if (callbacks != null) {
					callbacks.onNavigationDrawerItemSelected(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView textView;

		ViewHolder(TextView textView) {
			super(textView);
			this.textView = textView;
		}
	}
}
