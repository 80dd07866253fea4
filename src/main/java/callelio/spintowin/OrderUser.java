/*
 * This is a plain bean with a no-argument constructor and a getter and setter for each field, so
 * an order can be built empty and filled in field by field.
 */
package callelio.spintowin;

/**
 * One redeem order as kept under order_user/<enc_mail>/<key>.
 */
public class OrderUser {
    private String key;
    /**
     * Points are held as a String, not a number, so any sum or comparison has to parse them first.
     */
    private String point;
    private String orderid;
    private String type;
    private String mobile;

    /**
     * This constructor lets the object be created empty and then filled through the setters.
     */
    public OrderUser() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
