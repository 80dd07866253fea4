/*
 * On each broadcast it forwards the stored raw referrer to Util.setActivation, but only while
 * Util.isCodeSent reports false.
 */
package callelio.spintowin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public NetworkChangeReceiver() {
        super();

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {


            String raw = Application.getReferrerDataRaw(context);

            if (raw !=null) {
                // Skips the "Undefined" sentinel, and with it any stored referrer that contains
                // that text.
                if (!raw.contains("Undefined")) {
                    if (!Util.isCodeSent(context)) {
                        Util.setActivation(raw, context);
                    }
                }
            }
        } catch (Exception e) {

        }

    }
}
