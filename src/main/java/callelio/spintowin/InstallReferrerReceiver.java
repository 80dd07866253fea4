package callelio.spintowin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives the store's INSTALL_REFERRER broadcast, keeps its date and "referrer" extra, and tells
 * Home through the local broadcast ACTION_UPDATE_DATA.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Application.setReferrerDate(context, System.currentTimeMillis());
        Application.setReferrerData(context, intent.getStringExtra("referrer"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_DATA"));
    }
}
