// Stand-in for the OneSignal SDK's NotificationExtenderService: reads the push JSON from the
// "json" extra, lets the subclass process it, and shows it as it is when the subclass returns false.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL_ID = "push";
    private static int nextId = 1;
    private OSNotificationPayload payload;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            JSONObject json = new JSONObject(intent.getStringExtra("json"));
            payload = new OSNotificationPayload();
            payload.title = english(json, "headings");
            payload.body = english(json, "contents");
            payload.additionalData = json.optJSONObject("data");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        if (!onNotificationProcessing(result)) {
            displayNotification(null);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private static String english(JSONObject json, String key) {
        JSONObject texts = json.optJSONObject(key);
        return texts == null ? null : texts.optString("en", null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void displayNotification(OverrideSettings overrideSettings) {
        // Title, body and a stock system icon are all this builder sets; the OneSignal SDK also
        // applies the payload's icon, colour, sound and buttons.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setAutoCancel(true);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(nextId++, builder.build());
    }
}
