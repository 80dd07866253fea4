/*
 * Checks the referral screen opened from Home for a signed-in user. The code shown on More must
 * match the one Home reports, and its share button must open a chooser around a send intent whose
 * text is the store link with that code as referrer.
 */
package callelio.spintowin.Activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;

public class MoreActivityTest extends Screens {

    @Test
    public void sharesTheReferralLinkWithThisDevicesCode() {
        signedIn();
        Activty_Main home = start(Activty_Main.class);
        String code = Activty_Main.getCode(home);
        home.more.performClick();
        // The More screen is built from the very intent Home's button started, so it gets whatever
        // Home put in it.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, nextStarted()).setup().get();
        assertEquals(code, text(more.getWindow().getDecorView(), R.id.tvCode));

        more.findViewById(R.id.bt_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=callelio.spintowin&referrer=" + code,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
