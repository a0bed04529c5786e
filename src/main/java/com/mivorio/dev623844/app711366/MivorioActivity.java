package com.mivorio.dev623844.app711366;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: it picks the theme, sets the content layout in onCreate so that
 * subclasses can look their views up right after super.onCreate, and sets title, Up and ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether ads are on for an ad network. The app names only the "none" network, so no ad
     * is ever shown.
     */
    public static class AdHelper {

        public boolean isEnabled(Context context, String network) {
            return network != null && !"none".equals(network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (areAdsEnabled()) {
            refreshAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHelper.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Detail screens get an unpinned detail style, with the photo backdrop when the screen uses
     * the custom theme; the other screens get the app theme. Public, as ContextThemeWrapper
     * declares it.
     */
    public int getThemeResId() {
        if (isDetailActivity()) {
            return usesCustomTheme() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                    : R.style.DetailOverrides_UnpinnedNoImage;
        }
        return R.style.AppTheme;
    }

    protected boolean usesCustomTheme() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Sets the title, and the Up arrow on detail screens. Called once the content layout is set.
     */
    protected void initViews() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected boolean areAdsEnabled() {
        return false;
    }

    /**
     * Reloads the screen's ad slots; subclasses load their banners here.
     */
    public void refreshAds() {
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    /**
     * The app's screens, as class names relative to the package.
     */
    public abstract String[] getActivityClasses();
}
