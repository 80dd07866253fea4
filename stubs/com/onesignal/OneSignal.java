// Stand-in for the OneSignal SDK's OneSignal: postNotification delivers the push straight to this
// app's extender service (push JSON in the "json" String extra), as the push service would.
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class OneSignal {
    private static Context context;

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static class Builder {
        /**
         * The flag is ignored in this stub, whereas the OneSignal SDK records it to unsubscribe
         * the device when notifications are disabled.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /**
         * Empty in this stub; the OneSignal SDK's init starts the SDK and registers the device.
         */
        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        OneSignal.context = context.getApplicationContext();
        return new Builder();
    }

    public static void postNotification(JSONObject json, PostNotificationResponseHandler handler) {
        Handler main = new Handler(Looper.getMainLooper());
        List<ResolveInfo> services = null;
        Intent intent = new Intent("com.onesignal.NotificationExtender");
        if (context != null) {
            intent.setPackage(context.getPackageName());
            services = context.getPackageManager().queryIntentServices(intent, 0);
        }
        try {
            if (services == null || services.isEmpty()) {
                JSONObject response = new JSONObject().put("errors", "No extender service to deliver to");
                main.post(() -> handler.onFailure(response));
                return;
            }
            intent.setClassName(context, services.get(0).serviceInfo.name);
            intent.putExtra("json", json.toString());
            context.startService(intent);
            JSONObject response = new JSONObject().put("id", UUID.randomUUID().toString()).put("recipients", 1);
            main.post(() -> handler.onSuccess(response));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
