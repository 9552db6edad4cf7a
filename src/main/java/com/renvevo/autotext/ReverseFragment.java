/*
 * Turns whatever is typed into a second text through convert, which here returns
 * UpsideDownText.flip, and offers the result for copying or sending. onCreateView finds the views,
 * takes the screen's smaller side for popup sizing and calls setupListeners, which sets the
 * typeface and registers this fragment as the input's TextWatcher. Each edit reaches
 * onTextChanged, which rewrites the output view. The copy icon opens a popup whose buttons all
 * read the output view's current text, so they act on whatever the last edit produced.
 */
package com.renvevo.autotext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevo.autotext.bbm.R;
import com.renvevo.text.UpsideDownText;

import java.util.List;

@SuppressLint("NewApi")
public class ReverseFragment extends Fragment implements TextWatcher {
	/**
	 * Loaded from an asset font in setupListeners; typeface is applied to both views and reapplied
	 * to the output around each edit.
	 */
	Typeface boldTypeface, typeface;
	TextView outputView;
	ImageView clearButton, copyButton;
	EditText inputField;
	/**
	 * Shorter display side in pixels, set in onCreateView and used only for popup size and
	 * placement.
	 */
	int minDimension;

	/**
	 * Unlike the list page's popup, this one opens at a fixed spot: x of 10 pixels and y of a
	 * fifth of the smaller screen side.
	 */
	private void showPopup(final Activity context) {
		final int popupWidth, offsetX, offsetY;
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup2);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
		final TextView txt_copy = (TextView) layout.findViewById(R.id.txt_copy);
		final TextView txt_share = (TextView) layout
				.findViewById(R.id.txt_share);
		txt_copy.setTextColor(Color.WHITE);
		txt_share.setTextColor(Color.WHITE);

		// For minDimension 720: width 360 + 144 = 504, height 252 + 100 = 352, and a y offset of
		// 144.
		popupWidth = (minDimension / 2) + (minDimension / 5);
		offsetX = 10;
		int popupHeight = (popupWidth / 2) + (popupWidth / 5);
		offsetY = minDimension / 5;

		final PopupWindow popup = new PopupWindow(context);

		popup.setContentView(layout);

		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.showAtLocation(layout, Gravity.NO_GRAVITY, offsetX, offsetY);
		// Each app button passes a package prefix to shareToApp, which reads the output text at
		// the moment of the tap, then closes the popup.
		ImageButton bbm = (ImageButton) layout.findViewById(R.id.to_bbm);
		bbm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToApp("com.bbm");
				popup.dismiss();
			}
		});

		ImageButton whatsapp = (ImageButton) layout.findViewById(R.id.to_wa);
		whatsapp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToApp("com.whatsapp");
				popup.dismiss();
			}
		});
		ImageButton twitter = (ImageButton) layout.findViewById(R.id.to_tweet);
		twitter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToApp("com.twitter.android");
				popup.dismiss();
			}
		});
		ImageButton fb = (ImageButton) layout.findViewById(R.id.to_fb);
		fb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToApp("com.facebook.orca");
				popup.dismiss();
			}
		});
		LinearLayout to_copy = (LinearLayout) layout.findViewById(R.id.to_copy);
		to_copy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				copyOutput();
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
				sendIntent.putExtra(Intent.EXTRA_TEXT, outputView.getText()
						.toString());
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				popup.dismiss();
			}
		});

		// Tapping the popup's own background closes it with no other action.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				popup.dismiss();
			}
		});
	}

	// Sends the output text directly to the first app whose package starts with the given prefix
	private void shareToApp(String packagePrefix) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, outputView.getText()
				.toString());
		shareIntent.setType("text/plain");
		boolean found = false;
		List<ResolveInfo> resInfo = getActivity().getPackageManager()
				.queryIntentActivities(shareIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
		// The first activity whose package starts with the prefix becomes the explicit target;
		// with none, a long toast is shown instead.
		for (final ResolveInfo info : resInfo) {
			if (info.activityInfo.packageName.startsWith(packagePrefix)) {
				shareIntent.setClassName(info.activityInfo.packageName,
						info.activityInfo.name);
				found = true;
				break;
			}
		}
		if (found) {
			startActivity(shareIntent);
		} else {
			Toast.makeText(getActivity(), "Application not Found!",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Must run after onCreateView has found the views, since it uses the input, output and both
	 * icons.
	 */
	private void setupListeners() {
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"ARIALBD.TTF");
		boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"ARIALBD.TTF");

		inputField.setTypeface(typeface);
		outputView.setTypeface(typeface);

		// From here on, beforeTextChanged and onTextChanged run on every edit of the input.
		inputField.addTextChangedListener(this);

		// Keeps the parent from stealing scroll gestures while the input is touched
		inputField.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.txt_satu) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					// On ACTION_UP the parent may intercept again, so the outer layout can scroll
					// once the finger lifts.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				// Returning false leaves the touch to the EditText's own handling, such as cursor
				// placement.
				return false;
			}
		});

		// The copy icon opens the popup rather than copying straight away.
		copyButton.setOnClickListener(new OnClickListener() {

			public void onClick(View actualView) {
				showPopup(getActivity());
			}
		});

		clearButton.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// This fires onTextChanged with length 0, which empties the output too.
				inputField.setText("");
			}
		});
	}

	@SuppressLint("NewApi")
	public void copyOutput() {
		// Below Honeycomb only the older text ClipboardManager is used; newer releases get a
		// plain-text ClipData. Both paths copy the output view's current text and show a short
		// toast.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(outputView.getText().toString());
			Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT)
					.show();
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData
					.newPlainText("text label", outputView.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getActivity(), "Text Copied", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Reapplies the asset typeface to the output before each edit.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		outputView.setTypeface(typeface);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Finds the input, output and two icons, measures the display, then wires the listeners
		// before returning the view.
		View rootView = inflater.inflate(R.layout.terbalik2_fragment,
				container, false);
		inputField = (EditText) rootView.findViewById(R.id.txt_satu);
		outputView = (TextView) rootView.findViewById(R.id.txt_dua);
		clearButton = (ImageView) rootView.findViewById(R.id.cleans);
		copyButton = (ImageView) rootView.findViewById(R.id.copier_new);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		minDimension = display.getWidth();
		// A 720x1280 display gives 720.
		if (minDimension > display.getHeight())
			minDimension = display.getHeight();
		setupListeners();
		return rootView;
	}

	/**
	 * Converts the full input text again on every edit, not only the changed span.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Output shows only once the input has at least two characters. Shorter input empties it,
		// so no earlier text is left to copy or share.
		if (s.length() > 1)
			outputView
					.setText(convert(inputField.getText().toString()));
		else
			outputView.setText("");
		// The typeface is set again once the new output text is in place.
		outputView.setTypeface(typeface);
	}

	/**
	 * The conversion this page shows; a subclass gives another.
	 */
	String convert(String text) {
		return UpsideDownText.flip(text);
	}

}
