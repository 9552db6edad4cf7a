/*
 * Fills the page with a new WebView, built on the hosting activity, that loads the other_apps_url
 * string resource. The WebView itself is the fragment's root view, so getView returns it.
 */
package com.renvevo.autotext;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.renvevo.autotext.bbm.R;

/**
 * Shows the publisher's other apps, an app-store page, in a WebView.
 */
public class WebPageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.loadUrl(getString(R.string.other_apps_url));
		return webView;
	}
}
