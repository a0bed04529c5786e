/*
 * Shows the gallery's photos, which are bundled as assets, one per page in a swipeable pager, and
 * lets the user toggle captions, share the current photo or set it as wallpaper. getPhotoPath
 * joins each entry of a string-array resource to a fixed asset folder. PhotoPagerAdapter builds a
 * PhotoViewerFragment for each entry and keeps weak references, so caption changes can reach pages
 * already created. Setting a wallpaper first goes through the storage permission request. It then
 * either streams the asset straight into WallpaperManager, or copies it into public Pictures,
 * registers it with MediaStore and opens a set-as chooser. The caption state survives recreation
 * through the saved-instance bundle.
 */
package com.mivorio.dev623844.app711366;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that shows the photos of the Gallery203353 gallery in a pager.
 */
public class Gallery203353_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance of this activity; areAdsEnabled
     * delegates to it.
     */
    private static MivorioActivity.AdHelper sharedHelper = new MivorioActivity.AdHelper();

    int pendingIndex = -1;

    /**
     * Bundle key for captionsVisible, written in onSaveInstanceState and read back in both
     * onCreate and onRestoreInstanceState.
     */
    private static final String CAPTION_STATE_KEY = "CaptionState";

    /**
     * Set to 2 just before each permission request, so the request and the case 2 branch of
     * onRequestPermissionsResult agree.
     */
    private int permissionRequestCode;
    private boolean restoreIndexFromIntent = true;
    /**
     * Read once when the activity object is built; when false it hides the wallpaper menu entries
     * and makes setAsWallpaper return at once.
     */
    private boolean wallpaperEnabled = !DeviceRestrictions.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Final, so the exact object registered in onCreate is the one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * True only between a direct WallpaperManager write by this activity and the next
     * wallpaper-changed broadcast, or until that write fails.
     */
    private boolean wallpaperPending = false;
    /**
     * The one caption state every page follows. onCreate overwrites this start value, and new
     * fragments receive it in getItem.
     */
    private boolean captionsVisible = captionsEnabled;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Null until onCreate builds it; getItem passes it into every fragment, so pages must not be
     * created before then.
     */
    private PhotoViewerState viewerState = null;

    private Uri copyPhotoToGallery(int index, boolean isTemp) {
        Uri photoUri = null;
        File imageFile = null;
        String pic_filename = getPhotoPath(index);
        if (pic_filename != "") {
            photoUri = Uri.parse(pic_filename);
            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (isTemp) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                File dir;
                // Froyo and later ask the platform for the public Pictures folder; older builds
                // assemble the same layout under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Summer Wallpapers");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Summer Wallpapers");
                }
                if (!dir.exists()) {
                    // The mkdirs result is not checked; if the folder can't be made, opening the
                    // output file throws and the catch below prints it and returns null.
                    dir.mkdirs();
                }
                String dirPath = dir.getAbsolutePath();
                // Cleared here so the method returns null unless a destination name is found
                // below.
                photoUri = null;
                if (dirPath != null) {
                    String newFileUri = uniqueFileUri(dirPath, fileName, fileExt);
                    if (newFileUri != null) {
                        photoUri = Uri.parse(newFileUri);
                        if (photoUri != null) {
                            imageFile = new File(photoUri.getPath());
                        }
                    }
                }
                if (imageFile != null) {
                    try {
                        Resources res = getResources();
                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset throws here and nothing is copied.
                        AssetFileDescriptor fileDescriptor = res.getAssets().openFd(pic_filename);
                        copyAssetToFile(fileDescriptor, imageFile);
                        // Asks the media scanner to index the new file. The broadcast is
                        // asynchronous, so the MediaStore row may not exist yet when this method
                        // returns.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoUri = null;
                    }
                }
            }
        }
        return photoUri;
    }

    private static String uniqueFileUri(String basepath, String filename, String extension) {
        String newFileName = filename + extension;
        File file = new File(basepath, newFileName);
        int index = 0;
        while (file.exists()) {
            index += 1;
            newFileName = filename + index + extension;
            file = new File(basepath, newFileName);
        }
        return "file://" + basepath + File.separator + newFileName;
    }

    /**
     * instantiateItem returns the fragment already held for that position, or creates one through
     * getItem, and records it in fragmentRefs.
     */
    private void updateFragmentCaptions(int index, boolean visible, boolean animate) {
        // Indices outside the adapter are ignored, so callers may pass -1, or position + 1 on the
        // last page.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset through an 8 KB buffer, writing exactly the n bytes each read returned
     * until read yields -1. Any IOException is printed and rethrown so the caller sees the
     * failure, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destinationFile) throws IOException {
        InputStream istream = null;
        OutputStream ostream = null;
        try {
            final byte[] buffer = new byte[8192];
            istream = new BufferedInputStream(assetFile.createInputStream());
            ostream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int n;
            while ((n = istream.read(buffer)) != -1) {
                ostream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean areAdsEnabled() {
        return sharedHelper.isEnabled(this, "none");
    }

    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery203353_activity_title);
    }

    @Override
    public String[] getActivityClasses() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    /**
     * Builds a chooser around an image/jpeg ACTION_SEND whose stream is a content Uri: the app's
     * asset provider authority followed by the path from getPhotoPath. Returns null when sharing
     * is off or the index has no photo path.
     */
    private Intent createShareIntent(int index) {
        // Do nothing if sharing is disabled
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String pic_filename = getPhotoPath(index);
            if (pic_filename != "") {
                Uri imageUri = Uri.parse("content://com.mivorio.dev623844.app711366.provider.FileAssetProvider/" + pic_filename);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            // The chooser makes the system show the app picker each time instead of a remembered
            // default.
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return shareIntent;
    }

    /**
     * Maps a page index to its asset-relative path; an index below 0 or past the array end gives
     * the empty string. Example: index 1 with entry b.jpg gives
     * Gallery203353/gallery_711366_623844_203353/b.jpg.
     */
    private String getPhotoPath(int index) {
        String pic_filename = "";
        Resources res = getResources(); //resource handle
        String[] pic_filenames = res.getStringArray(R.array.Gallery203353_photo_files);
        if (index < 0 || index >= pic_filenames.length || "".equals(pic_filenames[index])) {
            return pic_filename;
        }
        pic_filename = "Gallery203353/gallery_711366_623844_203353/" + pic_filenames[index];
        return pic_filename;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public int getThemeResId() {
        int themeId = super.getThemeResId();

        // Use the pinned variants of the unpinned detail styles
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }

        if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        // Reloads the content banner into the same layout onCreate fills, after the base class
        // refresh.
        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ID, because onCreateContextMenu gives every item ID 0 and puts
     * wallpaper in group 1 and share in group 3. Group 2 is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int positionIndex = pager.getCurrentItem();
        if (positionIndex == -1) {
            return super.onContextItemSelected(item);
        }

        // Check the group ID of the menu item to determine which action to take
        switch (item.getGroupId()) {
            case 1:
                // Set the current photo as wallpaper
                if (wallpaperEnabled) {
                    // The permission flow reads the pager's current page again when it finishes,
                    // rather than using positionIndex.
                    requestStoragePermissionAndSet();
                }
                return true;
            case 2:
                return true;
            case 3:
                // Share the current photo
                if (shareEnabled) {
                    Intent shareIntent = createShareIntent(positionIndex);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Caption state is settled before the adapter below is built, since getItem bakes
        // captionsVisible into each new fragment.
        if (savedInstanceState != null) {
            // A bundle without the key restores captions as visible.
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Must exist before the adapter, whose getItem hands this object to every fragment.
        viewerState = PhotoViewerState.from(this);

        // Register a receiver so we know when the wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy; the receiver acts only while
        // wallpaperPending is set.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 the
        // margin is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);

        if (restoreIndexFromIntent) {
            // Check if an index was passed in the intent
            Bundle bundle = getIntent().getExtras();
            int indexPosition = -1;
            if (bundle != null) {
                // A missing bundle or a missing index_position extra both leave -1, which keeps
                // the pager on its first page.
                indexPosition = bundle.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                // Passing false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(indexPosition, false);
            }
        }

        // The activity is the listener, so the pager calls the OnPageChangeListener overrides below.
        // It listens only once the start page is set: a selection reported before the pager restores
        // its saved pages would make a second fragment for that page.
        pager.setOnPageChangeListener(this);

        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Every item ID is 0; the group ID is what onContextItemSelected reads, and a disabled feature
     * adds no item at all.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the viewer menu, drops the caption and wallpaper items when those features are off,
     * then adds share as an always-shown action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove menu items of disabled features
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Explicitly add share menu item
        if (shareEnabled) {
            // Uses R.id.share so onOptionsItemSelected routes a tap to its share case.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Check the item ID of the menu item to determine which action to take
        int positionIndex = 0;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                // There is no wallpaperEnabled check here: onCreateOptionsMenu removes this item
                // when the feature is off, and setAsWallpaper checks again.
                requestStoragePermissionAndSet();
                return true;
            case R.id.captions:
                // We need to toggle the state of the captions
                captionsVisible = !captionsVisible;

                // Get the index of the current 'page' in the ViewPager
                positionIndex = pager.getCurrentItem();

                // Tell the current fragment to update it's caption visibility with animation
                updateFragmentCaptions(positionIndex, captionsVisible, true);

                // Tell the other fragments to update their captions without animation so they'll be in sync
                // next time they get swiped into view
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Entries cleared by destroyItem or by garbage collection give null and are
                    // skipped. Those pages pick up captionsVisible through getItem when they are
                    // rebuilt.
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != positionIndex && photoFragment != null) {
                        photoFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                positionIndex = pager.getCurrentItem();
                Intent shareIntent = createShareIntent(positionIndex);
                startActivity(shareIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the one requestStoragePermissionAndSet uses; other codes go to the base class.
        switch(requestCode) {
            case 2: {
                // An empty grantResults means the request was interrupted, so nothing happens. On
                // a grant, the page showing now becomes the wallpaper, which may differ from the
                // page shown when the request began.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key onCreate already read, with the same default of true.
            captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
        }
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stores the caption toggle next to the base class state, so it survives rotation and process
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean(CAPTION_STATE_KEY, captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Not used in this implementation
    }

    /**
     * Keeps the two pages that can share the screen, position and position + 1, on the shared
     * caption state without animation.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the user swipes between pages, make sure the captions
        // are in the correct visible state
        updateFragmentCaptions(position, captionsVisible, false);
        // position + 1 past the last page is dropped by the bounds check in
        // updateFragmentCaptions.
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    /**
     * Reapplies the shared caption state, without animation, to the page whose position the pager
     * passes in.
     */
    @Override
    public void onPageSelected(int position) {
        // Make sure the current caption state is applied
        updateFragmentCaptions(position, captionsVisible, false);
    }

    /**
     * With write storage permission already granted, it sets the wallpaper for the current page at
     * once. Otherwise it shows a rationale dialog or requests directly, and the outcome arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same listener serves both dialog buttons, so only the positive
                            // button triggers the request; the other dismisses without asking.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Gallery203353_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        }
                    };
                    new android.support.v7.app.AlertDialog.Builder(this).
                            setMessage(getString(R.string.file_save_permission_request)).
                            setPositiveButton(android.R.string.ok, dialogClickListener).
                            setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Takes one of two routes. Before Gingerbread, unless WallpaperCompat requires a chooser, the
     * asset is streamed straight into WallpaperManager. Otherwise the photo is copied into the
     * public gallery, given a MediaStore Uri and offered to other apps through an ATTACH_DATA
     * chooser. A direct stream is the last resort when no app handles that chooser.
     */
    private void setAsWallpaper(int index) {
        // Don't proceed if set as wallpaper is disabled
        if (!wallpaperEnabled) {
            return;
        }

        // Before Gingerbread the wallpaper is set directly from the asset
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.forceChooser()) {
            String pic_filename = getPhotoPath(index);
            if (pic_filename != "") { //ignore empties
                try {
                    // The receiver shows a toast once the wallpaper change broadcast arrives
                    wallpaperPending = true;
                    InputStream ims = getResources().getAssets().open(pic_filename); //get image out of assets
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(ims); //set the stream as the wallpaper
                    } finally {
                        ims.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            String pic_filename = getPhotoPath(index);
            if (pic_filename == "") {
                return;
            }
            // wallpaperEnabled is always true here because of the early return, so the copy is
            // named wallpaper plus the asset's extension.
            Uri photoUri = copyPhotoToGallery(index, wallpaperEnabled);
            if (photoUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(photoUri.getPath());
            String path = file.getAbsolutePath();
            // Looks up the MediaStore row whose DATA column equals the copy's path. The scan
            // started in copyPhotoToGallery may not have finished, so a missing row is handled
            // below.
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{path}, null);

            Uri media = null;
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                // Builds the row's content Uri from its ID; ID 57 becomes EXTERNAL_CONTENT_URI
                // with /57 appended.
                media = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                // Inserts a row carrying only the file path, so a content Uri exists even before
                // the scanner indexes the file.
                media = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (c != null) {
                c.close();
            }
            if (media != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(media, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the MediaStore Uri for reading and
                // writing.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    // No handlers for ATTACH_DATA
                    if (WallpaperCompat.hasAlternativePicker()) {
                        WallpaperCompat.openAlternativePicker(this);
                        return;
                    }
                    try {
                        if (pic_filename != "") {
                            try {
                                // Set before the write so the receiver toasts success, and reset
                                // on failure so a later unrelated change shows nothing.
                                wallpaperPending = true;
                                InputStream ims = getResources().getAssets().open(pic_filename);
                                try {
                                    WallpaperManager.getInstance(this).setStream(ims);
                                } finally {
                                    ims.close();
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // Ignored
                    }
                }
            }
        }

    }

    /**
     * Pages one PhotoViewerFragment per photo-file entry. FragmentStatePagerAdapter creates pages
     * on demand and destroys off-screen ones after saving their state, so fragmentRefs lets the
     * activity reach live pages without keeping them from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position. Entries are cleared but never removed, so the map holds at most
         * getCount keys and may return a reference whose fragment is gone.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Runs after the base class removes the fragment, so the caption loop in
            // onOptionsItemSelected no longer reaches a destroyed page.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        /**
         * Rereads the photo-files array on each call. getItem indexes the titles and captions
         * arrays by the same position, so those must be at least this long.
         */
        @Override
        public int getCount() {
            Resources res = getResources();
            return res.getStringArray(R.array.Gallery203353_photo_files).length;
        }

        /**
         * Builds the page from the asset path, title and caption at position, plus the activity's
         * current captionsVisible and viewerState. Later caption toggles reach the page only
         * through fragmentRefs.
         */
        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res == null) {
                return null;
            }
            String[] pic_filenames = res.getStringArray(R.array.Gallery203353_photo_files);
            String[] captions = res.getStringArray(R.array.Gallery203353_photo_captions);
            String[] titles = res.getStringArray(R.array.Gallery203353_photo_titles);
            if (pic_filenames == null || titles == null || captions == null) {
                return null;
            }
            return PhotoViewerFragment.newInstance("Gallery203353/gallery_711366_623844_203353/" +
                            pic_filenames[position],
                    titles[position], captions[position], captionsVisible, viewerState);
        }

        /**
         * The base call returns the fragment already held for position, or one made by getItem.
         * The old weak reference is cleared and replaced, so the map points at the latest
         * instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }
    }

    /**
     * Shows one success toast per wallpaper set by this activity: it reacts only while
     * wallpaperPending is true and then clears it.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
