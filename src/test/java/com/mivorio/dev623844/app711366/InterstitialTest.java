/*
 * Robolectric tests of InterstitialHelperBase. They check when the action given to showAd runs for
 * each InterstitialTiming value, how the static AudioServiceReceiver reacts to playback-state
 * broadcasts, and that unregisterAudioReceiver stops delivery. A Helper subclass fixes the timing
 * and whether an ad is available, with no ad network behind it. The receiver tests set the base's
 * static fields directly, so those values carry into later tests unless reset. AudioItem's
 * parceling is checked separately.
 */
package com.mivorio.dev623844.app711366;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** An interstitial helper as an ad network's helper would extend the base. */
    static class Helper extends InterstitialHelperBase {

        /**
         * The InterstitialTiming value that getState reports.
         */
        final int state;

        /**
         * One flag answers isAvailable, isLoaded and hasAdForActivity, so an ad is either fully
         * ready or entirely absent.
         */
        final boolean available;

        Helper(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        @Override
        protected boolean isEnabled() {
            return true;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }

        @Override
        protected boolean isLoaded() {
            return available;
        }

        @Override
        protected boolean hasAdForActivity(Activity context) {
            return available;
        }

        @Override
        protected void loadAd() {
        }
    }

    /** Runs showAd, then the given ad events, and returns how often the action ran after each step. */
    private static String runs(int state, boolean available, String events) {
        Helper helper = new Helper(state, available);
        int[] count = {0};
        // The result holds one digit per step. For example, "0011" means no run at showAd, none
        // after a failure, one after the first close, and still one after the second close.
        StringBuilder runs = new StringBuilder();
        // showAd returns whether an ad was available, which must equal the helper's flag.
        assertEquals(available, helper.showAd(() -> count[0]++));
        runs.append(count[0]);
        for (char event : events.toCharArray()) {
            if (event == 'c') {
                helper.onAdClosed();
            } else {
                helper.onAdFailed();
            }
            runs.append(count[0]);
        }
        return runs.toString();
    }

    @Test
    public void eachTimingRunsTheActionOnceAtItsMoment() {
        // BEFORE_AD runs the action inside showAd, and later closes never run it again.
        assertEquals("111", runs(InterstitialTiming.BEFORE_AD, true, "cc"));
        // AFTER_SHOW also counts 1 right after showAd, and a close adds nothing.
        assertEquals("11", runs(InterstitialTiming.AFTER_SHOW, true, "c"));
        // AFTER_CLOSE ignores the failure and runs once at the first close; the second close adds
        // nothing.
        assertEquals("0011", runs(InterstitialTiming.AFTER_CLOSE, true, "fcc"));
        // AFTER_CLOSE_OR_FAILURE runs on the failure, and the close that follows does not run it
        // again.
        assertEquals("011", runs(InterstitialTiming.AFTER_CLOSE_OR_FAILURE, true, "fc"));
        // With no ad available, the action runs at once even under AFTER_CLOSE, and showAd returns
        // false.
        assertEquals("11", runs(InterstitialTiming.AFTER_CLOSE, false, "c"));
    }

    /** The state broadcast; its action and extra names are the receiver's own (empty) ones. */
    private static Intent audioState(PlaybackStates.PlaybackState state) {
        return new Intent("").putExtra("", state.name());
    }

    @Test
    public void receiverTakesTheItemOnlyOnPausedWhileWaiting() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem earlier = new AudioItem();
        // Sets the base's static item and waiting flag directly, as a pending playback would leave
        // them.
        InterstitialHelperBase.audioItem = earlier;
        InterstitialHelperBase.awaitingPlayback = true;
        // A Playing state and a broadcast with another action are both ignored, so the item and
        // the flag stay as they were.
        receiver.onReceive(RuntimeEnvironment.getApplication(), audioState(PlaybackStates.PlaybackState.Playing));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
        assertSame(earlier, InterstitialHelperBase.audioItem);
        assertTrue(InterstitialHelperBase.awaitingPlayback);

        // A Paused state while waiting replaces the item with a new one and clears the flag.
        receiver.onReceive(RuntimeEnvironment.getApplication(), audioState(PlaybackStates.PlaybackState.Paused));
        assertNotSame(earlier, InterstitialHelperBase.audioItem);
        assertFalse(InterstitialHelperBase.awaitingPlayback);

        InterstitialHelperBase.audioItem = earlier;
        // The flag is now false, so this second Paused leaves the item alone; only the first
        // Paused after waiting takes it.
        receiver.onReceive(RuntimeEnvironment.getApplication(), audioState(PlaybackStates.PlaybackState.Paused));
        assertSame(earlier, InterstitialHelperBase.audioItem);
    }

    @Test
    public void unregisteredReceiverHearsNoMore() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The test puts its own manager and receiver into the base's statics, which
        // unregisterAudioReceiver reads later.
        InterstitialHelperBase.localBroadcastManager = manager;
        InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        manager.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
        InterstitialHelperBase.awaitingPlayback = true;
        // sendBroadcastSync delivers at once on this thread, so the flag can be checked on the
        // next line.
        manager.sendBroadcastSync(audioState(PlaybackStates.PlaybackState.Paused));
        assertFalse(InterstitialHelperBase.awaitingPlayback);

        InterstitialHelperBase.awaitingPlayback = true;
        // Unregistering clears the static receiver, so the same Paused broadcast then leaves the
        // flag set.
        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioServiceReceiver);
        manager.sendBroadcastSync(audioState(PlaybackStates.PlaybackState.Paused));
        assertTrue(InterstitialHelperBase.awaitingPlayback);
        // A second call with the receiver already null must not throw, and it leaves the statics
        // clear for later tests.
        InterstitialHelperBase.unregisterAudioReceiver();
    }

    @Test
    public void audioItemParcelsAsNothing() {
        Parcel parcel = Parcel.obtain();
        new AudioItem().writeToParcel(parcel, 0);
        // AudioItem writes no bytes, so the parcel stays empty.
        assertEquals(0, parcel.dataSize());
        // Rewinding lets CREATOR read from the start, and it must still build an AudioItem from no
        // data.
        parcel.setDataPosition(0);
        assertTrue(AudioItem.CREATOR.createFromParcel(parcel) instanceof AudioItem);
        // newArray returns an array of the requested length.
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        // Parcels are taken from a pool by obtain and go back to it with recycle.
        parcel.recycle();
    }
}
