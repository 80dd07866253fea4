// Stand-in for the OneSignal SDK's OSNotificationPayload: the title, body and data of a push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
