/*
 * Robolectric tests of the photo index screen Gallery203353: its title and thumbnail grid, the
 * guard against late thumbnails in its adapter, BitmapDecoder's sampling, and the tap that opens
 * the viewer. Each test gets a fresh screen from the field initializers. Thumbnails load
 * asynchronously, so the tests wait with Looping.idleUntil before they check drawables.
 */
package com.mivorio.dev623844.app711366;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    private final Gallery203353 index = Robolectric.setupActivity(Gallery203353.class);

    /**
     * The grid is looked up after setupActivity has laid it out, which is why the tests can read
     * its children directly.
     */
    private final RecyclerView grid = index.findViewById(R.id.recycler);

    @Test
    public void startsWithEveryThumbnailLoaded() throws Exception {
        assertEquals(index.getString(R.string.Gallery203353_activity_title), index.getTitle());
        // Six cells are laid out in the test's default window.
        assertEquals(6, grid.getChildCount());
        assertTrue(Looping.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }));
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void lateThumbnailForRecycledCellIsDropped() throws Exception {
        // The index itself serves as the click listener. Cells are made on a detached frame
        // because only binding is under test.
        Gallery203353.PhotoAdapter adapter = new Gallery203353.PhotoAdapter(index, 100, index);
        FrameLayout parent = new FrameLayout(index);
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(parent, 0);
        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(parent, 0);
        ImageView thumbnail = cell.itemView.findViewById(R.id.thumbnail);
        ImageView otherThumbnail = other.itemView.findViewById(R.id.thumbnail);

        // Binding photo 1 and waiting for it leaves its thumbnail ready, so the later bind of
        // photo 1 can show it without waiting.
        adapter.onBindViewHolder(cell, 1);
        assertTrue(Looping.idleUntil(() -> thumbnail.getDrawable() != null));

        // Photo 0 is requested for the cell, which is then recycled for the cached photo 1.
        adapter.onBindViewHolder(cell, 0);
        // The second cell also asks for photo 0, which gives the test a view that shows when photo
        // 0's load has returned.
        adapter.onBindViewHolder(other, 0);
        adapter.onBindViewHolder(cell, 1);
        Drawable photo1 = thumbnail.getDrawable();
        // With the tag null, photo 0's ThumbnailTarget never matches the cell when it fires, so it
        // leaves the cell's image alone.
        assertNull(thumbnail.getTag());
        // Waiting for the other cell's photo 0 gives the late result time to reach the first cell
        // too, and that cell must still show photo 1.
        assertTrue(Looping.idleUntil(() -> otherThumbnail.getDrawable() != null));
        assertSame(photo1, thumbnail.getDrawable());
    }

    @Test
    public void decoderSamplesDownToTheTarget() throws Exception {
        String photo = ShareTest.PHOTOS + ShareTest.photoFile(index, 0);
        // The unsampled decode below is 400 px wide and the sampled one is 200x150, so the photo
        // is 400x300. Sample 2 keeps 200x150, which is at least 100 on both sides. Sample 4 would
        // give 100x75, and 75 is below 100, so the loop stops at 2.
        Bitmap sampled = BitmapDecoder.decode(index.getAssets().open(photo), 100, 100);
        assertEquals(200, sampled.getWidth());
        assertEquals(150, sampled.getHeight());
        // Zero bounds skip the loop, so sample size 1 gives the full 400 px width.
        assertEquals(400, BitmapDecoder.decode(index.getAssets().open(photo), 0, 0).getWidth());
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        // Child 3 is the fourth cell, and its click should start the viewer at position 3.
        grid.getChildAt(3).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Gallery203353_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the adapter position under index_position. A result of -1 would mean the
        // extra was missing.
        assertEquals(3, intent.getIntExtra("index_position", -1));
    }
}
