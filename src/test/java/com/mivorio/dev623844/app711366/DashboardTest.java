/*
 * Robolectric tests of DashboardActivity through a minimal subclass whose drawer mode is a static
 * switch. Each test sets the switch before it starts the activity. One test checks that the screen
 * finds itself in getActivityClasses and checks its title, the hidden content ad slot and the
 * chooser from the share item. The other checks that drawer mode skips that lookup and leaves Up
 * off.
 */
package com.mivorio.dev623844.app711366;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A dashboard screen as an app built on DashboardActivity would write one. */
    public static class Dashboard extends DashboardActivity {

        /**
         * The field is static because Robolectric creates the activity itself. It keeps its value
         * between tests, so each test must set it before setupActivity.
         */
        static boolean drawerMode;

        @Override
        protected boolean isDrawerMode() {
            return drawerMode;
        }

        @Override
        protected boolean showsContentAd() {
            return true;
        }

        @Override
        protected void setContentLayout() {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected String getActivityType() {
            return "Dashboard";
        }

        @Override
        public String[] getActivityClasses() {
            // The second entry is this class's name relative to the package, with $ for the nested
            // class, so the dashboard should find itself at index 1.
            return new String[] {"Gallery203353", "DashboardTest$Dashboard"};
        }
    }

    @Test
    public void findsItsPlaceAndSharesTheApp() {
        Dashboard.drawerMode = false;
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        // dashboardIndex is this screen's position in getActivityClasses, here the second entry.
        assertEquals(1, dashboard.dashboardIndex);
        assertEquals("Dashboard", dashboard.getTitle());
        // The slot is hidden even though showsContentAd returns true.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

        // clickMenuItem returns whether the item was handled. The share item starts ShareHelper's
        // chooser, and the next lines unwrap the ACTION_SEND inside it through EXTRA_INTENT.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text holds the store link, which is built from the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }

    @Test
    public void drawerModeShowsNoUpAndSkipsTheLookup() {
        Dashboard.drawerMode = true;
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        // -1 shows that the lookup did not run in drawer mode.
        assertEquals(-1, dashboard.dashboardIndex);
        ActionBar actionBar = dashboard.getSupportActionBar();
        // Masking with DISPLAY_HOME_AS_UP gives 0 when the Up arrow is not shown.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
