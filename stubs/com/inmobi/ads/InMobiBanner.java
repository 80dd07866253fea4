// Stand-in for the InMobi SDK's InMobiBanner: answers each load 200 ms later on the main thread
// (failure for placement id 0) and, once filled, shows a plain "Ad" placeholder.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends TextView {
    public enum AnimationType {
        ROTATE_HORIZONTAL_AXIS
    }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * The animation type is ignored, so this stub never animates, whereas InMobi plays it when one
     * banner ad replaces another.
     */
    public void setAnimationType(AnimationType animationType) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (placementId != 0) {
                setText("Ad");
                setGravity(Gravity.CENTER);
                setTextColor(Color.BLACK);
                setBackgroundColor(0xFF90CAF9);
            }
            if (listener == null) {
                return;
            }
            if (placementId != 0) {
                listener.onAdLoadSucceeded(this);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("Invalid placement id: 0"));
            }
        }, 200);
    }
}
