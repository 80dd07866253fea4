/*
 * The page's setup and clicks go through one listener: onCreate fills the code label from
 * Activty_Main.getCode and registers this screen for the back arrow and the share button, and
 * onClick picks the action by view id.
 */
package callelio.spintowin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import callelio.spintowin.R;

/**
 * Shows the user's referral code and shares the referral link that Home hands on as "referURL".
 */
public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ((TextView) findViewById(R.id.tvCode)).setText(Activty_Main.getCode(this));
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.bt_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The text comes from the intent that started this screen, so the share only
                // carries a link when the launcher set "referURL".
                share.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("referURL"));
                // createChooser makes the system list target apps on every share instead of
                // reusing a default.
                startActivity(Intent.createChooser(share, "Share via"));
                break;
        }
    }
}
