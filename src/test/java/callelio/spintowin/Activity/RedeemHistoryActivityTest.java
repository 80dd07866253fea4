/*
 * Checks the order history screen against orders written straight into the user's node of the
 * Firebase replacement, under the comma form of the mail that signedIn stores. It checks the rows
 * the list shows and the list's place between the title and the ad banner. It also checks that the
 * empty view shows when there are no orders and that later orders appear while the screen is open.
 */
package callelio.spintowin.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import callelio.spintowin.Constant;
import callelio.spintowin.OrderUser;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RedeemHistoryActivityTest extends Screens {

    /**
     * Writes one order under a fresh push key, which the order also stores as its own key.
     */
    private static void order(String type, String point, String mobile) {
        DatabaseReference mine = FirebaseDatabase.getInstance().getReference().child("order_user/a,b@c,com");
        OrderUser order = new OrderUser();
        order.setKey(mine.push().getKey());
        order.setType(type);
        order.setPoint(point);
        order.setMobile(mobile);
        mine.child(order.getKey()).setValue(order);
    }

    @Test
    public void listsTheUsersOrders() {
        signedIn();
        // Banner preferences are set before the screen starts; the layout checks below look for
        // the banner container.
        prefs().edit().putString(Constant.banpr, "1").putLong(Constant.inmobi_banner, 1003).commit();
        order("PayTm", "1000", "9876543210");
        order("Pay Pal", "5000", "x@y,com");
        RedeemHistoryActivity activity = start(RedeemHistoryActivity.class);
        RecyclerView list = activity.mRecyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows exist only after a layout pass, so frames are let run before a child is read.
        idle(32);
        View second = list.getChildAt(1);
        assertEquals("Pay Pal", text(second, R.id.type));
        assertEquals("5000", text(second, R.id.score));
        assertEquals("x@y,com", text(second, R.id.name));
        assertEquals(View.GONE, activity.empty.getVisibility());
        // The rows lie between the title and the banner strip at the bottom.
        idle(300);
        View banner = activity.findViewById(R.id.parentAdsContainer);
        assertTrue(list.getTop() >= activity.findViewById(R.id.Title).getBottom());
        assertTrue(second.getTop() > 0 && second.getBottom() <= list.getHeight());
        assertTrue(list.getBottom() <= banner.getTop());
        assertEquals(((View) banner.getParent()).getHeight(), banner.getBottom());

        // An order written while the screen is open reaches the list without restarting it.
        order("PayTm", "2000", "9876543210");
        idle(32);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void noOrdersShowTheEmptyViewUntilAnOrderComes() {
        signedIn();
        RedeemHistoryActivity activity = start(RedeemHistoryActivity.class);
        // With no orders the empty view shows and the list is hidden; the first order that arrives
        // swaps the two.
        assertEquals(View.VISIBLE, activity.empty.getVisibility());
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());

        order("PayTm", "1000", "9876543210");
        idle(32);
        assertEquals(View.GONE, activity.empty.getVisibility());
        assertEquals(View.VISIBLE, activity.mRecyclerView.getVisibility());
    }
}
