package com.mivorio.dev623844.app711366;

import android.os.Bundle;

/**
 * Base of the list screens: their views are set up as soon as the content layout is in place.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
