package com.mivorio.dev623844.app711366;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the intent that shares the app itself.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * A chooser around a plain-text ACTION_SEND that names the app and links to its store page.
     */
    static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName,
                "market://details?id=" + activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
