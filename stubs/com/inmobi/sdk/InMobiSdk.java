// Stand-in for the InMobi SDK's InMobiSdk: init and log level are accepted and ignored.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum LogLevel {
        DEBUG
    }

    public static void init(Context context, String accountId, JSONObject consentObject) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
