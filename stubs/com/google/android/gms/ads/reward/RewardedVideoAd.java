// Stand-in for the AdMob SDK's RewardedVideoAd: loads answer through their AdRequest
// (error 3 for a refused unit id); show() of a loaded video plays it through at once.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        request.answer(adUnitId, fills -> {
            loaded = fills;
            if (listener == null) {
                return;
            }
            if (fills) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        RewardedVideoAdListener l = listener;
        if (l != null) {
            // The callbacks fire synchronously within show(), in this order, unlike AdMob, whose
            // video opens full-screen and reports them later as it plays.
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoStarted();
            l.onRewardedVideoCompleted();
            l.onRewarded(new RewardItem());
            l.onRewardedVideoAdClosed();
        }
    }

    public void resume(Context context) {
    }

    public void destroy() {
        listener = null;
    }

    public void destroy(Context context) {
        listener = null;
    }
}
