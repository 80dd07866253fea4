/*
 * Starts the push-notification SDK and sets Glide's view tag id when the process starts, then
 * records the first-launch time once. Its static helpers keep install-referrer values in the
 * default SharedPreferences. Each setter writes only when its key is absent, so the first value
 * stored is kept and later calls change nothing. The getters format stored timestamps as a locale
 * date plus a clock time, or return the text "Undefined" when nothing was stored.
 */
package callelio.spintowin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bumptech.glide.request.target.ViewTarget;
import com.onesignal.OneSignal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Application extends android.app.Application {
    private static final String FIRST_LAUNCH = "FIRST_LAUNCH";
    private static final String REFERRER_DATE = "REFERRER_DATE";
    private static final String REFERRER_DATA = "REFERRER_DATA";

    @Override
    public void onCreate() {
        super.onCreate();
        // One Signal
        OneSignal.startInit(this)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        setFirstLaunch(this);
        // Glide keeps its request under this resource id instead of the view's plain tag, so other
        // code can still use setTag on the same views.
        ViewTarget.setTagId(R.id.glide_tag);


    }


    private static void setFirstLaunch(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // The contains check keeps the first timestamp, so later launches leave it alone; only
        // clearing app data resets it.
        if (!sp.contains(FIRST_LAUNCH)) {
            sp.edit().putLong(FIRST_LAUNCH, new Date().getTime()).apply();
            Log.e("test", "url  !sp.contains(FIRST_LAUNCH) ==== >  " + !sp.contains(FIRST_LAUNCH));

        }
    }

    public static String getFirstLaunch(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The current time is only a fallback for a missing key, which onCreate prevents by
        // calling setFirstLaunch first.
        final Date date = new Date(sp.getLong(FIRST_LAUNCH, new Date().getTime()));
        Log.e("test", "url date  ==== >  " + date);

        // Yields the locale's default date, " - ", then 24-hour time with milliseconds, such as
        // "... - 14:05:09.123".
        return DateFormat.getDateInstance().format(date) + " - " + new SimpleDateFormat("HH:mm:ss.SSS").format(date);
    }

    public static boolean isReferrerDetected(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Detection depends only on REFERRER_DATE; REFERRER_DATA is written by a separate call, so
        // either key can exist without the other.
        return sp.contains(REFERRER_DATE);
    }

    public static void setReferrerDate(Context context, long data) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // Write-once: a second call with a different time is ignored, though the value passed is
        // still logged below.
        if (!sp.contains(REFERRER_DATE)) {
            Log.e("test", "url" + "!sp.contains(REFERRER_DATE)   ==== >  " + !sp.contains(REFERRER_DATE));
            sp.edit().putLong(REFERRER_DATE, data).apply();
        }
        Log.e("test", "url date  ==== >  " + data);

    }

    public static String getReferrerDate(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (!sp.contains(REFERRER_DATE)) {
            Log.e("test", "url  !sp.contains(REFERRER_DATE) ==== >  " + !sp.contains(REFERRER_DATE));

            // NetworkChangeReceiver treats a result containing "Undefined" as no referrer.
            return "Undefined";
        }
        final Date date = new Date(sp.getLong(REFERRER_DATE, new Date().getTime()));

        return DateFormat.getDateInstance().format(date) + " - " + new SimpleDateFormat("HH:mm:ss.SSS").format(date);
    }

    public static void setReferrerData(Context context, String data) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Write-once like the date, so a later referrer string never replaces the first one.
        if (!sp.contains(REFERRER_DATA)) {
            sp.edit().putString(REFERRER_DATA, data).apply();
            Log.e("test", "url !sp.contains(REFERRER_DATA)  ==== >  " + sp.contains(REFERRER_DATA));

        }
        Log.e("test", "url  data ==== >  " + data);

    }

    public static String getReferrerDataRaw(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (!sp.contains(REFERRER_DATA)) {
            Log.e("test", "url  REFERRER_DATA ==== >  " + !sp.contains(REFERRER_DATA));

            // Unlike getReferrerDataDecoded, which returns null when nothing is stored, this
            // returns the sentinel text.
            return "Undefined";
        }
        Log.e("test", "url REFERRER_DATA  ==== >  " + sp.getString(REFERRER_DATA, null));

        return sp.getString(REFERRER_DATA, null);
    }

    /**
     * Decodes the stored referrer up to twice, to undo a value that was URL-encoded twice.
     */
    public static String getReferrerDataDecoded(Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String raw = sp.getString(REFERRER_DATA, null);
        if (raw == null) return null;
        String result = null;
        try {
            // First pass, for example "a%253Db" becomes "a%3Db", and a second pass gives "a=b";
            // "+" also turns into a space.
            result = java.net.URLDecoder.decode(raw, "utf-8");
            Log.e("test", "url   ==== >  " + result);

            String url = result;
            try {
                String url2x = java.net.URLDecoder.decode(url, "utf-8");

                // decoding twice gave back the raw value, which had nothing to decode
                if (raw.equals(url2x)) {
                    Log.e("test", "url raw.equals(url2x)  ==== >  " + raw.equals(url2x));
                    Log.e("test", "url2x == > " + url2x);


                    // Returns the stored text unchanged, so a plain value such as "a=b" comes back
                    // as is.
                    return raw;
                } else {
                    Log.e("test", "url  ## ==== >  " + result);
                    // Keeps the second pass, for example "a%3Db" gives "a=b" both times, and
                    // "a%253Db" ends as "a=b".
                    result = url2x;
                }


            } catch (UnsupportedEncodingException ex) {
                if (raw.equals(url)) {
                    Log.e("test", "url  00 ==== >  " + url);

                    return raw;
                } else {
                    result = url;
                    Log.e("test", "url  ex  ==== >  " + ex.getMessage());

                }

            }
        } catch (UnsupportedEncodingException ignored) {
            result = null;
            Log.e("test", "url   ==== >  " + ignored.getMessage());

        }

        return result;
    }
}
