/*
 * setActivation builds a payload with a heading, a body and a data field and posts it through
 * OneSignal. Only a success reply sets the stored flag that isCodeSent reads back. A failed post
 * or a JSON error leaves the flag false, and setActivation itself never reads the flag.
 */
package callelio.spintowin;

import android.content.Context;
import android.preference.PreferenceManager;

import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Referral activation: tells the referrer's device, through a push whose "code" is the referrer's
 * own referral code, that its link brought a new install. Sent once.
 */
public class Util {
    /**
     * This key lives in the default shared preferences; isCodeSent reads false while it is absent.
     */
    private static final String CODE_SENT = "code_sent";

    public static boolean isCodeSent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CODE_SENT, false);
    }

    /**
     * The referrer string is put unchanged under data.code, the value the receiving device reads.
     */
    public static void setActivation(String referrer, final Context context) {
        try {
            JSONObject push = new JSONObject()
                    .put("headings", new JSONObject().put("en", "Referral activated"))
                    .put("contents", new JSONObject().put("en", "A friend installed the app with your code"))
                    .put("data", new JSONObject().put("code", referrer));
            // The post is asynchronous, so the flag is written later in the callback, not by the
            // time this method returns.
            OneSignal.postNotification(push, new OneSignal.PostNotificationResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean(CODE_SENT, true).commit();
                }

                @Override
                public void onFailure(JSONObject response) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
