package callelio.spintowin.Activity;

import android.app.Activity;
import android.content.ComponentName;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import callelio.spintowin.Constant;
import callelio.spintowin.R;
import callelio.spintowin.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends Screens {

    private static LoginActivity login(String mail, String pass) {
        LoginActivity activity = start(LoginActivity.class);
        activity.editTextUsername.setText(mail);
        activity.editTextPassword.setText(pass);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    @Test
    public void theStoredPairOpensHomeAndAWrongOneIsRefused() {
        signedIn();
        LoginActivity wrong = login("a.b@c.com", "secret2");
        // A wrong password shows the toast, keeps the screen open and starts nothing.
        assertEquals("Invalid email or not match password", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertNull(nextStarted());

        LoginActivity right = login("a.b@c.com", "secret1");
        assertEquals(Activty_Main.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(right.isFinishing());
    }

    @Test
    public void registeringFromLoginKeepsTheNewAccount() {
        LoginActivity activity = start(LoginActivity.class);
        // The register button starts registration for a result under REQUEST_CODE_REGISTER.
        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Constant.REQUEST_CODE_REGISTER, request.requestCode);

        RegisterActivity register = start(RegisterActivity.class);
        // Setting a calling activity makes register() take the setResult branch instead of opening
        // Home.
        shadowOf(register).setCallingActivity(new ComponentName(activity, LoginActivity.class));
        ((EditText) register.findViewById(R.id.et_email)).setText("new@c.com");
        ((EditText) register.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_repeat_password)).setText("secret1");
        register.findViewById(R.id.bt_register).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Handing RESULT_OK back by hand is what makes the login screen open Home with the stored
        // account.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("new@c.com", prefs().getString(Constant.mail, ""));
        assertEquals("new@c,com", prefs().getString(Constant.enc_mail, ""));
        assertEquals(Activty_Main.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void validateNeedsAnEmailAndAPasswordAndEncodeReplacesDots() {
        LoginActivity activity = new LoginActivity();
        // validate accepts a one-character password, since the six-character rule lives only in
        // registration.
        assertTrue(activity.validate("a.b@c.com", "x"));
        // An address with no dot after the @ is rejected.
        assertFalse(activity.validate("a.b@c", "secret1"));
        assertFalse(activity.validate("a.b@c.com", ""));
        assertEquals("a,b@c,com", LoginActivity.EncodeString("a.b@c.com"));
    }
}
