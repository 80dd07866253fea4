package callelio.spintowin;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user in a dialog when no network is connected; with a connection it does nothing.
 */
public class CheckInternetConnection {
    private final Context context;

    public CheckInternetConnection(Context context) {
        this.context = context;
    }

    public void checkConnection() {
        if (!DataKeys.isNetworkAvailable(context)) {
            new AlertDialog.Builder(context)
                    .setTitle("No Internet Connection")
                    .setMessage("Please check your internet connection and try again.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }
}
