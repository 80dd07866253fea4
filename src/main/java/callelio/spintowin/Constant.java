/*
 * Shared static string values for ad labels, account fields and a request code, kept in non-final
 * fields that any code can reassign.
 */
package callelio.spintowin;

public class Constant {
    public static String inmobi_reward = "THIS_IS_INMOBI_REWARD";
    public static String inmobi_int = "THIS_IS_INMOBI_INT";
    public static String inmobi_banner = "THIS_IS_INMOBI_BANNER";
    public static String admob_reward = "admob_reward";
    public static String admob_intestrial = "admob_intestrial";
    public static String admob_banner = "admob_banner";
    public static String reward = "reward";
    public static String pr = "pr";
    public static String banpr = "banpr";
    public static String mail="THIS_IS_MAIL";
    public static String pass="THIS_IS_PASSSS";
    public static String enc_mail="THIS_IS_ENCRYPTED";
    /**
     * Must differ from other request codes the same activity uses, or results arriving in
     * onActivityResult cannot be told apart.
     */
    public static int REQUEST_CODE_REGISTER = 2000;

}
