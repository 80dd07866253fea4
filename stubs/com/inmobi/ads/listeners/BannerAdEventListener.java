// Stand-in for the InMobi SDK's BannerAdEventListener: empty banner callbacks.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public abstract class BannerAdEventListener {
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
    }

    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
    }

    public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> params) {
    }

    public void onAdDisplayed(InMobiBanner inMobiBanner) {
    }

    public void onAdDismissed(InMobiBanner inMobiBanner) {
    }

    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
    }

    public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> rewards) {
    }
}
