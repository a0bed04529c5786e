/*
 * Robolectric tests of the photo viewer activity Gallery203353_Content, opened at a chosen
 * position through the "index_position" extra. They check the page title, caption and photo shown,
 * that the up button finishes the activity, and that the captions menu toggle reaches all attached
 * pages and persists across recreation. The photo arrives from a background load, so its check
 * polls the main looper with Looping.idleUntil. The helpers openViewer and pages are also called
 * by ShareTest and WallpaperTest.
 */
package com.mivorio.dev623844.app711366;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @Before
    public void freshGlide() throws Exception {
        // Glide is one per process: a load that an earlier test left unfinished lost its result with
        // that test's main looper, and would hold up the same photo here.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * setup() drives the activity through create, start and resume and makes it visible, so the
     * pager has laid out its pages before the caller looks at them.
     */
    static ActivityController<Gallery203353_Content> openViewer(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery203353_Content.class, intent).setup();
    }

    /** The live pages, the current one first. */
    static List<View> pages(Gallery203353_Content viewer) {
        ViewPager pager = viewer.findViewById(R.id.pager);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the child whose left edge equals the pager's scroll offset; it
            // goes to index 0 and the others are appended in child order. Example: lefts 0, 1080,
            // 2160 with scrollX 1080 give [A], then [B, A], then [B, A, C]. If no child matches,
            // the list stays in child order.
            pages.add(page.getLeft() == pager.getScrollX() ? 0 : pages.size(), page);
        }
        return pages;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPhotoTitleAndCaptionOfTheGivenPosition() throws Exception {
        Gallery203353_Content viewer = openViewer(4).get();
        View page = pages(viewer).get(0);
        // The extra's position must become the pager's current item, not only the content of a
        // page.
        assertEquals(4, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery203353_photo_titles)[4], text(page, R.id.title));
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery203353_photo_captions)[4], text(page, R.id.caption));
        ImageView photo = page.findViewById(R.id.photo);
        // Polls up to 250 times, 20 ms apart, until the decoded photo is set on the ImageView.
        assertTrue(Looping.idleUntil(() -> photo.getDrawable() != null));
        // GlideConfiguration makes Glide decode the JPEG photos as ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void upClosesTheViewer() {
        Gallery203353_Content viewer = openViewer(0).get();
        // The up arrow must be enabled in the display options bitmask before the home item is
        // clicked.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionsToggleReachesEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery203353_Content> controller = openViewer(2);
        List<View> pages = pages(controller.get());
        // At position 2 the pager holds the current page plus one neighbour on each side, so three
        // pages are live.
        assertEquals(3, pages.size());
        assertEquals(View.VISIBLE, pages.get(0).findViewById(R.id.captionPanel).getVisibility());

        // The toggle must hide the caption panel on the neighbours too, not just on the page on
        // screen.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        for (View page : pages) {
            assertEquals(View.GONE, page.findViewById(R.id.captionPanel).getVisibility());
            // Only the current page fades.
            assertEquals(page == pages.get(0), page.findViewById(R.id.captionPanel).getAnimation() != null);
        }

        // Recreation destroys the views, so the pages are fetched again from the new activity; the
        // hidden state has to be carried into the rebuilt pages.
        controller.recreate();
        assertEquals(3, pages(controller.get()).size());
        for (View page : pages(controller.get())) {
            assertEquals(View.GONE, page.findViewById(R.id.captionPanel).getVisibility());
        }
        // After recreation a second toggle must find the hidden state and show the panel again.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, pages(controller.get()).get(0).findViewById(R.id.captionPanel).getVisibility());
    }
}
