/*
 * Tests of the daily chest, the rate and history links, the countdown formatter shared by four
 * screens, and a timer that has to stop with its screen. Chest checks read the score back from
 * preferences and compare it with the label and the dialog text.
 */
package callelio.spintowin.Activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import callelio.spintowin.DataKeys;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DailyRewardActivityTest extends Screens {

    @Test
    public void theChestGivesUpToFortyCoinsOnceADay() throws Exception {
        // Starting from 10 means the coins won are the stored score minus 10.
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 10).commit();
        final DailyRewardActivity activity = start(DailyRewardActivity.class);
        assertEquals("READY", activity.timeSlotOne.getText().toString());

        activity.tijo.performClick();
        int coins = prefs().getInt(DataKeys.KEY_USER_SCORE, 0) - 10;
        // The prize is random, so only the inclusive range from 0 to 40 is checked.
        assertTrue(coins >= 0 && coins <= 40);
        assertEquals(String.valueOf(10 + coins), activity.userScore.getText().toString());
        assertEquals("You Got " + coins + " Coins in daily reward", text(dialog(), R.id.message));
        // After a claim the wait restarts at about a day; await polls until the label is within
        // the first minute of it.
        await(() -> activity.timeSlotOne.getText().toString().startsWith("23:59:"));

        // A second claim the same day shows a refusal and leaves the score unchanged.
        activity.tijo.performClick();
        assertEquals("You already got today's reward !", text(dialog(), R.id.title));
        assertEquals(10 + coins, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }

    @Test
    public void rateUsOpensTheStoreAndHistoryTheOrders() {
        DailyRewardActivity activity = start(DailyRewardActivity.class);
        activity.ivRateUs.performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page for this app's package as a view intent.
        assertEquals("https://play.google.com/store/apps/details?id=callelio.spintowin", rate.getDataString());
        activity.ivRedeemHistory.performClick();
        assertEquals(RedeemHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void countdownsReadHoursMinutesSeconds() {
        // 3725000 ms is 3600000 + 120000 + 5000, that is 1 h 2 min 5 s.
        long gap = 3725000;
        assertEquals("01:02:05", new DailyRewardActivity().getDifferenceTimeFremium(gap, 0));
        assertEquals("01:02:05", new PlayWithSpinnerActivity().getDifferenceTimeFremium(gap, 0));
        assertEquals("01:02:05", new EarnFreeSpinActivity().getDifferenceTimeFremium(gap, 0));
        assertEquals("01:02:05", new Scratch_Activity().getDifferenceTimeFremium(gap, 0));
        // 360000000 ms is 100 h, so hours are neither capped at 24 nor kept to two digits.
        assertEquals("100:00:00", new Scratch_Activity().getDifferenceTimeFremium(360000000, 0));
    }

    @Test
    public void aClosedScreensCountdownStandsStill() throws Exception {
        ActivityController<DailyRewardActivity> screen = Robolectric.buildActivity(DailyRewardActivity.class).setup();
        screen.get().tijo.performClick();
        screen.pause().stop().destroy();
        // Once the screen is destroyed the label must stop changing, which ties the countdown to
        // the screen's lifecycle.
        assertStandsStill(screen.get().timeSlotOne);
    }
}
