/*
 * Prints a walkthrough of the app rather than asserting anything. It resolves the launcher
 * activity through the package manager and builds it from that intent. It then waits for the grid
 * thumbnails and prints the title, cell counts and load map. Next it taps cell 2 and builds the
 * viewer from the intent that was captured. After a fixed wait it prints the viewer's title,
 * current page, caption and whether the photo is shown.
 */
package com.mivorio.dev623844.app711366;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (not part of the test run): does the host's part, starting the launcher
 * activity the manifest names, and prints what the index and then the viewer show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        // The component is set so that the intent given to the activity looks like the one a
        // launcher would send.
        launch.setClassName(context, launcher.activityInfo.name);
        Activity index = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        RecyclerView grid = index.findViewById(R.id.recycler);
        // At most 100 rounds of 20 ms, about 2 s. The sleep comes before idle so that background
        // loads can post first. The loop stops once no cell shows '-'.
        for (int i = 0; i < 100 && loadedCells(grid).contains("-"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Index: " + index.getTitle());
        System.out.println("Cells: " + grid.getAdapter().getItemCount() + ", on screen: " + grid.getChildCount());
        System.out.println("Thumbnails loaded (+ has its image, - waits): " + loadedCells(grid));

        System.out.println("Tapping cell 2");
        // Robolectric only records the started intent, so the viewer is built from that recorded
        // intent.
        grid.getChildAt(2).performClick();
        Intent open = shadowOf(index).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        // A fixed wait of 50 rounds with no condition; if the photo load is slower, "(no photo)"
        // is printed.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Child 0 is the default; as in PhotoViewerTest.pages, the page whose left edge equals the
        // scroll offset is the current one.
        android.view.View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        System.out.println("Viewer: " + viewer.getTitle() + ", page " + pager.getCurrentItem());
        System.out.println("Photo: " + ((TextView) page.findViewById(R.id.title)).getText()
                + " - " + ((TextView) page.findViewById(R.id.caption)).getText()
                + (((ImageView) page.findViewById(R.id.photo)).getDrawable() != null ? " (photo shown)" : " (no photo)"));
    }

    /**
     * One character per on-screen cell in child order: "++-+" means the third cell has no
     * thumbnail yet.
     */
    private static String loadedCells(RecyclerView grid) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            cells.append(thumbnail.getDrawable() != null ? '+' : '-');
        }
        return cells.toString();
    }
}
