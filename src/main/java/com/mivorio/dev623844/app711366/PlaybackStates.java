/*
 * Holds four playback states in a package-visible nested enum.
 */
package com.mivorio.dev623844.app711366;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
