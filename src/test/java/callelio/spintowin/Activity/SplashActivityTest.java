/*
 * Checks the splash screen. Once started, it stores the ad settings served by the backend
 * replacement in preferences within a tenth of a second, and it opens Home only about three
 * seconds later.
 */
package callelio.spintowin.Activity;

import org.junit.Test;

import callelio.spintowin.Constant;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends Screens {

    @Test
    public void storesTheServerAdSettingsAndOpensHomeAfterThreeSeconds() {
        // The launch time is already stored when the test begins, before the splash screen starts.
        assertTrue(prefs().contains("FIRST_LAUNCH"));
        start(SplashActivity.class);
        idle(100);
        assertEquals("1", prefs().getString(Constant.pr, ""));
        assertEquals("1", prefs().getString(Constant.banpr, ""));
        assertEquals("banner-unit-1", prefs().getString(Constant.admob_banner, ""));
        assertEquals("rewarded-unit-1", prefs().getString(Constant.admob_reward, ""));
        assertEquals(1002, prefs().getLong(Constant.inmobi_int, 0));
        // No screen has been started yet at 100 ms.
        assertNull(nextStarted());

        idle(3000);
        assertEquals(Activty_Main.class.getName(), nextStarted().getComponent().getClassName());
    }
}
