// Stand-in for the AdMob SDK's AdRequest: an empty request made by its Builder. It also answers
// the loads made with it, 200 ms later on the main thread as over the network: a null, empty or
// "null" ad unit id is refused, any other fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public interface Answer {
        void answer(boolean filled);
    }

    public void answer(String adUnitId, final Answer answer) {
        final boolean fills = adUnitId != null && !adUnitId.isEmpty() && !adUnitId.equals("null");
        new Handler(Looper.getMainLooper()).postDelayed(() -> answer.answer(fills), 200);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
