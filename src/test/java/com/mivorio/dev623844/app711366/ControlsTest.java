/*
 * Robolectric tests for three custom views: AspectRatioImageView's measured size under its
 * attributes, ColumnGridLayoutManager's span count on phone and tablet configurations, and
 * DetachingRecyclerView dropping its adapter. Each test builds its view inside a plain Activity
 * and sets it as the content, so the view is attached to a window before it is measured or laid
 * out.
 */
package com.mivorio.dev623844.app711366;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity. measure
     * and spanCount replace its content view on every call.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Measures a view showing a 200x100 image within the given bounds. */
    private String measure(String adjust, int width, int height, String... attributes) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        if (adjust != null) {
            // adjust is set under the app's own attribute id; a null adjust leaves the attribute
            // unset.
            builder.addAttribute(R.attr.adjust, adjust);
        }
        // attributes alternates names and values, as in "parentId", "@id/page", so its length must
        // be even. Names are resolved to the app's attr ids by name.
        for (int i = 0; i < attributes.length; i += 2) {
            builder.addAttribute(activity.getResources().getIdentifier(attributes[i], "attr", activity.getPackageName()),
                    attributes[i + 1]);
        }
        AttributeSet attrs = builder.build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        FrameLayout parent = new FrameLayout(activity);
        // The parentId attribute finds this frame by this id. Its layout params fix it at 1000 px
        // square.
        parent.setId(R.id.page);
        activity.setContentView(parent, new FrameLayout.LayoutParams(1000, 1000));
        parent.addView(view);
        // AT_MOST specs are bounds and not sizes, so the view can measure smaller than them, as in
        // 160x80.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewSizesFromItsImage() {
        // The 200x100 image fits inside 400x100 at its own size, so it stays 200x100.
        assertEquals("200x100", measure("height|width", 400, 100));
        // Height follows the 300 px width bound; the width itself stays the image view's own.
        assertEquals("200x150", measure("height", 300, 400));
        // The width follows the 80 px height bound: 80 times the image's 2:1 ratio gives 160.
        assertEquals("160x80", measure("width", 400, 80));
        // The named ancestor caps the bounds: half of its 1000 px width.
        assertEquals("500x250", measure("height|width", 800, 800, "parentId", "@id/page", "widthRatio", "0.5"));
        // Without widthRatio the ancestor gives the same result as no ancestor: the 800 px bound
        // yields 800x400.
        assertEquals("800x400", measure("height|width", 800, 800, "parentId", "@id/page"));
        // No ancestor has the id: the walk ends past the window's root and the bounds stay.
        assertEquals("800x400", measure("height|width", 800, 800, "parentId", "@id/captionPanel", "widthRatio", "0.5"));
    }

    /**
     * Lays out a recycler of the given pixel width and 400 px height with a three-column manager,
     * and returns the span count the manager settles on.
     */
    private int spanCount(int width) {
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(layoutManager);
        activity.setContentView(recycler, new FrameLayout.LayoutParams(width, 400));
        // Idling the main looper runs the pending layout pass, and that is where the manager can
        // change its span count.
        shadowOf(Looper.getMainLooper()).idle();
        return layoutManager.getSpanCount();
    }

    @Test
    public void columnGridKeepsItsSpanCountOnAPhone() {
        // Under the default phone configuration the three columns it was given are kept, even
        // across 1600 px.
        assertEquals(3, spanCount(1600));
    }

    /**
     * mdpi makes one dp equal one pixel, so the dp figures in the trace below are pixel figures
     * too.
     */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1200dp-mdpi")
    public void columnGridFitsColumnsToATabletWideRecycler() {
        // The screen's 800 dp in three columns makes 266 px columns: six fit across 1600 px.
        assertEquals(6, spanCount(1600));
    }

    @Test
    public void detachingRecyclerDropsItsAdapter() {
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 3));
        // A null listener is enough here because no item is tapped.
        recycler.setAdapter(new Gallery203353.PhotoAdapter(activity, 100, null));
        activity.setContentView(recycler);
        assertNotNull(recycler.getAdapter());
        // Replacing the content view detaches the recycler from the window, and that alone must
        // clear its adapter.
        activity.setContentView(new View(activity));
        assertNull(recycler.getAdapter());
    }
}
