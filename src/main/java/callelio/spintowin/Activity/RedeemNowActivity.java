/*
 * Runs the screen where a user spends stored points on a payout request. Two tiles check the score
 * kept in default SharedPreferences and open a form dialog. A valid submit subtracts the points
 * and writes an "orders" record and an "order_user" record to Firebase Realtime Database, then
 * shows a success dialog with the order id. Alongside this, a banner ad is picked from the stored
 * "pr" and "banpr" strings, and every third counted tap (CallVideo) triggers a rewarded or
 * interstitial ad. Looping background music follows the sound preference through the lifecycle,
 * and the dialog fields cvAdd, fab, bt_go and alertDialog always belong to the dialog built last.
 */
package callelio.spintowin.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import callelio.spintowin.CheckInternetConnection;
import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.OrderUser;
import callelio.spintowin.PlaceOrderModel;
import callelio.spintowin.R;

public class RedeemNowActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack;
    AdView GoogleAdView;
    TextView Title;
    FrameLayout paytmRedeem, paypalRedeem;
    Dialog dialogPAYTM, dialogPAYPAL;
    public SharedPreferences.Editor edit;
    Button bt_go;
    /**
     * Score read fresh from preferences on each tile tap, used only for the tile's threshold
     * check.
     */
    int currentPoints;
    /**
     * Holds whichever error or success dialog was built last; button handlers and
     * animateRevealClose dismiss the dialog stored here.
     */
    AlertDialog alertDialog;
    /**
     * Reassigned by showError and CustumDialogSucess, so the reveal animation always targets the
     * card of the most recently built dialog.
     */
    CardView cvAdd;
    FloatingActionButton fab;
    RelativeLayout parentAdsContainer;
    /**
     * Set by showRedeemDialogPAYTM and read later by getProductObject, so that dialog must be
     * built before an order model is made from them.
     */
    EditText tvNumber, tvCNumber, tvPoint;
    private DatabaseReference mDatabaseReference;
    InterstitialAdEventListener mInterstitialAdEventListener;
    private DatabaseReference order__userDatabase;
    /**
     * Dashed timestamp written by getordernumber and used as the child key under "orders";
     * order_reference_id holds the digits-only form of the same moment.
     */
    String currdatetime;
    String order_reference_id;
    private static final String TAG = "RedeemNowActivity";
    private AudioManager audioManager;
    SoundPool sp;
    /**
     * Ring-stream volume scaled to 0..0.5 in initializeSoundsResources.
     */
    float volume;
    int soundIDContinuous;
    /**
     * Set to true by the SoundPool load-complete callback.
     */
    public boolean loaded = false;
    MediaPlayer mp;
    public SharedPreferences prefs;
    public boolean sound_flag = false;
    /**
     * Ad-network selector read once in onCreate; the value "0" picks the Google paths, and any
     * other value, including the "" default, picks the InMobi paths.
     */
    String pr;
    private RewardedVideoAd mRewardedVideoAd;
    public InMobiBanner mBannerAd;
    InMobiInterstitial interstitialAd;
    /**
     * Replaced with a new instance on each showInMobiIntestrialScreen call; null until that first
     * call.
     */
    public InMobiInterstitial mInterstitialAd_inmobi;
    /**
     * Tap counter persisted under Constant.reward so it survives across sessions; CallVideo
     * advances it and resets it after an ad.
     */
    public int reward = 0;
    RelativeLayout googleAdsLayout;

    /**
     * Builds the SoundPool on API 21 and later with game usage, sonification content and at most 6
     * simultaneous streams; chosen by initializeSoundsResources from the SDK level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sp = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(6)
                .build();
    }

    /**
     * Pre-API-21 path: the deprecated constructor with 10 streams on the music stream and quality
     * argument 0.
     */
    protected void createSoundPoolWithConstructor() {
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Order matters: the layout must be set before initIds looks up views, and prefs must be
     * loaded before the sound flag, pr, reward and ad ids are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_redeem_now);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        CheckInternetConnection netConnection = new CheckInternetConnection(this);
        netConnection.checkConnection();
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        order__userDatabase = FirebaseDatabase.getInstance().getReference();
        // The player is only created when the sound flag is on; otherwise mp stays null, which is
        // why every lifecycle method checks both the flag and null.
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            mp = MediaPlayer.create(this, R.raw.background);
            mp.setLooping(true);
            mp.start();
        }
        initIds();
        initializeSoundsResources();
        // With no stored value pr is "", which does not equal "0", so the InMobi paths are taken.
        pr = prefs.getString(Constant.pr, "");
        reward = prefs.getInt(Constant.reward, 0);
        parentAdsContainer = (RelativeLayout) findViewById(R.id.parentAdsContainer);
        googleAdsLayout = (RelativeLayout) findViewById(R.id.googleAdsLayout);
        // Ads are only set up with a network; without one, both ad containers are hidden for the
        // whole visit, since this check is not repeated.
        if (DataKeys.isNetworkAvailable(this)) {
            CallBanner();
            // This builds the interstitial object and its listener; nothing here calls load, so no
            // interstitial appears at start, but ShowReward later finds a non-null instance.
            showInMobiIntestrialScreen();
        } else {
            googleAdsLayout.setVisibility(View.GONE);
            parentAdsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the banner network: only pr "0" together with banpr "0" gives the AdMob banner; pr "0"
     * with banpr "1", or any pr other than "0", gives InMobi, which itself falls back to AdMob if
     * its load fails.
     */
    public void CallBanner() {
        if (pr.equals("0")) {
            String banpr = prefs.getString(Constant.banpr, "");
            if (banpr.equals("0")) {
                displayGoogleBannerAds();
            } else {
                DisplayInMobi();
            }
        } else {
            DisplayInMobi();
        }
    }
    /**
     * Sets up the SoundPool for the running SDK level, registers the load-complete flag and starts
     * loading the background sample; soundIDContinuous keeps the returned sample id.
     */
    public void initializeSoundsResources() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Evaluated left to right in float: a ring volume of 6 out of 15 gives 6 / 15 = 0.4, then
        // / 2 = 0.2.
        volume = actualVolume / maxVolume/2;
        if (Build.VERSION.SDK_INT >= 21) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }

        // The listener sets loaded for any completion callback, whatever status it reports.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        soundIDContinuous = sp.load(this, R.raw.background, 1);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Resumes the looping music when the flag is on; after onStop, mp here is the fresh unstarted
     * player prepared there, so this call starts it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if(mp!=null){
                mp.start();
            }
        }
    }

    /**
     * Pauses rather than stops, so onResume continues from the same position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if(mp!=null){
                mp.pause();
            }
        }
    }

    /**
     * Loads the title font from assets and registers this activity as the click listener for the
     * back arrow and both redeem tiles, routing taps to onClick.
     */
    public void initIds() {
        Typeface antro_font = Typeface.createFromAsset(getAssets(),
                "berlin_sans_fb_demi.TTF");
        /** Widget Click Listener */
        Title = (TextView) findViewById(R.id.Title);
        Title.setTypeface(antro_font);
        Title.setText("Redeem Now");

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        paytmRedeem = (FrameLayout) findViewById(R.id.paytmRedeem);
        paytmRedeem.setOnClickListener(this);
        paypalRedeem = (FrameLayout) findViewById(R.id.paypalRedeem);
        paypalRedeem.setOnClickListener(this);

    }

    /**
     * Each tile tap counts toward an ad through CallVideo before the score check, so taps that end
     * in the error dialog also count. The thresholds are 1000 points for paytmRedeem and 5000 for
     * paypalRedeem; with a score of 3000, the first opens its form and the second shows the error
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.paytmRedeem:
                CallVideo();
                currentPoints = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                if (currentPoints >= 1000)
                    showRedeemDialogPAYTM();
                else
                    showError();
                break;
            case R.id.paypalRedeem:
                CallVideo();
                currentPoints = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                if (currentPoints >= 5000)
                    showRedeemDialogPAYPAL();
                else
                    showError();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the "not enough points" dialog from custum_sorry with a looping Lottie animation and
     * stores its card, fab, button and dialog in the shared fields. Both bt_go and fab close it
     * and count one more tap toward the ad counter, fab through the reveal animation.
     */
    public void showError() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogLayout = LayoutInflater.from(RedeemNowActivity.this).inflate(R.layout.custum_sorry, viewGroup, false);
        TextView msg_title = (TextView) dialogLayout.findViewById(R.id.text_title);
        TextView desc = (TextView) dialogLayout.findViewById(R.id.text_content);
        LottieAnimationView view = (LottieAnimationView) dialogLayout.findViewById(R.id.rabbitView);
        view.setAnimation("cries.json");
        view.loop(true);
        view.playAnimation();
        cvAdd = (CardView) dialogLayout.findViewById(R.id.cv_add);
        fab = (FloatingActionButton) dialogLayout.findViewById(R.id.fab);
        bt_go = (Button) dialogLayout.findViewById(R.id.bt_go);
        bt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                CallVideo();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateRevealClose();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(RedeemNowActivity.this).setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Shrinks the dialog card with a 500 ms circular reveal, then hides the card, swaps the fab
     * icon, dismisses alertDialog and counts a tap. It works on whichever dialog last set cvAdd,
     * fab and alertDialog.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void animateRevealClose() {

        // The circle is centred at the card's top middle and shrinks from the card height to half
        // the fab width; a 300x400 px card with a 56 px fab gives centre (150, 0) and radius 400
        // down to 28.
        Animator anim = ViewAnimationUtils.createCircularReveal(cvAdd, cvAdd.getWidth() / 2, 0, cvAdd.getHeight(), fab.getWidth() / 2);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cvAdd.setVisibility(View.INVISIBLE);
                super.onAnimationEnd(animation);
                fab.setImageResource(R.drawable.ic_signup);
                alertDialog.dismiss();

                CallVideo();
            }

        });

        anim.start();
    }

    /**
     * Builds the form with number, confirm-number and point fields in a Material light dialog. The
     * EditTexts go into fields, not locals, because getProductObject reads them. An exception
     * while building or showing is caught here and the dialog does not appear; the click handler
     * runs later, outside this try.
     */
    public void showRedeemDialogPAYTM() {
        try{
        dialogPAYTM = new Dialog(RedeemNowActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialogPAYTM.setCancelable(true);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_dialog_redeem_paytm, null);
        TextView titleDialog = (TextView) view.findViewById(R.id.titleDialog);
        TextView tvNote = (TextView) view.findViewById(R.id.tvNote);
        ImageView ivRedeem = (ImageView) view.findViewById(R.id.ivRedeem);
        TextView redeemNow = (TextView) view.findViewById(R.id.redeemNow);
        tvNumber = (EditText) view.findViewById(R.id.tvNumber);
        tvCNumber = (EditText) view.findViewById(R.id.tvCNumber);
        tvPoint = (EditText) view.findViewById(R.id.tvPoint);
        dialogPAYTM.setContentView(view);

        redeemNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: all three fields non-empty, number equal to its
                // confirmation, at least 1000 points, and no more than the saved score. With 2500
                // saved, entering 1200 leaves 1300 and places the order, while 3000 would give
                // -500 and is refused.
                if (!TextUtils.isEmpty(tvNumber.getText()) && !TextUtils.isEmpty(tvCNumber.getText()) && !TextUtils.isEmpty(tvPoint.getText())) {
                    if (tvNumber.getText().toString().equals(tvCNumber.getText().toString())) {
                        // parseInt needs the point text to be a plain decimal integer.
                        int points = Integer.parseInt(String.valueOf(tvPoint.getText()));
                        int saved_points = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                        //Check point before redeem
                        if(points >= 1000){
                            int new_points = saved_points - points;
                            if (new_points >= 0) {
                                // Must run before the "orders" write and getProductObject, because
                                // it sets currdatetime for the path and order_reference_id for the
                                // model.
                                order_reference_id = getordernumber();
                                // Stored at orders/<dashed timestamp>/<encoded number>.
                                mDatabaseReference.child("orders").child(currdatetime).child(LoginActivity.EncodeString(tvNumber.getText().toString())).setValue(getProductObject());
                                OrderUser orderUser = new OrderUser();
                                // push().getKey() makes a unique child key locally without writing
                                // anything; the same key becomes the record's own key and its path
                                // segment.
                                orderUser.setKey(order__userDatabase.child("order_user").push().getKey());
                                orderUser.setPoint(String.valueOf(points));
                                orderUser.setOrderid(order_reference_id);
                                orderUser.setType("PayTm");
                                orderUser.setMobile(LoginActivity.EncodeString(tvNumber.getText().toString()));
                                // Stored at order_user/<stored encoded mail>/<pushed key>, which
                                // groups each user's requests under their mail entry.
                                order__userDatabase.child("order_user").child(prefs.getString(Constant.enc_mail, "")).child(orderUser.getKey()).setValue(orderUser);
                                // setValue returns without waiting and no completion listener is
                                // attached, so the deduction, its synchronous commit and the
                                // success dialog follow at once.
                                edit.putInt(DataKeys.KEY_USER_SCORE, new_points);
                                edit.commit();
                                dialogPAYTM.dismiss();
                                Toast.makeText(RedeemNowActivity.this, "Thank you ! We are working on your redeem", Toast.LENGTH_SHORT).show();
                                CustumDialogSucess(order_reference_id);
                            } else {
                                Toast.makeText(RedeemNowActivity.this, "You Can not Redeems More than Your Points..!!", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(RedeemNowActivity.this, "Sorry! Please Check Your points to redeem", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RedeemNowActivity.this, "Please check your Mobile Number.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RedeemNowActivity.this, "Please enter details", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogPAYTM.show();
    }catch (Exception e){
}
    }

    /**
     * Takes the current device-local time as dd-MM-yyyy-HH-mm-ss and keeps that dashed form in
     * currdatetime. It returns the same text with dashes removed, 14 digits as ddMMyyyyHHmmss,
     * which serves as the order reference.
     */
    public String getordernumber() {
        currdatetime = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").format(new Date());
        return currdatetime.replaceAll("-", "");
    }

    /**
     * Builds the order model from the PAYTM form fields and the current order_reference_id. The
     * PAYPAL path uses its own local fields, so it builds its model inline instead.
     */
    public PlaceOrderModel getProductObject() {
        PlaceOrderModel product = new PlaceOrderModel(
                LoginActivity.EncodeString(tvNumber.getText().toString()),
                order_reference_id,
                tvPoint.getText().toString());
        return product;
    }

    /**
     * Same structure as showError, but with the custum_sucess layout and animation, and it shows
     * the given order id. It also reassigns the shared card, fab, button and dialog fields, so its
     * close actions dismiss this dialog and count a tap.
     */
    private void CustumDialogSucess(String order_id) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogLayout = LayoutInflater.from(RedeemNowActivity.this).inflate(R.layout.custum_sucess, viewGroup, false);
        TextView msg_title = (TextView) dialogLayout.findViewById(R.id.text_title);
        TextView desc = (TextView) dialogLayout.findViewById(R.id.text_content);
        TextView orderIdView = (TextView) dialogLayout.findViewById(R.id.order_reference_id);
        cvAdd = (CardView) dialogLayout.findViewById(R.id.cv_add);
        fab = (FloatingActionButton) dialogLayout.findViewById(R.id.fab);
        bt_go = (Button) dialogLayout.findViewById(R.id.bt_go);
        orderIdView.setText(order_id);
        LottieAnimationView view = (LottieAnimationView)dialogLayout.findViewById(R.id.rabbitView);
        view.setAnimation("orderplaced.json");
        view.loop(true);
        view.playAnimation();
        bt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                CallVideo();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateRevealClose();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(RedeemNowActivity.this).setView(dialogLayout);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Builds the second form with one account field and one point field. Its EditTexts are locals
     * that shadow the tvNumber and tvPoint fields, so getProductObject, which reads the fields, is
     * not used here. As in the other form, only the building and showing are inside the try.
     */
    public void showRedeemDialogPAYPAL() {
        try{
        dialogPAYPAL = new Dialog(RedeemNowActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialogPAYPAL.setCancelable(true);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.layout_dialog_redeem_paypal, null);
        TextView titleDialog = (TextView) view.findViewById(R.id.titleDialog);
        TextView tvNote = (TextView) view.findViewById(R.id.tvNote);
        ImageView ivRedeem = (ImageView) view.findViewById(R.id.ivRedeem);
        TextView redeemNow = (TextView) view.findViewById(R.id.redeemNow);
        EditText tvNumber = (EditText) view.findViewById(R.id.editText1);
        EditText tvPoint = (EditText) view.findViewById(R.id.editText2);
        dialogPAYPAL.setContentView(view);

        redeemNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tvNumber.getText()) && !TextUtils.isEmpty(tvPoint.getText())) {
                    if (tvNumber.getText().length() != 0) {
                        int points = Integer.parseInt(String.valueOf(tvPoint.getText()));
                        int savePoints = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                        // The minimum here is 5000 points, against a saved score that must cover
                        // the request.
                        if(points >= 5000) {
                            int new_points = savePoints - points;
                            if (new_points >= 0) {
                                // Unlike the PAYTM path, the score is deducted and the success
                                // dialog is built before the database writes are issued.
                                edit.putInt(DataKeys.KEY_USER_SCORE, new_points);
                                edit.commit();
                                order_reference_id = getordernumber();
                                CustumDialogSucess(order_reference_id);
                                mDatabaseReference.child("orders").child(currdatetime).child(LoginActivity.EncodeString(tvNumber.getText().toString())).
                                        setValue(new PlaceOrderModel(LoginActivity.EncodeString(tvNumber.getText().toString()), order_reference_id, tvPoint.getText().toString()));
                                OrderUser orderUser = new OrderUser();
                                orderUser.setKey(order__userDatabase.child("order_user").push().getKey());
                                orderUser.setPoint(String.valueOf(points));
                                orderUser.setOrderid(order_reference_id);
                                // The type label distinguishes this record from the PAYTM one in
                                // order_user.
                                orderUser.setType("Pay Pal");
                                orderUser.setMobile(LoginActivity.EncodeString(tvNumber.getText().toString()));
                                order__userDatabase.child("order_user").child(prefs.getString(Constant.enc_mail, "")).child(orderUser.getKey()).setValue(orderUser);
                                dialogPAYPAL.dismiss();
                                Toast.makeText(RedeemNowActivity.this, "Thank you ! We are working on your redeem", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RedeemNowActivity.this, "You Can not Redeems More than Your Points..!!", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(RedeemNowActivity.this, "Sorry! Please check Your points to redeem", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RedeemNowActivity.this, "Please check your mobile number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RedeemNowActivity.this, "Please enter details", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogPAYPAL.show();
    }catch (Exception e){}
    }

    /**
     * Releases the SoundPool. If music is on, the player is stopped and released and a new looping
     * one is created but not started, ready for onResume after the user returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (sp != null) {
            sp.release();
        }
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if(mp != null){
                mp.stop();
                mp.release();
                mp = MediaPlayer.create(this, R.raw.background);
                mp.setLooping(true);
            }
        }
    }
    /**
     * Final cleanup: SoundPool, the music player (nulled so nothing touches it later), the AdMob
     * banner and the rewarded ad. The rewarded destroy is wrapped in a try.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sp != null) {
            sp.release();
        }
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if(mp != null){
                mp.release();
                mp = null;
            }
        }

        if (GoogleAdView != null) {
            GoogleAdView.destroy();
        }
        try {
        if (mRewardedVideoAd != null){
            mRewardedVideoAd.destroy(this);
        }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the InMobi banner with the placement id stored as a long (0 when missing), sizes it
     * and adds it to the R.id.banner layout, then loads it. A load failure falls back to the AdMob
     * banner; the other callbacks only log.
     */
    public void DisplayInMobi() {

        mBannerAd = new InMobiBanner(this,
                prefs.getLong(Constant.inmobi_banner, 0));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.banner);

        // A banner ad with a listener.
        mBannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
        mBannerAd.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                super.onAdLoadSucceeded(inMobiBanner);
                Log.e(TAG, "onAdLoadSucceeded");
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner,
                                       InMobiAdRequestStatus requestStatus) {
                super.onAdLoadFailed(inMobiBanner, requestStatus);
                Log.e(TAG,"Banner ad failed to load with error: " + requestStatus.getMessage());
                displayGoogleBannerAds();
            }

            @Override
            public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onAdClicked(inMobiBanner, map);
                Log.e(TAG, "onAdClicked");
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                super.onAdDisplayed(inMobiBanner);
                Log.e(TAG, "onAdDisplayed");
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                super.onAdDismissed(inMobiBanner);
                Log.e(TAG, "onAdDismissed");
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                super.onUserLeftApplication(inMobiBanner);
                Log.e(TAG, "onUserLeftApplication");
            }

            @Override
            public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiBanner, map);
                Log.e(TAG, "onRewardsUnlocked");
            }
        });

        setBannerLayoutParams();
        layout.addView(mBannerAd);
        mBannerAd.load();
    }

    /**
     * Pins the banner at 320x50 dp, bottom-centred; at density 2.0 that is 640x100 px.
     */
    private void setBannerLayoutParams() {
        int widthInPixels = toPixelUnits(320);
        int heightInPixels = toPixelUnits(50);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthInPixels, heightInPixels);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(params);
    }

    /**
     * Converts dp to px with rounding; 50 dp at density 1.5 is round(75.0) = 75.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * Shows googleAdsLayout and starts an AdMob smart banner with the unit id from prefs. The view
     * joins the layout only in onAdLoaded, which first removes any children, so a failed load
     * leaves the container visible but empty.
     */
    public void displayGoogleBannerAds() {
        Log.e(TAG, "displayGoogleBannerAds: 00");
        googleAdsLayout.setVisibility(View.VISIBLE);
        Log.e(TAG, "displayGoogleBannerAds: --");
        GoogleAdView = new AdView(this);
        GoogleAdView.setBackgroundColor(getResources().getColor(R.color.transparent));
        GoogleAdView.setAdUnitId(prefs.getString(Constant.admob_banner, ""));
        GoogleAdView.setAdSize(AdSize.SMART_BANNER);

        AdRequest mNewRequest = new AdRequest.Builder().build();
        GoogleAdView.loadAd(mNewRequest);

        GoogleAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("GOOGLETest", "-----onAdLoaded-----| ");
                try {
                    googleAdsLayout.removeAllViews();
                    googleAdsLayout.addView(GoogleAdView);
                } catch (Exception e) {

                }

            }

            // Only logs the error code; no other network is tried for the banner from here.
            public void onAdFailedToLoad(int ad) {
                Log.e("GOOGLETest", "adId" + "----- onAdFailedToLoad" +
                        "---errorCode-----| " + ad);
            }

            public void onAdOpened() {

            }

            public void onAdLeftApplication() {

            }

            public void onAdClosed() {

            }
        });
    }

    // Reward
    public void CallVideo() {
        // Counts one tap toward an ad. Once the network is up and the count reaches 3, one ad is
        // requested and the count returns to 0; stored 1 becomes 2 with no ad, then 3 shows one.
        // Offline, the count keeps rising, and the next online tap fires because the test is >= 3.
        reward++;
        edit.putInt(Constant.reward, reward);
        edit.commit();
        if (DataKeys.isNetworkAvailable(this)) {
            if (reward >= 3) {
                ShowReward();
                reward = 0;
                edit.putInt(Constant.reward, reward);
                edit.commit();
            }
        }
    }

    /**
     * Shows a full-screen ad: pr "0" goes to the Google rewarded video, anything else to the
     * InMobi interstitial, which is shown at once if ready or by its load-success callback.
     */
    public void ShowReward() {
        if (pr.equals("0")) {
            Log.e(TAG, "ShowReward: 0");
            GoogleReward();
        } else {
            if (mInterstitialAd_inmobi == null) {
                // Creating the interstitial does not load it, so load is called straight after.
                showInMobiIntestrialScreen();
                mInterstitialAd_inmobi.load();
            } else {
                mInterstitialAd_inmobi.load();
                if(mInterstitialAd_inmobi.isReady()) {
                    mInterstitialAd_inmobi.show();
                }
            }
        }
    }

    /**
     * Gets the rewarded-video instance, installs a listener that shows the ad when it loads, and
     * starts loading. The other callbacks are empty.
     */
    public void GoogleReward() {
        Log.e("111", "000");
        Log.e(TAG, "GoogleReward: ");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                try {
                    mRewardedVideoAd.show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e(TAG, "onRewardedVideoAdFailedToLoad: errorcode " + i);
                try {
                    // Falls back to InMobi only when pr is "0". The InMobi failure callback calls
                    // GoogleReward only when pr is not "0", so either chain stops after a single
                    // fallback.
                    if (!pr.equals("0")) return;
                    if (mInterstitialAd_inmobi == null) {
                        showInMobiIntestrialScreen();
                        mInterstitialAd_inmobi.load();
                    } else {
                        mInterstitialAd_inmobi.load();
                        if(mInterstitialAd_inmobi.isReady()) {
                            mInterstitialAd_inmobi.show();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        loadRewardedVideoAd();
    }

    /**
     * Requests the rewarded ad with the unit id from prefs, then shows it only if it already
     * counts as loaded; otherwise display is left to onRewardedVideoAdLoaded.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(prefs.getString(Constant.admob_reward, ""),
                new AdRequest.Builder().build());
        showRewardedVideo();
    }

    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * Builds a new interstitial with the placement id read from Constant.inmobi_reward, replacing
     * any previous one. Its listener shows the ad once loaded, and on load failure it falls back
     * to GoogleReward when pr is not "0".
     */
    private void showInMobiIntestrialScreen() {
        Log.e(TAG, "showInMobiIntestrialScreen: " + prefs.getLong(Constant.inmobi_int, 0));

        mInterstitialAd_inmobi = new InMobiInterstitial(this,
                prefs.getLong(Constant.inmobi_reward, 0), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                Log.d(TAG, "onAdLoadSuccessful");
                // If the ad is not ready yet despite the success callback, load is requested again
                // and shown only if it is ready immediately after.
                if (mInterstitialAd_inmobi.isReady()) {
                    mInterstitialAd_inmobi.show();
                }else {
                    mInterstitialAd_inmobi.load();
                    if(mInterstitialAd_inmobi.isReady()) {
                        mInterstitialAd_inmobi.show();
                    }
                }
                super.onAdLoadSucceeded(inMobiInterstitial);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus requestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, requestStatus);
                Log.d(TAG, "Unable to load interstitial ad (error message: " + requestStatus.getMessage());
                if (!pr.equals("0")) GoogleReward();
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                super.onAdReceived(inMobiInterstitial);
                Log.d(TAG, "onAdReceived");
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                Log.d(TAG, "onAdClicked " + map.size());
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                super.onAdWillDisplay(inMobiInterstitial);
                Log.d(TAG, "onAdWillDisplay " + inMobiInterstitial);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayed(inMobiInterstitial);
                Log.d(TAG, "onAdDisplayed " + inMobiInterstitial);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                Log.d(TAG, "onAdDisplayFailed FAILED");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                Log.d(TAG, "onAdDismissed " + inMobiInterstitial);
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                super.onUserLeftApplication(inMobiInterstitial);
                Log.d(TAG, "onUserWillLeaveApplication " + inMobiInterstitial);
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiInterstitial, map);
                Log.d(TAG, "onRewardsUnlocked " + map.size());
            }
        });
    }
}
