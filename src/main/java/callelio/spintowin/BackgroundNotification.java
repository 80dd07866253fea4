/*
 * Checks each incoming push before it is shown. Only a push whose "code" field equals the code
 * from Activty_Main.getCode is shown, tinted with an accent colour. Returning true tells the
 * service that this code handled the push, so other pushes are not shown.
 */
package callelio.spintowin;

import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

import callelio.spintowin.Activity.Activty_Main;

public class BackgroundNotification  extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        try{

            // Throws and falls to the catch if the payload has no "code" key, so such pushes are
            // also not shown.
            String code = receivedResult.payload.additionalData.getString("code");
            String activate_promo_text = Activty_Main.getCode(getApplicationContext());
            if(code!=null){

            if(code.equals(activate_promo_text)) {
                OverrideSettings overrideSettings = new OverrideSettings();
                overrideSettings.extender = new NotificationCompat.Extender() {
                    @Override
                    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                        String colour = "FFFF0000";
                        // The 8 hex digits exceed int range, so intValue keeps the low 32 bits:
                        // ARGB alpha FF, red FF, giving opaque red.
                        int argb = new BigInteger(colour, 16).intValue();
                        return builder.setColor(argb);
                    }
                };

                displayNotification(overrideSettings);
            }
            }
        }catch (Exception ex){
            System.out.println("=====Exception======"+ex.getMessage());
        }
        return true;
    }

}
