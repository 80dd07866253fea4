/*
 * Names the SharedPreferences keys the app uses and offers a network check. The key fields are
 * non-final statics, so reassigning one changes the key used everywhere that reads it.
 */
package callelio.spintowin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class DataKeys {
    // SHARE PREFERENCE
    public static String KEY_CURRENT_USER_EMAIL = "current_user_email";
    public static String KEY_CURRENT_USER_NAME = "current_user_name";
    public static String KEY_CURRENT_USER_PHONE = "current_user_phone";
    public static String KEY_CURRENT_USER_PHOTO_URL = "current_user_photo_url";
    public static String KEY_CURRENT_USER_STACK = "current_user_stack";
    public static String KEY_SPINS_LEFT = "left_spins";
    public static String KEY_CURRENT_USER_EXIST = "current_user_exist";
    public static String KEY_SPIN_TRIALS = "user_spin_trial";
    public static String KEY_USER_SCORE = "user_score";
    public static String KEY_SOUND_FLAG = "sound_flag";
    public static String KEY_FREMIUM_STATUS = "fremium_status";
    public static String KEY_FREMIUM_STATUS2 = "fremium_status2";
    public static String KEY_FREMIUM_STATUS3 = "fremium_status3";
    public static String SCRATCH_SETUP = "rewardSetup1";
    public static String SCRATCH_TIME = "rewardedTime1";



    /**
     * Walks every network the system reports and returns true at the first one in the CONNECTED
     * state. It returns false when the service is missing, the list is null or empty, or none is
     * connected, for example only a connecting network present.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] netInfoList = connectivityManager.getAllNetworkInfo();
            if (netInfoList != null) {
                for (int i=0; i<netInfoList.length; i++) {
                    Log.w("INTERNET:",String.valueOf(i));
                    if (netInfoList[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.w("INTERNET:", "connected!");
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
