/*
 * The checks run in a fixed order (email pattern, then length, then match), and the first failure
 * shows its toast and stops. On success three preference entries are written through the editor
 * made in onCreate, using LoginActivity's static helpers for the hash and the encoded mail. The
 * link to login replaces this screen rather than stacking on it.
 */
package callelio.spintowin.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import callelio.spintowin.Constant;
import callelio.spintowin.R;

/**
 * Sign-up form. A good email and two equal passwords of 6 characters or more are stored as the
 * user's credentials; a caller that asked for a result gets RESULT_OK, any other start goes home.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etEmail, etPassword, etRepeatPassword;
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        etEmail = (EditText) findViewById(R.id.et_email);
        etPassword = (EditText) findViewById(R.id.et_password);
        etRepeatPassword = (EditText) findViewById(R.id.et_repeat_password);
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor serves the whole screen, and register() writes through it, so register()
        // depends on onCreate having run first.
        edit = pref.edit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_register:
                register();
                break;
            case R.id.tv_login:
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                // Finishing here means back from the login screen does not return to this form.
                finish();
                break;
        }
    }

    public void register() {
        String mail = etEmail.getText().toString();
        String pass = etPassword.getText().toString();
        // The pattern is read from a new LoginActivity instance just to reach the field; find()
        // accepts a match anywhere in the input, so the pattern's own anchors decide whether the
        // whole address must match.
        if (!new LoginActivity().VALID_EMAIL_ADDRESS_REGEX.matcher(mail).find()) {
            Toast.makeText(this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
        } else if (pass.length() < 6) {
            // Reached for 0 to 5 characters: "12345" is refused and "123456" passes.
            Toast.makeText(this, "Password must have 6 characters or more", Toast.LENGTH_SHORT).show();
        } else if (!pass.equals(etRepeatPassword.getText().toString())) {
            // Compared exactly, so case and spaces count.
            Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show();
        } else {
            edit.putString(Constant.mail, mail);
            // Only a hash of mail and password together is stored, so the stored value is tied to
            // this address and the plain password is never saved.
            edit.putString(Constant.pass, LoginActivity.hashPassword(mail, pass));
            edit.putString(Constant.enc_mail, LoginActivity.EncodeString(mail));
            // commit() writes synchronously, so the login screen that receives the result can read
            // the new entries at once.
            edit.commit();
            // getCallingActivity is non-null only for a start made with startActivityForResult, as
            // the login screen's register button does.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK);
            } else {
                startActivity(new Intent(RegisterActivity.this, Activty_Main.class));
            }
            finish();
        }
    }
}
