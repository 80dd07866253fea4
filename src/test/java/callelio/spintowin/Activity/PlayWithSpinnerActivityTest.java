/*
 * Drives the spinner screen through stored preferences: spins left, the score, and a lock held in
 * the "rewardSetup2" flag with its "rewardedTime2" end time. The tests cover a spin's payout,
 * dropping to one spin starting an hour-long lock, and a lock that is still running or already
 * over at start. They also cover a lock that stands still while the screen is paused and ends on
 * resume, and the sound player being released on each spin.
 */
package callelio.spintowin.Activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import callelio.spintowin.DataKeys;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayWithSpinnerActivityTest extends Screens {

    @Test
    public void aSpinLandsOnASliceWhoseValueGoesToTheScore() {
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 100).commit();
        PlayWithSpinnerActivity activity = start(PlayWithSpinnerActivity.class);
        // A click takes its spin at once, before the wheel stops; no count is stored here, so one
        // click leaving nine means the screen started from ten.
        activity.ivSpin.performClick();
        assertEquals(9, prefs().getInt(DataKeys.KEY_SPINS_LEFT, 0));
        // Three and a half seconds of frames let the wheel animation finish and the win dialog
        // open.
        idle(3500);

        // The rotation becomes the angle under the pointer, counted the other way round, over ten
        // slices of 36 degrees; the outer % 360 turns a full turn into 0. Example: rotation 1000
        // gives 1000 % 360 = 280, then 360 − 280 = 80, and 80 / 36 gives slice 2.
        float turned = (360 - activity.luckyWheelView.getRotation() % 360) % 360;
        String slice = activity.data.get((int) (turned / 36)).text;
        Dialog won = dialog();
        assertEquals(slice, text(won, R.id.score));
        won.findViewById(R.id.AddToBalance).performClick();
        // Adding to the balance stores the new score and refreshes the score shown on screen.
        assertEquals(100 + Integer.parseInt(slice), prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertEquals(String.valueOf(100 + Integer.parseInt(slice)), activity.userScore.getText().toString());
    }

    @Test
    public void spinningDownToOneLocksSpinsForAnHour() {
        prefs().edit().putInt(DataKeys.KEY_SPINS_LEFT, 2).commit();
        PlayWithSpinnerActivity activity = start(PlayWithSpinnerActivity.class);
        activity.ivSpin.performClick();
        assertEquals(1, prefs().getInt(DataKeys.KEY_SPINS_LEFT, 0));
        // The lock's end is stored one hour ahead, 3,600,000 ms, with ten seconds of slack for the
        // time the test itself takes.
        assertTrue(prefs().getBoolean("rewardSetup2", false));
        long left = prefs().getLong("rewardedTime2", 0) - System.currentTimeMillis();
        assertTrue(left > 3590000 && left <= 3600000);
        assertEquals(View.VISIBLE, activity.timerLayoutForSpinDisguise.getVisibility());

        // With one spin left under the lock, a click shows the not-enough-spins dialog and takes
        // nothing.
        activity.ivSpin.performClick();
        assertEquals("Sorry! You have not enough Spins !", text(dialog(), R.id.message));
        assertEquals(1, prefs().getInt(DataKeys.KEY_SPINS_LEFT, 0));
    }

    @Test
    public void aLockStillRunningShowsNoSpinsAndAnEndedOneRefillsThem() {
        // One stored spin with a lock ending a minute from now.
        prefs().edit().putInt(DataKeys.KEY_SPINS_LEFT, 1).putBoolean("rewardSetup2", true)
                .putLong("rewardedTime2", System.currentTimeMillis() + 60000).commit();
        PlayWithSpinnerActivity locked = start(PlayWithSpinnerActivity.class);
        // While locked the screen shows zero spins, even though one is stored.
        assertEquals("0", locked.userSpins.getText().toString());
        assertEquals(View.VISIBLE, locked.timerLayoutForSpinDisguise.getVisibility());

        // Moving the end time into the past makes a fresh screen treat the lock as over: the count
        // refills to ten and the timer hides.
        prefs().edit().putLong("rewardedTime2", System.currentTimeMillis() - 1).commit();
        PlayWithSpinnerActivity ended = start(PlayWithSpinnerActivity.class);
        assertEquals("10", ended.userSpins.getText().toString());
        assertEquals(View.GONE, ended.timerLayoutForSpinDisguise.getVisibility());
        ended.ivSpin.performClick();
        assertEquals(9, prefs().getInt(DataKeys.KEY_SPINS_LEFT, 0));
    }

    @Test
    public void theLockStandsStillWhileAwayAndEndsOnReturnWithUnderASecondLeft() throws Exception {
        prefs().edit().putInt(DataKeys.KEY_SPINS_LEFT, 1).putBoolean("rewardSetup2", true)
                .putLong("rewardedTime2", System.currentTimeMillis() + 60000).commit();
        // The screen is paused with a minute left; while away, no countdown tick may change the
        // top timer text.
        ActivityController<PlayWithSpinnerActivity> screen = Robolectric.buildActivity(PlayWithSpinnerActivity.class).setup();
        screen.pause();
        assertStandsStill(screen.get().timeSlotTop);

        // While paused, the end is moved to 0.9 s ahead, so the countdown that resumes on return
        // reaches zero on its next tick and clears the flag; await lets that Timer work reach the
        // main thread.
        prefs().edit().putLong("rewardedTime2", System.currentTimeMillis() + 900).commit();
        screen.resume();
        await(() -> !prefs().getBoolean("rewardSetup2", true));
        assertEquals(10, prefs().getInt(DataKeys.KEY_SPINS_LEFT, 0));
        assertEquals("10", screen.get().userSpins.getText().toString());
        assertEquals(View.GONE, screen.get().timerLayoutForSpinDisguise.getVisibility());
    }

    @Test
    public void aSpinReleasesThePlayerItReplaces() {
        prefs().edit().putBoolean(DataKeys.KEY_SOUND_FLAG, true).commit();
        PlayWithSpinnerActivity activity = start(PlayWithSpinnerActivity.class);
        // This is the player made at start; the spin replaces it and must release this one, which
        // the shadow reports as END.
        MediaPlayer before = activity.mp;
        activity.ivSpin.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
    }
}
