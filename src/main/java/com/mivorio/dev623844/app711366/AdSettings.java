package com.mivorio.dev623844.app711366;

/**
 * Ad settings.
 */
public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Where on a screen a banner goes.
     */
    public enum Placement {
        CONTENT
    }
}
