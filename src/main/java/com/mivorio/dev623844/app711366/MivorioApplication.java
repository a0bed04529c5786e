package com.mivorio.dev623844.app711366;

import android.app.Application;

/**
 * The app's Application, named in the manifest; it keeps the running instance so that code with no
 * Context of its own (FileAssetProvider's messages, the device checks) can reach resources.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
