/*
 * Checks sign-up. Home sends a user with no stored account to the register screen and finishes
 * itself. A valid registration stores the mail, a password value without the plain text, and the
 * mail with dots turned to commas, then opens Home. Bad input is refused with a toast and stores
 * nothing.
 */
package callelio.spintowin.Activity;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import callelio.spintowin.Constant;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends Screens {

    /**
     * Opens a fresh register screen, types the mail, the password and its repeat, then presses
     * register.
     */
    private static RegisterActivity register(String mail, String pass, String again) {
        RegisterActivity activity = start(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.et_email)).setText(mail);
        ((EditText) activity.findViewById(R.id.et_password)).setText(pass);
        ((EditText) activity.findViewById(R.id.et_repeat_password)).setText(again);
        activity.findViewById(R.id.bt_register).performClick();
        return activity;
    }

    @Test
    public void homeWithoutAnAccountSendsToSignUpWhichStoresItAndGoesHome() {
        Activty_Main home = start(Activty_Main.class);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());

        RegisterActivity activity = register("a.b@c.com", "secret1", "secret1");
        assertEquals("a.b@c.com", prefs().getString(Constant.mail, ""));
        // The stored password must not contain the plain text; signedIn puts a hashed value under
        // the same key.
        assertFalse(prefs().getString(Constant.pass, "").contains("secret1"));
        assertEquals("a,b@c,com", prefs().getString(Constant.enc_mail, ""));
        assertEquals(Activty_Main.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesABadEmailAShortPasswordAndPasswordsThatDiffer() {
        // Each case runs on its own screen; the three toasts come from the email format, a
        // password under six characters, and a mismatch.
        register("not-an-email", "secret1", "secret1");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        register("a.b@c.com", "short", "short");
        assertEquals("Password must have 6 characters or more", ShadowToast.getTextOfLatestToast());
        RegisterActivity activity = register("a.b@c.com", "secret1", "secret2");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // No attempt stores a mail, and the last screen stays open.
        assertFalse(prefs().contains(Constant.mail));
        assertFalse(activity.isFinishing());
    }
}
