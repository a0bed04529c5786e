/*
 * Robolectric tests of set-as-wallpaper from the index grid's long-press menu and from the
 * viewer's options menu. With storage permission, the photo asset is copied into "Summer
 * Wallpapers" under the public Pictures directory and registered with the fake media store. An
 * ACTION_ATTACH_DATA chooser for the resulting media URI is then started. Other tests cover the
 * permission request, denial, the rationale dialog, and setting the wallpaper directly when
 * nothing handles the chooser. They also cover the system picker fallback and the absence of
 * wallpaper items when setting a wallpaper is not allowed. JUnit makes a new instance per test, so
 * the fields are rebuilt for each.
 */
package com.mivorio.dev623844.app711366;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The storage permission the app requests and the tests grant or deny.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Folder where the app must place the copies that the assertions look for.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Summer Wallpapers");

    /**
     * Registered under the "media" authority, so the app's MediaStore inserts and queries reach
     * the fake.
     */
    private final LegacyMediaStore mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, "media");

    /**
     * Group 1 of a grid cell's long-press menu is the set-as-wallpaper item.
     */
    private static MenuItem indexWallpaperItem(Gallery203353 index, int position) {
        RecyclerView grid = index.findViewById(R.id.recycler);
        return ShareTest.longPressItem(grid.getChildAt(position), 1);
    }

    private void assertSetAsChooser(Activity activity, int position, String copyName) throws Exception {
        Intent chooser;
        do {
            // Skips the permission request.
            chooser = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        File copy = new File(folder, copyName);
        assertTrue(copy.exists());
        // The expected id is the fake store's 1-based index of the copy's path, matching what its
        // insert returned. For example, the first copy inserted gives EXTERNAL_CONTENT_URI/1.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(mediaStore.paths.indexOf(copy.getAbsolutePath()) + 1)), attach.getData());
        // Only the length of the copy is compared with the asset, not its bytes.
        assertEquals(ShareTest.read(activity.getAssets().open(ShareTest.PHOTOS + ShareTest.photoFile(activity, position))).length,
                copy.length());
    }

    /** Answers the request with a grant; the set-as chooser follows for the photo at the position. */
    private void grantAndAssertSetAs(Activity activity, ShadowActivity.PermissionsRequest request, int position)
            throws Exception {
        // The grant is made in the shadow as well as in the result array, so that later permission
        // checks by the app also pass.
        shadowOf(application).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The first copy in an empty folder is expected to be named "wallpaper.jpg".
        assertSetAsChooser(activity, position, "wallpaper.jpg");
    }

    @Test
    public void indexSetAsCopiesUnderUniqueNames() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        Gallery203353 index = Robolectric.setupActivity(Gallery203353.class);
        // With the permission already granted there is no request, and the chooser follows
        // directly.
        assertTrue(index.onContextItemSelected(indexWallpaperItem(index, 0)));
        assertSetAsChooser(index, 0, "wallpaper.jpg");
        // The second copy of the same photo must not overwrite the first; it gets a numeric
        // suffix.
        assertTrue(index.onContextItemSelected(indexWallpaperItem(index, 0)));
        assertSetAsChooser(index, 0, "wallpaper1.jpg");
    }

    @Test
    public void viewerSetAsAfterTheGrant() throws Exception {
        Gallery203353_Content viewer = PhotoViewerTest.openViewer(0).get();
        // Without the grant, the menu item must first request the storage permission.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Discards the intent started for the permission request, so that later checks see only
        // what follows.
        shadowOf(viewer).getNextStartedActivity();

        // A denial must start nothing and must leave no copy in the folder.
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(folder.exists() && folder.list().length > 0);

        // The same request is answered again, this time with a grant.
        grantAndAssertSetAs(viewer, request, 0);
    }

    @Test
    public void rationaleDialogAsksOnlyOnItsPositiveButton() throws Exception {
        // With a rationale due, the app must show a dialog before it asks for the permission.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery203353 index = Robolectric.setupActivity(Gallery203353.class);
        index.onContextItemSelected(indexWallpaperItem(index, 2));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(index).getLastRequestedPermission());

        // The negative button must close the dialog without a request; idle runs the click
        // handling posted to the main looper.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(index).getLastRequestedPermission());

        // A second long-press opens a new dialog, and its positive button must lead to the
        // request.
        index.onContextItemSelected(indexWallpaperItem(index, 2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(STORAGE, request.requestedPermissions[0]);

        // The grant reaches the position that was long-pressed.
        grantAndAssertSetAs(index, request, 2);
    }

    @Test
    public void directSetToastsOnceOnTheWallpaperBroadcast() throws Exception {
        // checkActivities(true) makes starting an unresolvable intent fail, which forces the app
        // to set the bitmap through WallpaperManager itself.
        shadowOf(application).grantPermissions(STORAGE);
        // Nothing handles the set-as chooser and there is no wallpaper picker.
        shadowOf(application).checkActivities(true);
        Gallery203353 index = Robolectric.setupActivity(Gallery203353.class);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A broadcast before the app has set anything must not toast.
        index.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        index.onContextItemSelected(indexWallpaperItem(index, 1));
        // The direct path must have set a system wallpaper bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts after one set must give exactly one toast.
        index.sendBroadcast(changed);
        index.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemPickerStandsInForAMissingChooser() {
        shadowOf(application).grantPermissions(STORAGE);
        shadowOf(application).checkActivities(true);
        // A resolvable ACTION_SET_WALLPAPER activity is registered while the chooser stays
        // unresolvable, so the app must start that picker instead.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "system";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery203353_Content viewer = PhotoViewerTest.openViewer(3).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
        // Choosing the picker means the app sets no bitmap itself.
        assertNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void restrictedDeviceOffersNoWallpaperItems() {
        // By default the viewer's options menu offers the wallpaper item.
        Gallery203353_Content viewer = PhotoViewerTest.openViewer(0).get();
        MenuBuilder menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));

        // Once setting a wallpaper is disallowed, a new viewer is opened and its menu is built
        // again.
        shadowOf(WallpaperManager.getInstance(application)).setIsSetWallpaperAllowed(false);
        viewer = PhotoViewerTest.openViewer(0).get();
        menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        // The wallpaper item is dropped from the page's long-press menu too, while share stays in
        // the options menu.
        assertNull(ShareTest.longPressItem(PhotoViewerTest.pages(viewer).get(0), 1));
    }
}
