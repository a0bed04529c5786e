package com.mivorio.dev623844.app711366;

import android.content.Context;

/**
 * Keeps the position of the photo index between runs, in the app's preferences.
 */
public final class IndexStore {

    private static final String PREFERENCES = "index_store";

    private static final String KEY_INDEX = "index";

    private IndexStore() {
    }

    /**
     * The stored position, or -1 when none is stored.
     */
    static int getIndex(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_INDEX, -1);
    }
}
