package com.mivorio.dev623844.app711366;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * What every page of the photo viewer takes from its activity: the one Glide request manager that
 * loads the pages' photos for as long as the activity lives, and the activity whose long-press
 * menu the pages join.
 */
public final class PhotoViewerState {

    private final Activity activity;

    private final RequestManager requestManager;

    private PhotoViewerState(Activity activity, RequestManager requestManager) {
        this.activity = activity;
        this.requestManager = requestManager;
    }

    static PhotoViewerState from(FragmentActivity activity) {
        return new PhotoViewerState(activity, Glide.with(activity));
    }

    /**
     * Loads the photo at the asset path into the view.
     */
    void showPhoto(String assetPath, ImageView view) {
        requestManager.load(Uri.parse("file:///android_asset/" + assetPath)).into(view);
    }

    /**
     * A long press on the view opens the activity's context menu.
     */
    void registerForLongPress(View view) {
        activity.registerForContextMenu(view);
    }
}
