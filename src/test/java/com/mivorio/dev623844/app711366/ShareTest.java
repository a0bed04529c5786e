/*
 * Robolectric tests of photo sharing. A long-press item in the index grid and both the share menu
 * item and the long-press item in the viewer must start a chooser wrapping an ACTION_SEND of
 * "image/jpeg", whose stream is a content URI of the app's asset provider. Other tests query that
 * provider directly for the asset's bytes, type, display name and size, and open a missing asset.
 * The helpers longPressItem, photoFile and read are also used by WallpaperTest.
 */
package com.mivorio.dev623844.app711366;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Asset folder of the photos, relative to the assets root; the file names come from the
     * photo_files string array.
     */
    static final String PHOTOS = "Gallery203353/gallery_711366_623844_203353/";

    /**
     * The provider URI path mirrors the asset path, so PROVIDER + PHOTOS + file name addresses one
     * asset.
     */
    static final String PROVIDER = "content://com.mivorio.dev623844.app711366.provider.FileAssetProvider/";

    /** Builds the long-press menu of the view and returns its item of the given group, or null. */
    static MenuItem longPressItem(View view, int group) {
        // The menu is built by hand: createContextMenu lets the view's listeners fill it, and the
        // first item whose group matches wins. These tests pass group 3 for share and group 1 for
        // set-as-wallpaper.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static String photoFile(Activity activity, int position) {
        return activity.getResources().getStringArray(R.array.Gallery203353_photo_files)[position];
    }

    private static void assertSharesPhoto(Activity activity, int position) {
        // Each call takes the next queued started intent, so two shares in a row are checked one
        // after the other.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The expected stream URI is built the same way the provider paths are, with the file name
        // taken from the photo_files array at the position.
        assertEquals(Uri.parse(PROVIDER + PHOTOS + photoFile(activity, position)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void indexLongPressSharesThatPhoto() {
        Gallery203353 index = Robolectric.setupActivity(Gallery203353.class);
        RecyclerView grid = index.findViewById(R.id.recycler);
        // The grid is not scrolled, so its second child is the cell for position 1.
        assertTrue(index.onContextItemSelected(longPressItem(grid.getChildAt(1), 3)));
        assertSharesPhoto(index, 1);
    }

    @Test
    public void viewerMenusShareTheCurrentPhoto() {
        Gallery203353_Content viewer = PhotoViewerTest.openViewer(5).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesPhoto(viewer, 5);
        View page = PhotoViewerTest.pages(viewer).get(0);
        // The current page's long-press item must share the same photo as the options menu item,
        // which was already consumed.
        assertTrue(viewer.onContextItemSelected(longPressItem(page, 3)));
        assertSharesPhoto(viewer, 5);
    }

    @Test
    public void providerServesTheSharedAsset() throws IOException {
        Activity index = Robolectric.setupActivity(Gallery203353.class);
        ContentResolver resolver = index.getContentResolver();
        String path = PHOTOS + photoFile(index, 2);
        Uri uri = Uri.parse(PROVIDER + path);
        byte[] asset = read(index.getAssets().open(path));

        // The bytes served through the resolver must equal the raw asset bytes.
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        // A query with no projection must still report the display name and the byte length of the
        // asset.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(photoFile(index, 2), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void providerRefusesAMissingAsset() throws IOException {
        Activity index = Robolectric.setupActivity(Gallery203353.class);
        Uri uri = Uri.parse(PROVIDER + PHOTOS + "missing.jpg");
        // Opening a missing asset must throw FileNotFoundException with exactly this message;
        // reaching fail() means no exception was thrown.
        try {
            index.getContentResolver().openInputStream(uri).close();
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        try (Cursor cursor = index.getContentResolver().query(uri, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but it has no SIZE column (-1
            // from getColumnIndex).
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
