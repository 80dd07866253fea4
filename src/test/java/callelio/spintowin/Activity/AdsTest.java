/*
 * Tests of which ad network each screen asks for, driven by preferences. In these tests pr and
 * banpr select Google with "0" and InMobi with "1", and an InMobi banner placement of 0 sends Home
 * back to the Google banner. The idle calls let posted ad callbacks run, and Google reward
 * requests are counted from log lines.
 */
package callelio.spintowin.Activity;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import callelio.spintowin.Constant;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends Screens {

    private static Activty_Main home(String pr, String banpr, long inmobiBanner) {
        signedIn();
        prefs().edit().putString(Constant.pr, pr).putString(Constant.banpr, banpr)
                .putLong(Constant.inmobi_banner, inmobiBanner)
                .putString(Constant.admob_banner, "banner-unit-1").commit();
        Activty_Main home = start(Activty_Main.class);
        // This idle lets the banner callbacks run before the layouts are checked.
        idle(300);
        return home;
    }

    @Test
    public void theBannerComesFromGoogleOrInMobiAsStoredAndInMobiFallsBackToGoogle() {
        // On the Google path the Google banner appears with real height and the InMobi container
        // stays empty.
        Activty_Main google = home("0", "0", 1001);
        assertTrue(google.googleAdsLayout.getChildAt(0) instanceof AdView);
        assertTrue(google.googleAdsLayout.getHeight() > 0);
        assertEquals(0, ((android.view.ViewGroup) google.findViewById(R.id.ad_container)).getChildCount());

        Activty_Main inmobi = home("1", "1", 1001);
        assertTrue(((android.view.ViewGroup) inmobi.findViewById(R.id.ad_container)).getChildAt(0) instanceof InMobiBanner);
        assertEquals(0, inmobi.googleAdsLayout.getChildCount());

        // A placement of 0 makes InMobi fail, and the extra idle lets the fallback Google banner
        // be built.
        Activty_Main fallback = home("1", "1", 0);
        idle(300);
        assertTrue(fallback.googleAdsLayout.getChildAt(0) instanceof AdView);
        // The Google banner shows above the bottom edge, below the rest of Home.
        View screen = (View) fallback.googleAdsLayout.getParent();
        assertTrue(fallback.googleAdsLayout.getHeight() > 0);
        assertTrue(fallback.googleAdsLayout.getBottom() < screen.getHeight());
    }

    /**
     * This counts the log lines a screen writes each time it asks Google for a rewarded ad. The 2
     * s idle lets both the first network and any fallback answer.
     */
    private static long googleRewardRequests(String tag) {
        idle(2000);
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals("GoogleReward: ")).count();
    }

    @Test
    public void whenBothAdNetworksFailHomeAndRedeemNowAskNoMoreAds() {
        signedIn();
        for (String first : new String[]{"0", "1"}) { // the rewarded video first, then the interstitial
            // A stored count of 2 makes the next tap the third, which triggers an ad request.
            prefs().edit().putString(Constant.pr, first).putInt(Constant.reward, 2).commit();
            ShadowLog.clear();
            start(Activty_Main.class).ivSound.performClick();
            // Exactly one Google request is made whichever network goes first, so after both
            // networks fail the chain stops instead of retrying.
            assertEquals(1, googleRewardRequests("Activty_Main"));
            // The count is reset to 2 because the redeem screen shares the same counter and Home's
            // tap has just reset it.
            prefs().edit().putInt(Constant.reward, 2).commit();
            start(RedeemNowActivity.class).paytmRedeem.performClick();
            assertEquals(1, googleRewardRequests("RedeemNowActivity"));
        }
    }

    @Test
    public void everySecondLandingOfTheWheelRequestsAnInterstitial() {
        prefs().edit().putString(Constant.pr, "0").putString(Constant.admob_intestrial, "interstitial-unit-1").commit();
        PlayWithSpinnerActivity activity = start(PlayWithSpinnerActivity.class);
        // The first landing requests no interstitial; 3500 ms outlasts the spin.
        activity.ivSpin.performClick();
        idle(3500);
        assertNull(activity.mInterstitialAd);
        activity.ivSpin.performClick();
        idle(3500);
        assertNotNull(activity.mInterstitialAd);
        // The static counter is back to 0 after the second landing, so landings are counted in
        // pairs across instances.
        assertEquals(0, PlayWithSpinnerActivity.intestrial);
    }
}
