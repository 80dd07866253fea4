/*
 * Shows a full-screen splash with two looping Lottie animations and a fading title, starts the
 * InMobi SDK, and after three seconds opens Activty_Main and finishes. While online it reads the
 * Firebase node "show" once and copies the ad unit ids, InMobi placement ids and network choice
 * flags into default SharedPreferences under Constant keys, where Scratch_Activity reads them. The
 * Firebase read and the delayed hand-off run independently, so neither waits for the other.
 */
package callelio.spintowin.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.inmobi.sdk.InMobiSdk;

import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    //DECLARATIONS
    TextView tvSplash;
    private LottieAnimationView rabbitView;
    private LottieAnimationView victory;
    public SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    private static final String TAG = "SplashActivity";
    FirebaseDatabase mFirebaseDatabase;
    DatabaseReference mRef;
    /**
     * Raw Firebase values kept as strings; a missing child becomes the text "null" through
     * String.valueOf.
     */
    public String admob_banner, admob_intestrial, admob_reward, pr, ban_pr, fb_big_banner, admob_big_banner;
    String  inmobi_banner;
    public String inmobi_intestrial, inmobi_reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initScreen must run before setContentView, since window features can only be requested
        // before content is set.
        initScreen();
        JSONObject consentObject = new JSONObject();
        try {
            // Consent flag passed to InMobiSdk.init; if put throws, the error is only logged and
            // init still runs with the object.
            consentObject.put("gdpr_consent_available", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID",consentObject);
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        setContentView(R.layout.activity_splash);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        tvSplash = findViewById(R.id.tvSplash);
        rabbitView = (LottieAnimationView) findViewById(R.id.rabbitView);
        rabbitView.setAnimation("spinner_one.json");
        rabbitView.loop(true);
        rabbitView.playAnimation();
        victory = (LottieAnimationView) findViewById(R.id.victory);
        victory.setAnimation("the_victory.json");
        victory.loop(true);
        victory.playAnimation();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mRef = mFirebaseDatabase.getReference().child("show");
        if (DataKeys.isNetworkAvailable(this)) {
            // The listener is removed once the values are stored, so later changes of "show" are
            // read on the next start. Nothing is written when offline, so readers fall back to
            // earlier stored or default values.
            mRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    admob_banner = String.valueOf(dataSnapshot.child("abb").getValue());
                    admob_intestrial = String.valueOf(dataSnapshot.child("abi").getValue());
                    admob_reward = String.valueOf(dataSnapshot.child("abr").getValue());
                    ban_pr = String.valueOf(dataSnapshot.child("banpr").getValue());
                    pr = String.valueOf(dataSnapshot.child("newpr").getValue());
                    inmobi_banner = String.valueOf(dataSnapshot.child("inb").getValue());
                    inmobi_intestrial = String.valueOf(dataSnapshot.child("ini").getValue());
                    inmobi_reward = String.valueOf(dataSnapshot.child("inr").getValue());


                    Log.e(TAG, "onDataChange:admob_bannerv  " + admob_banner);
                    Log.e(TAG, "onDataChange:admob_intestrial  " + admob_intestrial);
                    Log.e(TAG, "onDataChange:admob_reward  " + admob_reward);
                    Log.e(TAG, "onDataChange:admob_bannerv  " + pr);

                    edit.putString(Constant.admob_banner, admob_banner);
                    edit.putString(Constant.admob_intestrial, admob_intestrial);
                    edit.putString(Constant.admob_reward, admob_reward);
                    edit.putString(Constant.banpr, ban_pr);

                    edit.putString(Constant.pr, pr);
                    // The InMobi ids must be digits: Long.parseLong throws on anything else,
                    // including "null" from a missing child, and apply below is then never
                    // reached.
                    edit.putLong(Constant.inmobi_banner, Long.parseLong(inmobi_banner));
                    edit.putLong(Constant.inmobi_int, Long.parseLong(inmobi_intestrial));
                    edit.putLong(Constant.inmobi_reward, Long.parseLong(inmobi_reward));
                    edit.apply();
                    mRef.removeEventListener(this);
                    // apply updates the in-memory preferences at once, so this read-back already
                    // sees the new pr.
                    Log.e("check", " onCreate: fff " + prefs.getString(Constant.pr, ""));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        //FUNCTION CALLS
        initSplash();
        initAnim();
    }

    private void initAnim() {
        Animation fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        tvSplash.startAnimation(fadeinAnim);
    }

    private void initScreen() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Opens the main screen after 3000 ms through a Handler on the main thread and finishes the
     * splash so Back does not return to it; the Firebase read is not awaited, so a slow read may
     * land after the main screen has opened.
     */
    private void initSplash() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, Activty_Main.class));
                SplashActivity.this.finish();
            }
        }, 3000);
    }
}
