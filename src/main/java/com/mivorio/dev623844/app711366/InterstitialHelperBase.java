/*
 * Sets when a caller's action runs relative to an interstitial ad. A subclass reports availability
 * and an InterstitialTiming state. The action then runs within showAd (BEFORE_AD, AFTER_SHOW, or
 * no ad available) or later, when the subclass calls onAdClosed or onAdFailed. Every path reports
 * completion to AdManager. Static fields hold audio state shared by all helpers.
 */
package com.mivorio.dev623844.app711366;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Base class for interstitial ad helpers.
 */
public abstract class InterstitialHelperBase {

    boolean active = true;
    /**
     * Static: while true, the next Paused broadcast stores its audio item and clears this flag.
     */
    static boolean awaitingPlayback;
    static LocalBroadcastManager localBroadcastManager;
    static InterstitialHelperBase.AudioServiceReceiver audioServiceReceiver;
    static AudioItem audioItem;
    static Context appContext;
    /**
     * Cleared by runPendingAction after one run, so each stored action fires at most once.
     */
    private Runnable pendingAction;

    protected abstract boolean isEnabled();

    protected abstract int getState();

    /**
     * When no ad is available, or the state is AFTER_SHOW, the action runs now; this is a no-op if
     * BEFORE_AD already ran it. Otherwise the action waits for onAdClosed or onAdFailed. Returns
     * whether an ad was available.
     */
    public final boolean showAd(Runnable action) {
        pendingAction = action;
        if (getState() == InterstitialTiming.BEFORE_AD) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        boolean available = isAvailable();
        if (!available || getState() == InterstitialTiming.AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialFinished();
        }
        return available;
    }

    protected abstract boolean isAvailable();

    protected abstract boolean isLoaded();

    protected abstract boolean hasAdForActivity(Activity context);

    protected abstract void loadAd();

    protected void onAdDismissed() {
    }

    protected final void onAdClosed() {
        if (getState() == InterstitialTiming.AFTER_CLOSE || getState() == InterstitialTiming.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    /**
     * Under AFTER_CLOSE a failed ad leaves the action stored until the next showAd replaces it.
     */
    protected final void onAdFailed() {
        if (getState() == InterstitialTiming.AFTER_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialFinished();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Removes the static receiver from LocalBroadcastManager, which drops it from every action it
     * was registered for. The static reference is cleared even after a caught exception, so a
     * second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (audioServiceReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioServiceReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioServiceReceiver = null;
        }
    }

    /**
     * Acts only on a Paused state while awaitingPlayback is set, saving the intent's audio item.
     * The state extra must name a PlaybackState constant for valueOf to accept it.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!"".equals(intent.getAction())) {
                return;
            }
            String strState = intent.getStringExtra("");
            PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(strState);
            switch (state) {
                case Stopped:
                    break;
                case Paused:
                    if (InterstitialHelperBase.awaitingPlayback) {
                        InterstitialHelperBase.audioItem = intent.getParcelableExtra("");
                        InterstitialHelperBase.awaitingPlayback = false;
                    }
                    break;
                case Playing:
                    break;
                case Preparing:
                    break;
            }
        }
    }
}
