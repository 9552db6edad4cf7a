/*
 * Builds and controls the side drawer: a RecyclerView menu from getMenuItems, a header filled by
 * setUserData and an ActionBarDrawerToggle tied to the toolbar. Taps flow from NavigationAdapter
 * into this fragment's onNavigationDrawerItemSelected, then through selectItem to the attached
 * activity, which swaps the page, and back to the adapter to highlight the row. The chosen
 * position survives recreation through saved state, and a shared preference records once the user
 * has opened the drawer. The host must call setUp before setUserData.
 */
package com.renvevo.material;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevo.autotext.bbm.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements
        NavigationDrawerCallbacks {

    /**
     * The host activity, set in onAttach and cleared in onDetach; selectItem skips it while null.
     */
    private NavigationDrawerCallbacks callbacks;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private View drawerView;
    private boolean userLearnedDrawer;
    private boolean fromSavedState;
    private int selectedPosition = 0;

    /**
     * Records the position, closes the drawer, tells the activity which page to show and
     * highlights the row. It also runs from onCreateView, before setUp has set drawerLayout, which
     * is why the close step is guarded.
     */
    private void selectItem(int position) {
        selectedPosition = position;
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
        ((NavigationAdapter) recyclerView.getAdapter()).selectPosition(position);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout,
                      Toolbar toolbar) {
        // The parent of the fragment's container is used as the drawer view passed to every open
        // and close call.
        drawerView = (View) getActivity().findViewById(fragmentId).getParent();
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setStatusBarBackgroundColor(getResources().getColor(
                R.color.myPrimaryDarkColor));

        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(),
                NavigationDrawerFragment.this.drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The drawer can report after the fragment is detached, when getActivity() would
                // be null, so the callback stops there.
                if (!isAdded())
                    return;
                // Stored once with apply(), which writes in the background, so later launches no
                // longer open the drawer on their own.
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean("navigation_drawer_learned", true)
                            .apply();

                }
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded())
                    return;
                getActivity().invalidateOptionsMenu();
            }

        };
        // The drawer starts open until the user has opened it once, unless the screen is being
        // restored from saved state.
        if (!userLearnedDrawer && !fromSavedState) {
            this.drawerLayout.openDrawer(drawerView);
        }

        // Posted so syncState runs after the DrawerLayout has laid out and restored its open
        // state, letting the toolbar icon match it.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Needs setUp first, since it searches drawerView. The label joins a fixed version string, and
     * the avatar is shown clipped to an oval by CircleDrawable.
     */
    public void setUserData(String name, String email, Bitmap avatar) {
        ImageView imgAvatar = (ImageView) drawerView
                .findViewById(R.id.imgAvatar);
        TextView txtEmail = (TextView) drawerView
                .findViewById(R.id.txtUserEmail);
        TextView txtUsername = (TextView) drawerView
                .findViewById(R.id.txtUsername);
        TextView txtTahun = (TextView) drawerView
                .findViewById(R.id.txtTahun);
        String versionName = "4.3";

        txtTahun.setText("Ver:"+versionName+"@2016");
        txtEmail.setText(email);
        txtUsername.setText(name);
        imgAvatar.setImageDrawable(new CircleDrawable(avatar));
    }

    /**
     * False before setUp, because drawerLayout is still null then.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * The list order defines the positions MainActivity switches on: seven fixed entries for 0 to
     * 6, plus an eighth at position 7 only when AdManager.Counter.value() is above 10.
     */
    public List<NavigationItem> getMenuItems() {

        List<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem("General AutoText", getResources()
                .getDrawable(R.drawable.drawer_icon)));
        items.add(new NavigationItem("Religi AutoText", getResources()
                .getDrawable(R.drawable.drawer_icon)));
         items.add(new NavigationItem("Gembira", getResources()
                .getDrawable(R.drawable.drawer_icon)));
        items.add(new NavigationItem("Ekspresi", getResources()
                .getDrawable(R.drawable.drawer_icon)));
        items.add(new NavigationItem("Puasa & Lebaran", getResources()
                .getDrawable(R.drawable.drawer_icon)));
        items.add(new NavigationItem("Text Inverter", getResources()
                .getDrawable(R.drawable.drawer_icon)));
        items.add(new NavigationItem("Unique Text", getResources()
                .getDrawable(R.drawable.drawer_icon)));

        if (AdManager.Counter.value() > 10L) {
            items.add(new NavigationItem("Other Apps", getResources()
                    .getDrawable(R.drawable.world_search)));
        }

        return items;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerView);
    }

    /**
     * Fails fast with a clearer message when the host activity does not implement
     * NavigationDrawerCallbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);

    }

    /**
     * Runs before onCreateView, so a restored position is in place when onCreateView selects it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState
                    .getInt("selected_navigation_drawer_position");
            fromSavedState = true;
        }
    }

    /**
     * Builds the menu and at once selects the saved position, or 0 by default, which makes the
     * host activity show that page as soon as the drawer view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_drawer,
                container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.drawerList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        List<NavigationItem> items = getMenuItems();
        NavigationAdapter adapter = new NavigationAdapter(items);
        adapter.setNavigationDrawerCallbacks(this);
        recyclerView.setAdapter(adapter);
        selectItem(selectedPosition);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a later selection does not call into an activity that is gone.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position",
                selectedPosition);
    }

    /**
     * Draws a bitmap clipped to an oval that fills the drawable's bounds, using the bitmap as a
     * shader instead of drawing it directly.
     */
    public static class CircleDrawable extends Drawable {

        private final Bitmap bitmap;
        private final Paint paint;
        private final RectF bounds;
        private final int bitmapWidth;
        private final int bitmapHeight;

        public CircleDrawable(Bitmap bitmap) {
            super();
            this.bitmap = bitmap;
            this.bounds = new RectF();

            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setDither(true);
            // CLAMP repeats edge pixels wherever the bounds reach past the bitmap; the shader is
            // not scaled, so the bitmap keeps its own size.
            this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            this.bitmapWidth = this.bitmap.getWidth();
            this.bitmapHeight = this.bitmap.getHeight();
        }

        @Override
        public void draw(Canvas canvas) {
            // With bounds equal to the intrinsic size, a 100 by 100 bitmap shows as a circle of
            // radius 50; a non-square bitmap gives an ellipse.
            canvas.drawOval(bounds, paint);
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmapHeight;
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmapWidth;
        }

        /**
         * Translucent because the area outside the oval is left transparent.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Copied into the RectF that draw uses, since drawOval takes float bounds.
            this.bounds.set(bounds);
        }

        @Override
        public void setAlpha(int alpha) {
            if (paint.getAlpha() != alpha) {
                paint.setAlpha(alpha);
                invalidateSelf();
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFiler) {
            paint.setColorFilter(colorFiler);
        }

        @Override
        public void setDither(boolean dither) {
            paint.setDither(dither);
            invalidateSelf();
        }

        @Override
        public void setFilterBitmap(boolean filter) {
            paint.setFilterBitmap(filter);
            invalidateSelf();
        }
    }

}
