/*
 * Plain holder for an order: time, mobile number, order id and points, all as strings. The no-arg
 * constructor is package-private, and the three-argument constructor leaves time null until
 * setTime is called.
 */
package callelio.spintowin;

public class PlaceOrderModel {

    String time;
    String mob;
    String orderid;
    String points;

    PlaceOrderModel(){

    }

    public PlaceOrderModel(String time, String mob, String orderid, String points) {
        this.time = time;
        this.mob = mob;
        this.orderid = orderid;
        this.points = points;
    }

    public PlaceOrderModel(String mob, String orderid, String points) {
        this.mob = mob;
        this.orderid = orderid;
        this.points = points;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
