/*
 * Checks the scratch card. Scratching the whole card adds its shown number, 0 to 40, to the score
 * and starts a two-hour lock held in SCRATCH_SETUP and SCRATCH_TIME. The tests also check that a
 * locked card pays nothing and that an ended lock frees it. Others check that the countdown
 * reaches READY and stops with the screen, and that ads are asked only once after both networks
 * fail.
 */
package callelio.spintowin.Activity;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Scratch_ActivityTest extends Screens {

    @Test
    public void scratchingRevealsANumberForTheScoreThenLocksTheCardForTwoHours() {
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 5).commit();
        Scratch_Activity activity = start(Scratch_Activity.class);
        // The number is already in the card's text before any scratching.
        int number = Integer.parseInt(activity.scratchView.getText().toString());
        assertTrue(number >= 0 && number <= 40);
        scratchAll(activity.scratchView);
        assertEquals(5 + number, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertEquals("Sucess", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean(DataKeys.SCRATCH_SETUP, false));
        long left = prefs().getLong(DataKeys.SCRATCH_TIME, 0) - System.currentTimeMillis();
        // Two hours is 7,200,000 ms; ten seconds of slack cover the test's own run time.
        assertTrue(left > 7190000 && left <= 7200000);

        // A second screen opened during the lock shows the timer, and scratching it leaves the
        // score as it was.
        Scratch_Activity locked = start(Scratch_Activity.class);
        assertEquals(View.VISIBLE, locked.timeSlotOne.getVisibility());
        scratchAll(locked.scratchView);
        assertEquals(5 + number, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }

    @Test
    public void anEndedLockFreesTheCard() {
        // A lock that ended one millisecond ago is cleared when the screen starts.
        prefs().edit().putBoolean(DataKeys.SCRATCH_SETUP, true)
                .putLong(DataKeys.SCRATCH_TIME, System.currentTimeMillis() - 1).commit();
        Scratch_Activity activity = start(Scratch_Activity.class);
        assertFalse(prefs().getBoolean(DataKeys.SCRATCH_SETUP, true));
        assertEquals(View.GONE, activity.timeSlotOne.getVisibility());
        scratchAll(activity.scratchView);
        // No score was stored, so the new score equals the revealed number.
        assertEquals(Integer.parseInt(activity.scratchView.getText().toString()),
                prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }

    @Test
    public void theCountdownEndsOnALateTickAndStopsWithTheScreen() throws Exception {
        ActivityController<Scratch_Activity> screen = Robolectric.buildActivity(Scratch_Activity.class).setup();
        // The end is set 0.9 s ahead only after setup; pause and resume restart the countdown so
        // it reads the new end and shows READY on a later tick.
        prefs().edit().putLong(DataKeys.SCRATCH_TIME, System.currentTimeMillis() + 900).commit();
        screen.pause().resume();
        await(() -> screen.get().timeSlotOne.getText().toString().equals("READY"));

        prefs().edit().putLong(DataKeys.SCRATCH_TIME, System.currentTimeMillis() + 60000).commit();
        // A minute-long lock is set and the screen is torn down; after that the timer text must
        // not change.
        screen.pause().resume().pause().stop().destroy();
        assertStandsStill(screen.get().timeSlotOne);
    }

    @Test
    public void whenBothAdNetworksFailNoMoreAdsAreAsked() {
        // For each first ad choice, a scratch with no lock starts the ad sequence; the
        // rewarded-video request must be logged exactly once, so no further ad is asked for after
        // both fail.
        for (String first : new String[]{"0", "1"}) { // the rewarded video first, then the interstitial
            prefs().edit().putString(Constant.pr, first).putLong(DataKeys.SCRATCH_TIME, 0).commit();
            ShadowLog.clear();
            scratchAll(start(Scratch_Activity.class).scratchView);
            idle(2000);
            assertEquals(1, ShadowLog.getLogsForTag("Scratch_Activity").stream()
                    .filter(log -> log.msg.equals("GoogleReward: ")).count());
        }
    }
}
