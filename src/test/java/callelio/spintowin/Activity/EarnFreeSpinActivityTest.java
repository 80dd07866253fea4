/*
 * Tests of the earn-spins wheel: each tap changes the stored trial count and the label, a landing
 * offers spins paid for by a rewarded video or an interstitial, a lock kept as an end time under
 * "spinTrialOver" blocks spinning, and each spin releases the old media player. Activity
 * controllers drive pause and resume so the code that runs on resume is exercised.
 */
package callelio.spintowin.Activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarnFreeSpinActivityTest extends Screens {

    @Test
    public void aLandingPaidForWithARewardedVideoAddsItsSpins() {
        prefs().edit().putString(Constant.pr, "0").putString(Constant.admob_reward, "rewarded-unit-1").commit();
        ActivityController<EarnFreeSpinActivity> screen = Robolectric.buildActivity(EarnFreeSpinActivity.class).setup();
        EarnFreeSpinActivity activity = screen.get();
        activity.ivSpin.performClick();
        // On a fresh store one tap leaves both the stored trials and the label at 4.
        assertEquals(4, prefs().getInt(DataKeys.KEY_SPIN_TRIALS, 0));
        assertEquals("4", activity.userTrials.getText().toString());
        // This waits past the spin animation so the landing dialog is showing.
        idle(3500);

        String spins = activity.currentReward;
        assertEquals("You got " + spins + " Free Spins", text(dialog(), R.id.title));
        // The positive button asks for the ad that pays for the spins.
        dialog().findViewById(R.id.positiveBtn).performClick();
        idle(300);
        assertTrue(activity.isSuccessAdsFinish);

        // Pause and resume run the resume-time check that shows the won dialog once the ad has
        // finished.
        screen.pause().resume();
        idle(1000);
        Dialog won = dialog();
        assertEquals(spins, text(won, R.id.score));
        won.findViewById(R.id.AddToBalance).performClick();
        // On a fresh store the balance ends at 10 plus the spins won.
        assertEquals(10 + Integer.parseInt(spins), prefs().getInt(DataKeys.KEY_SPINS_LEFT, 0));
    }

    @Test
    public void theFifthTrialLocksSpinningForThreeMinutes() {
        // Starting from a stored 1, the tap shows 0, stores 5 and sets the lock end about 180 s
        // ahead.
        prefs().edit().putInt(DataKeys.KEY_SPIN_TRIALS, 1).commit();
        ActivityController<EarnFreeSpinActivity> screen = Robolectric.buildActivity(EarnFreeSpinActivity.class).setup();
        EarnFreeSpinActivity activity = screen.get();
        activity.ivSpin.performClick();
        assertEquals("0", activity.userTrials.getText().toString());
        assertEquals(5, prefs().getInt(DataKeys.KEY_SPIN_TRIALS, 0));
        // The window from 170 to 180 s allows for time the test itself takes.
        long left = prefs().getLong("spinTrialOver", 0) - System.currentTimeMillis();
        assertTrue(left > 170000 && left <= 180000);

        screen.pause().resume();
        assertEquals(View.VISIBLE, activity.timerLayoutForSpinDisguise.getVisibility());
        activity.ivSpin.performClick();
        // While locked, a tap only shows the quota message and leaves the stored trials unchanged.
        assertEquals("Sorry! Your daily free spins quota is over !", text(dialog(), R.id.message));
        assertEquals(5, prefs().getInt(DataKeys.KEY_SPIN_TRIALS, 0));

        // Moving the end time just into the past and resuming ends the lock: the flag clears, the
        // label goes back to 5 and the timer hides.
        prefs().edit().putLong("spinTrialOver", System.currentTimeMillis() - 1).commit();
        screen.pause().resume();
        assertFalse(prefs().getBoolean("SpinTrialsOver", true));
        assertEquals("5", activity.userTrials.getText().toString());
        assertEquals(View.GONE, activity.timerLayoutForSpinDisguise.getVisibility());
    }

    @Test
    public void anInterstitialFirstBuiltAtTheTapIsLoadedAndPaysForTheSpins() {
        offline(); // so no interstitial is built when the screen opens
        // InMobi goes first, with a non-zero placement.
        prefs().edit().putString(Constant.pr, "1").putLong(Constant.inmobi_reward, 1234L).commit();
        EarnFreeSpinActivity activity = start(EarnFreeSpinActivity.class);
        activity.ivSpin.performClick();
        idle(3500);
        dialog().findViewById(R.id.positiveBtn).performClick();
        idle(300);
        assertTrue(activity.isSuccessAdsFinish);
    }

    @Test
    public void whenBothAdNetworksFailTheLoadingDialogGoesAway() {
        for (String first : new String[]{"0", "1"}) { // the rewarded video first, then the interstitial
            prefs().edit().putString(Constant.pr, first).commit();
            EarnFreeSpinActivity activity = start(EarnFreeSpinActivity.class);
            activity.ivSpin.performClick();
            idle(3500);
            dialog().findViewById(R.id.positiveBtn).performClick();
            idle(1000);
            // This is checked twice, 200 ms apart, so a dialog shown again by a late callback
            // would fail the test.
            assertFalse(activity.rewardProgressDialog.isShowing());
            idle(200);
            assertFalse(activity.rewardProgressDialog.isShowing());
        }
    }

    @Test
    public void theWaitStandsStillWhileAwayAndEndsOnReturnWithUnderASecondLeft() throws Exception {
        prefs().edit().putLong("spinTrialOver", System.currentTimeMillis() + 60000).commit();
        ActivityController<EarnFreeSpinActivity> screen = Robolectric.buildActivity(EarnFreeSpinActivity.class).setup();
        // While paused the label must not tick.
        screen.pause();
        assertStandsStill(screen.get().timeSlotTop);

        // With 900 ms left at resume the wait has to end on its own, so the test awaits the flag
        // clearing rather than a visible tick.
        prefs().edit().putLong("spinTrialOver", System.currentTimeMillis() + 900).commit();
        screen.resume();
        await(() -> !prefs().getBoolean("SpinTrialsOver", true));
        assertEquals("5", screen.get().userTrials.getText().toString());
        assertEquals(View.GONE, screen.get().timerLayoutForSpinDisguise.getVisibility());
    }

    @Test
    public void aSpinReleasesThePlayerItReplaces() {
        prefs().edit().putBoolean(DataKeys.KEY_SOUND_FLAG, true).commit();
        EarnFreeSpinActivity activity = start(EarnFreeSpinActivity.class);
        MediaPlayer before = activity.mp;
        activity.ivSpin.performClick();
        // The player that existed before the spin reaching END means it was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
    }
}
