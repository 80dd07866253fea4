package callelio.spintowin;

/**
 * Holds the data for one redeem request, such as contact details, redeem type and points, in
 * public string fields. A no-argument constructor lets the fields be filled one by one.
 */
public class UserRedeemModel {
    public String name;
    public String email;
    public String phoneNumber;
    public String typeRedeem;
    public String redeemPoints;
    public String bitcoinAddress;
    public String payPalId;
    public String EarnedPoints;

    public UserRedeemModel() {
        //Default Constructor
    }


    /**
     * Every argument is stored as given, nulls included, with earnedPoints going into the
     * capitalised field EarnedPoints.
     */
    public UserRedeemModel(String name, String email, String phoneNumber, String typeRedeem, String redeemPoints, String bitcoinAddress, String payPalId, String earnedPoints) {
        this.name = name;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.typeRedeem = typeRedeem;
        this.redeemPoints = redeemPoints;
        this.bitcoinAddress = bitcoinAddress;
        this.payPalId = payPalId;
        EarnedPoints = earnedPoints;
    }
}
