/*
 * Robolectric tests of the home screen, built on the shared Screens helpers. Each test seeds
 * preferences, starts the activity, clicks its views, and reads back preferences, the next started
 * intent or the dialog on screen. The counter under Constant.reward is checked here because the ad
 * tests rely on its every-third-tap rule.
 */
package callelio.spintowin.Activity;

import org.junit.Test;

import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Activty_MainTest extends Screens {

    @Test
    public void showsTheScoreAndKeepsOneReferralCode() {
        signedIn();
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 120).commit();
        Activty_Main home = start(Activty_Main.class);
        assertEquals("120", home.userScore.getText().toString());
        String code = Activty_Main.getCode(home);
        // The code is five characters, drawn from digits and upper-case letters.
        assertTrue(code.matches("[0-9ASDFGHJKLQWERTYUIOPZXCVBNM]{5}"));

        // A second start must not create a new code; getCode still returns the first one.
        start(Activty_Main.class);
        assertEquals(code, Activty_Main.getCode(home));
    }

    @Test
    public void theSoundButtonFlipsTheSoundAndItsIcon() {
        signedIn();
        Activty_Main home = start(Activty_Main.class);
        // With the sound flag never stored, Home leaves it on.
        assertTrue(prefs().getBoolean(DataKeys.KEY_SOUND_FLAG, false));
        home.ivSound.performClick();
        assertFalse(prefs().getBoolean(DataKeys.KEY_SOUND_FLAG, true));
        // The resource id the background drawable was made from shows which icon is displayed.
        assertEquals(R.drawable.sound_off, shadowOf(home.ivSound.getBackground()).getCreatedFromResId());
        home.ivSound.performClick();
        assertTrue(prefs().getBoolean(DataKeys.KEY_SOUND_FLAG, false));
        assertEquals(R.drawable.sound_on, shadowOf(home.ivSound.getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        signedIn();
        Activty_Main home = start(Activty_Main.class);
        int[] buttons = {R.id.ivDailyReward, R.id.ivPlay, R.id.ivEarnSpin, R.id.scratch, R.id.more};
        Class<?>[] screens = {DailyRewardActivity.class, PlayWithSpinnerActivity.class,
                EarnFreeSpinActivity.class, Scratch_Activity.class, MoreActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each click is matched with the screen at the same index, so the two arrays must stay
            // in the same order.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void everyThirdTapRequestsAnAdOnlineAndOfflineTapsKeepCounting() {
        signedIn();
        Activty_Main home = start(Activty_Main.class);
        // Any click counts as a tap, so the counter reads 1, 2, 0 and then 1; the third tap asks
        // for an ad and resets the count.
        for (int tap = 1; tap <= 4; tap++) {
            home.ivSound.performClick();
            assertEquals(tap % 3, prefs().getInt(Constant.reward, 0));
        }

        // Offline the three further taps only count up from 1 to 4 and never reset at 3.
        offline();
        for (int tap = 2; tap <= 4; tap++) {
            home.ivSound.performClick();
        }
        assertEquals(4, prefs().getInt(Constant.reward, 0));
    }

    @Test
    public void backAsksBeforeLeavingAndExitFinishes() {
        signedIn();
        Activty_Main home = start(Activty_Main.class);
        home.onBackPressed();
        assertEquals("EXIT", text(dialog(), R.id.title));
        assertFalse(home.isFinishing());
        // The positive button is the one that exits.
        dialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(home.isFinishing());
    }
}
