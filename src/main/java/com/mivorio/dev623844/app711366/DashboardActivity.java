/*
 * Abstract base for dashboard screens. In drawer mode, onCreate hides the action bar's up arrow.
 * Otherwise it finds this screen's position among getActivityClasses by comparing full class
 * names. It then loads the content banner if the subclass asks for it and notifies AdManager. The
 * options menu adds a share item that always shows in the bar. Selections go to share first, then
 * OptionsMenuHelper, then the superclass. Subclasses decide drawer mode and banner display.
 */
package com.mivorio.dev623844.app711366;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * -1 means no position is known. The lookup runs only outside drawer mode, and the value stays
     * -1 if no entry matches.
     */
    int dashboardIndex = -1;

    private ImageView contentImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDrawerMode()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else {
            if (dashboardIndex == -1) {
                String[] activityNames = getActivityClasses();
                String className = this.getClass().getName();
                // Entries are names relative to the package. For example, "MainActivity" matches
                // the package name plus ".MainActivity", and the first match wins.
                String classNamePrefix = getPackageName() + ".";
                for (int i = 0, n = activityNames.length; i < n; ++i) {
                    if (className.equals(classNamePrefix + activityNames[i])) {
                        dashboardIndex = i;
                        break;
                    }
                }
            }
        }
        if (showsContentAd()) {
            // When showsContentAd is true, the layout must contain a LinearLayout with id
            // contentAdLayout, or the cast fails.
            LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdManager.loadBanner(this, contentAdLayout, AdSettings.Placement.CONTENT);
        }
        AdManager.onActivityCreated();
    }

    protected abstract boolean isDrawerMode();

    protected abstract boolean showsContentAd();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the menu resource is inflated, so it appears
        // alongside that resource's items.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentImage != null) {
            contentImage.setImageDrawable(null);
            contentImage.setBackgroundDrawable(null);
            contentImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Share is handled before any helper, so OptionsMenuHelper and the superclass never see
        // it. Returning false lets the framework continue dispatching.
        if (itemId == R.id.share) {
            startActivity(ShareHelper.createShareIntent(this));
            return true;
        } else if (OptionsMenuHelper.onOptionsItemSelected(this, item)) {
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
