/*
 * Signs the user in against credentials kept in default SharedPreferences, or sends them to
 * RegisterActivity and back. clickLogin accepts an entry only when the password has at least six
 * characters, the mail matches the pattern, and the stored mail and stored hash equal the typed
 * mail and hashPassword(mail, pass); it then rewrites mail, hash and comma-encoded mail and opens
 * Activty_Main. onActivityResult handles two request codes: the register code, which copies stored
 * credentials into the fields and moves on to Activty_Main, and 145, the device-credential check
 * started by clickResetPassword, which opens RegisterActivity.
 */
package callelio.spintowin.Activity;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import callelio.spintowin.Constant;
import callelio.spintowin.R;

public class LoginActivity extends AppCompatActivity {
    public static String TAG = "LoginActivity";

    public EditText editTextUsername;
    public EditText editTextPassword;
    public final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    FloatingActionButton fab;

    SharedPreferences pref;
    SharedPreferences.Editor edit;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        editTextUsername = (EditText) findViewById(R.id.et_username);
        editTextPassword = (EditText) findViewById(R.id.et_password);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        edit = pref.edit();
    }

    /**
     * From Lollipop on, window transitions are cleared and the fab is shared as a scene element
     * with RegisterActivity; older devices start it plainly, both under REQUEST_CODE_REGISTER so
     * onActivityResult can react.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void clickRegisterLayout(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(null);
            getWindow().setEnterTransition(null);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, fab, fab.getTransitionName());
            startActivityForResult(new Intent(this, RegisterActivity.class), Constant.REQUEST_CODE_REGISTER, options.toBundle());
        } else {
            startActivityForResult(new Intent(this, RegisterActivity.class), Constant.REQUEST_CODE_REGISTER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_REGISTER) {
            if (resultCode == RESULT_OK) {
                // Values saved by RegisterActivity are read back into the fields, then stored
                // again together with the comma-encoded mail.
                editTextUsername.setText(pref.getString(Constant.mail, ""));
                editTextPassword.setText(pref.getString(Constant.pass, ""));
                edit.putString(Constant.mail, editTextUsername.getText().toString());
                edit.putString(Constant.pass, editTextPassword.getText().toString());
                edit.putString(Constant.enc_mail, EncodeString(editTextUsername.getText().toString()));
                edit.commit();
                startActivity(new Intent(LoginActivity.this, Activty_Main.class));
                finish();
            }
        }
        // 145 is the request code clickResetPassword uses for the lock-screen check; success opens
        // RegisterActivity.
        if (requestCode == 145 && resultCode == RESULT_OK) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            finish();
        }
    }

    public void clickLogin(View view) {
        String mail = editTextUsername.getText().toString();
        String pass = editTextPassword.getText().toString();
        // All three failure paths show the same message, so the user is not told which check
        // failed.
        if (pass.length() >= 6) {
            if (validate(mail, pass)) {
                // The typed password is hashed with the typed mail as salt and compared with the
                // stored value.
                if (pref.getString(Constant.mail, "").equals(mail) && pref.getString(Constant.pass, "").equals(hashPassword(mail, pass))) {
                    edit.putString(Constant.mail, mail);
                    edit.putString(Constant.pass, hashPassword(mail, pass));
                    edit.putString(Constant.enc_mail, EncodeString(mail));
                    edit.commit();
                    startActivity(new Intent(LoginActivity.this, Activty_Main.class));
                    finish();
                } else {
                    Toast.makeText(this, "Invalid email or not match password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Invalid email or not match password", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Invalid email or not match password", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED to a caller that started this screen for a result.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    public boolean validate(String mail, String pass) {
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(mail);
        // Returns the pattern result only for a non-empty password; an empty one is false without
        // checking the mail, and the ^ and $ anchors make find() match the whole string.
        if (pass.length() > 0 || pass.equals(";")) {
            return matcher.find();
        }
        return false;
    }

    public void clickResetPassword(View view) {
        String email = editTextUsername.getText().toString();
        // Works only on API 21 and above and only with a secure lock screen; otherwise the tap
        // does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (km.isKeyguardSecure()) {
                Intent i = km.createConfirmDeviceCredentialIntent("Enter LockScrren", "Please UnLock Your Device To Reset Your Password");
                startActivityForResult(i, 145);
            }
        }
    }

    /**
     * Only this PBKDF2 hash of the password, salted with the mail, is stored, never the password.
     */
    public static String hashPassword(String mail, String pass) {
        try {
            // 10000 iterations and a 256-bit key with the UTF-8 mail bytes as salt, so the same
            // password under another mail hashes differently.
            PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), mail.getBytes("UTF-8"), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // NO_WRAP gives a single Base64 line, 44 characters for the 32-byte key, so it
            // compares exactly with the stored string.
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // A missing algorithm or charset becomes an unchecked exception, so callers handle no
            // checked ones.
            throw new IllegalStateException(e);
        }
    }

    public static String EncodeString(String s) {
        return s.replace(".", ",");
    }

}
