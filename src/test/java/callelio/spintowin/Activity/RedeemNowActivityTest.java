/*
 * Runs the Paytm redeem flow. With enough points the button opens a form dialog, and a valid
 * submission takes the points off the stored score. It then writes an order keyed by mobile number
 * under a node whose key, without dashes, is the order id, adds a history row under the user's
 * node, and shows that id in a new dialog. Other tests cover two orders to one number, a refused
 * form, and the sorry dialog for too few points.
 */
package callelio.spintowin.Activity;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import callelio.spintowin.DataKeys;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class RedeemNowActivityTest extends Screens {

    /**
     * Signs in with the given score, opens the screen and presses the Paytm button, returning
     * whatever dialog that opened.
     */
    private static Dialog paytm(int points) {
        signedIn();
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, points).commit();
        RedeemNowActivity activity = start(RedeemNowActivity.class);
        activity.paytmRedeem.performClick();
        return dialog();
    }

    /**
     * Fills the number, the repeated number and the points, then submits.
     */
    private static void fill(Dialog form, String number, String again, String points) {
        ((EditText) form.findViewById(R.id.tvNumber)).setText(number);
        ((EditText) form.findViewById(R.id.tvCNumber)).setText(again);
        ((EditText) form.findViewById(R.id.tvPoint)).setText(points);
        form.findViewById(R.id.redeemNow).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPaytmOrderIsWrittenPaidForAndConfirmed() {
        Dialog form = paytm(1500);
        fill(form, "9876543210", "9876543210", "1000");
        // 1500 − 1000 leaves 500 points.
        assertEquals(500, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));

        Map<String, Object> days = (Map<String, Object>) read("orders");
        // Only one order has been written, so the first key under orders is its node.
        String day = days.keySet().iterator().next();
        Map<String, Object> order = (Map<String, Object>) ((Map<String, Object>) days.get(day)).get("9876543210");
        assertEquals("1000", order.get("points"));
        // The order id is that node's key with its dashes removed.
        String orderId = day.replace("-", "");
        assertEquals(orderId, order.get("orderid"));

        // The history row carries its own push key along with the type and points.
        Map<String, Object> mine = (Map<String, Object>) read("order_user/a,b@c,com");
        String key = mine.keySet().iterator().next();
        Map<String, Object> row = (Map<String, Object>) mine.get(key);
        assertEquals(key, row.get("key"));
        assertEquals("PayTm", row.get("type"));
        assertEquals("1000", row.get("point"));
        assertEquals(orderId, text(dialog(), R.id.order_reference_id));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void twoOrdersToOneNumberInOneVisitAreBothKept() throws InterruptedException {
        signedIn();
        prefs().edit().putInt(DataKeys.KEY_USER_SCORE, 2500).commit();
        RedeemNowActivity activity = start(RedeemNowActivity.class);
        // The one-second pause gives the two orders different keys under orders, so neither
        // overwrites the other; 2500 − 2 × 1000 leaves 500.
        for (int order = 0; order < 2; order++) {
            activity.paytmRedeem.performClick();
            fill(dialog(), "9876543210", "9876543210", "1000");
            Thread.sleep(1000);
        }
        assertEquals(500, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertEquals(2, ((Map<String, Object>) read("orders")).size());
    }

    @Test
    public void aFormWithMissingOrDifferentNumbersIsRefused() {
        Dialog form = paytm(1500);
        // Empty fields are refused first, then unequal numbers; neither case touches the score or
        // writes an order.
        fill(form, "", "", "1000");
        assertEquals("Please enter details", ShadowToast.getTextOfLatestToast());
        fill(form, "9876543210", "9876543211", "1000");
        assertEquals("Please check your Mobile Number.", ShadowToast.getTextOfLatestToast());
        assertEquals(1500, prefs().getInt(DataKeys.KEY_USER_SCORE, 0));
        assertNull(read("orders"));
    }

    @Test
    public void tooFewPointsShowTheSorryDialogInsteadOfTheForm() {
        // With 900 points the button opens the sorry dialog instead of the form, told apart by
        // which views it holds.
        Dialog sorry = paytm(900);
        assertNotNull(sorry.findViewById(R.id.bt_go));
        assertNull(sorry.findViewById(R.id.tvNumber));
    }
}
