/*
 * Gets the adapter position of the tapped drawer row, which NavigationAdapter passes on unchanged.
 */
package com.renvevo.material;

/**
 * Told which drawer entry was picked, by position in NavigationDrawerFragment.getMenuItems.
 */
public interface NavigationDrawerCallbacks {
	void onNavigationDrawerItemSelected(int position);
}
