// Stand-in for the OneSignal SDK's OSNotificationReceivedResult: wraps a received push's payload.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
