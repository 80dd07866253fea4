package callelio.spintowin.Activity;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
        int number = Integer.parseInt(activity.scratchView.getText().toString());
        assertTrue(number >= 0 && number <= 40);
        scratchAll(activity.scratchView);
        assertEquals(5 + number, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertEquals("Sucess", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean(DataKeys.SCRATCH_SETUP, false));
        long left = prefs().getLong(DataKeys.SCRATCH_TIME, 0) - System.currentTimeMillis();
        assertTrue(left > 7190000 && left <= 7200000);

        Scratch_Activity locked = start(Scratch_Activity.class);
        assertEquals(View.VISIBLE, locked.timeSlotOne.getVisibility());
        scratchAll(locked.scratchView);
        assertEquals(5 + number, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }

    @Test
    public void anEndedLockFreesTheCard() {
        prefs().edit().putBoolean(DataKeys.SCRATCH_SETUP, true)
                .putLong(DataKeys.SCRATCH_TIME, System.currentTimeMillis() - 1).commit();
        Scratch_Activity activity = start(Scratch_Activity.class);
        assertFalse(prefs().getBoolean(DataKeys.SCRATCH_SETUP, true));
        assertEquals(View.GONE, activity.timeSlotOne.getVisibility());
        scratchAll(activity.scratchView);
        assertEquals(Integer.parseInt(activity.scratchView.getText().toString()),
                prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
    }
}
