/*
 * Follows a referral code from the install-referrer broadcast. The code is stored, the next
 * connectivity change starts a push service once with the code in its JSON, and the notification
 * service shows the push only on the device that holds that code. A last test checks that launch
 * and referrer values are written only once and how the stored referrer is decoded.
 */
package callelio.spintowin;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReferralTest extends Screens {

    /**
     * Sends a connectivity change and returns the service it started, or null when none was
     * started.
     */
    private static Intent connectivityChangeStartsPush() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(16);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void anInstallReferrerIsActivatedOnceThroughAPushToTheReferrersDevice() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "Q7K2Z"));
        idle(16);
        // The referrer is kept raw, as received, and marks a referrer as detected.
        assertEquals("Q7K2Z", Application.getReferrerDataRaw(RuntimeEnvironment.getApplication()));
        assertTrue(Application.isReferrerDetected(RuntimeEnvironment.getApplication()));

        Intent push = connectivityChangeStartsPush();
        assertEquals("Q7K2Z", new JSONObject(push.getStringExtra("json")).getJSONObject("data").getString("code"));
        // After one push the code counts as sent, so a second connectivity change starts nothing.
        assertTrue(Util.isCodeSent(RuntimeEnvironment.getApplication()));
        assertNull(connectivityChangeStartsPush());

        // This device holds the same code, so the notification is shown, coloured opaque red.
        prefs().edit().putString("code", "Q7K2Z").commit();
        Robolectric.buildService(BackgroundNotification.class, push).create().startCommand(0, 1);
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(0xFFFF0000, shown.color);
    }

    @Test
    public void aPushForAnotherCodeIsNotShown() {
        prefs().edit().putString("code", "Q7K2Z").commit();
        // A push whose code differs from the stored one shows no notification.
        Intent push = new Intent().putExtra("json", "{\"data\": {\"code\": \"OTHER\"}}");
        Robolectric.buildService(BackgroundNotification.class, push).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void launchAndReferrerValuesAreWrittenOnceAndReferrersDecodedTwiceOrKeptPlain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An existing first-launch time survives the application being created again after the
        // library statics are reset.
        prefs().edit().putLong("FIRST_LAUNCH", 1000).commit();
        resetStatics();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1000, prefs().getLong("FIRST_LAUNCH", 0));

        // With nothing stored, the raw value and the date read as Undefined and the decoded value
        // is null.
        assertEquals("Undefined", Application.getReferrerDataRaw(context));
        assertEquals("Undefined", Application.getReferrerDate(context));
        assertNull(Application.getReferrerDataDecoded(context));
        assertFalse(Application.isReferrerDetected(context));

        // Only the first referrer data and the first date take effect; later calls are ignored.
        Application.setReferrerData(context, "a%253Db");
        Application.setReferrerData(context, "later");
        Application.setReferrerDate(context, 1000);
        Application.setReferrerDate(context, 2000);
        assertEquals("a%253Db", Application.getReferrerDataRaw(context));
        assertEquals(1000, prefs().getLong("REFERRER_DATE", 0));
        // Decoding runs twice: a%253Db becomes a%3Db, then a=b.
        assertEquals("a=b", Application.getReferrerDataDecoded(context));

        // A value with nothing to decode comes back unchanged.
        prefs().edit().putString("REFERRER_DATA", "plain").commit();
        assertEquals("plain", Application.getReferrerDataDecoded(context));
    }
}
