/*
 * Shows the signed-in user's redeem order history, with a banner ad, an optional looping
 * background track and a sound pool set up for this screen. onCreate reads preferences, wires the
 * header views and sound resources, then setNewStuff attaches a live Firebase listener whose
 * snapshots rebuild the order list. When the network is up, CallBanner picks the ad network from
 * stored flags, and a failed InMobi load falls back to Google. The lifecycle methods pause, stop
 * and recreate the media player, and onDestroy detaches the listener from the same order_user path
 * that was attached.
 */
package callelio.spintowin.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.ArrayList;
import java.util.Map;

import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.OrderAdapter;
import callelio.spintowin.OrderUser;
import callelio.spintowin.R;

public class RedeemHistoryActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView ivBack,ivRateUs,ivRedeemNow;
    TextView UserScore,Title,empty;
    /**
     * Sample id returned by SoundPool.load for the background sound; it is only meaningful after
     * the load-complete callback sets loaded.
     */
    int soundIDContinuous;
    private AudioManager audioManager; // to obtain the audio service for the app
    public ProgressBar spinner;
    /**
     * Set to true by the SoundPool load-complete callback; the callback's status argument is not
     * examined.
     */
    public boolean loaded = false; // has loading completed without error
    public SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    MediaPlayer mp;
    SoundPool sp;
    float volume;
    LottieAnimationView animationView;

    // Google AdView
    AdView GoogleAdView;
    RelativeLayout parentAdsContainer, googleAdsLayout;
    public InMobiBanner mBannerAd;

    private static final String TAG = "RedeemHistoryActivity";
    RecyclerView mRecyclerView;
    private DatabaseReference order__userDatabase;
    /**
     * Kept so onDestroy can detach the exact listener attached in setNewStuff; it stays null when
     * there was no network or attaching threw.
     */
    private ValueEventListener historyListener;
    OrderAdapter adapter;
    /**
     * Reused across snapshots and cleared at the start of each onDataChange, so the adapter always
     * shows only the latest snapshot's orders.
     */
    ArrayList<OrderUser> list = new ArrayList<>();
    /**
     * Stored ad flag read in onCreate; CallBanner compares it with "0", and it must be read before
     * CallBanner runs.
     */
    String pr;

    /**
     * The AudioAttributes-based SoundPool.Builder exists only from API 21, so
     * initializeSoundsResources calls this method only on Lollipop or newer.
     */
    @TargetApi(21)
    protected void createSoundPoolWithBuilder() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        sp = new SoundPool.Builder().setAudioAttributes(attributes)
                .setMaxStreams(6).build();
    }

    /**
     * Constructor path for older devices: up to 10 simultaneous streams on the music stream, with
     * a source-quality argument of 0.
     */
    protected void createSoundPoolWithConstructor() {
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_history);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();

        // The flag is read once here, so the player exists only if sound was enabled when the
        // screen opened; onResume cannot start music turned on later because mp stays null.
        boolean mSoundFlag = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
        if (mSoundFlag) {
            mp = MediaPlayer.create(RedeemHistoryActivity.this, R.raw.background);
            mp.setLooping(true);
        }

        pr = prefs.getString(Constant.pr, "");

        initIds();
        initializeSoundsResources();

        // These two containers must be found before setNewStuff and CallBanner, because the
        // no-network branch hides them and displayGoogleBannerAds shows googleAdsLayout.
        parentAdsContainer = (RelativeLayout) findViewById(R.id.parentAdsContainer);
        googleAdsLayout = (RelativeLayout) findViewById(R.id.googleAdsLayout);
        setNewStuff();
        if (DataKeys.isNetworkAvailable(RedeemHistoryActivity.this)) {
            CallBanner();
        } else {
            googleAdsLayout.setVisibility(View.GONE);
            parentAdsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Google banners are used only when both pr and banpr equal "0"; every other combination,
     * including missing values read as "", goes to InMobi.
     */
    public void CallBanner() {
        if (pr.equals("0")) {
            if (prefs.getString(Constant.banpr, "").equals("0")) {
                displayGoogleBannerAds();
            } else {
                DisplayInMobi();
            }
        } else {
            DisplayInMobi();
        }
    }

    /**
     * The list and its views are set up before the listener is attached, so the first snapshot can
     * immediately fill the RecyclerView or show the empty state.
     */
    private void setNewStuff() {
        empty = (TextView) findViewById(R.id.empty);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(RedeemHistoryActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        spinner = (ProgressBar) findViewById(R.id.progressBar1);
        spinner.setVisibility(View.VISIBLE);
        order__userDatabase = FirebaseDatabase.getInstance().getReference();
        empty.setVisibility(View.GONE);
        animationView = findViewById(R.id.rabbitView);
        animationView.setVisibility(View.GONE);

        list.clear();
        if (DataKeys.isNetworkAvailable(RedeemHistoryActivity.this)) {
            try {
                // The path is order_user/<enc_mail>, and each child under it is read as one
                // OrderUser; addValueEventListener delivers the current data and then every later
                // change while attached.
                historyListener = order__userDatabase.child("order_user").child(prefs.getString(Constant.enc_mail, ""))
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                list.clear();
                                for (final DataSnapshot userSnap : dataSnapshot.getChildren()) {
                                    if (dataSnapshot.exists()) {
                                        OrderUser mOrder = userSnap.getValue(OrderUser.class);
                                        list.add(mOrder);
                                    }
                                }
                                // The spinner is hidden in both branches. With no orders, the list
                                // is hidden and the empty text and looping Lottie animation are
                                // shown instead; orders that come later show the list again.
                                if (list.size() != 0) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    empty.setVisibility(View.GONE);
                                    animationView.setVisibility(View.GONE);
                                    // A new adapter is built and set on each snapshot, so the list
                                    // is replaced as a whole rather than updated item by item.
                                    adapter = new OrderAdapter(list, RedeemHistoryActivity.this);
                                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    mRecyclerView.setAdapter(adapter);
                                    spinner.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    animationView.setAnimation("new_empty.json");
                                    animationView.loop(true);
                                    animationView.playAnimation();
                                    animationView.setVisibility(View.VISIBLE);
                                    spinner.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    empty.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // On a cancelled read, only the spinner is hidden; the list, empty
                                // text and animation keep whatever state they had.
                                spinner.setVisibility(View.GONE);
                                Toast.makeText(RedeemHistoryActivity.this, "Could not load your history", Toast.LENGTH_SHORT).show();
                            }
                        });
            } catch (Exception e) {
                Log.e(TAG, "onCreate: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Without a network, no listener is attached, so historyListener stays null and
            // onDestroy has nothing to remove.
            Toast.makeText(RedeemHistoryActivity.this, "Please Check Your Internet Connection..!!", Toast.LENGTH_SHORT).show();
        }
    }

    public void DisplayInMobi() {
        // The placement id is stored in preferences as a long, defaulting to 0 when absent.
        mBannerAd = new com.inmobi.ads.InMobiBanner(this, prefs.getLong(Constant.inmobi_banner, 0));
        RelativeLayout mBannerLayout = (RelativeLayout) findViewById(R.id.banner);

        mBannerAd.setAnimationType(com.inmobi.ads.InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
        com.inmobi.ads.listeners.BannerAdEventListener mBannerAdListener = new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(com.inmobi.ads.InMobiBanner inMobiBanner) {
                super.onAdLoadSucceeded(inMobiBanner);
                Log.e(TAG, "onAdLoadSucceeded");
            }

            @Override
            public void onAdLoadFailed(com.inmobi.ads.InMobiBanner inMobiBanner, com.inmobi.ads.InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
                Log.e(TAG, "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());

                // Fallback path: a failed InMobi request loads a Google banner into
                // googleAdsLayout instead.
                displayGoogleBannerAds();
            }

            @Override
            public void onAdClicked(com.inmobi.ads.InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onAdClicked(inMobiBanner, map);
                Log.e(TAG, "onAdClicked");
            }

            @Override
            public void onAdDisplayed(com.inmobi.ads.InMobiBanner inMobiBanner) {
                super.onAdDisplayed(inMobiBanner);
                Log.e(TAG, "onAdDisplayed");
            }

            @Override
            public void onAdDismissed(com.inmobi.ads.InMobiBanner inMobiBanner) {
                super.onAdDismissed(inMobiBanner);
                Log.e(TAG, "onAdDismissed");
            }

            @Override
            public void onUserLeftApplication(com.inmobi.ads.InMobiBanner inMobiBanner) {
                super.onUserLeftApplication(inMobiBanner);
                Log.e(TAG, "onUserLeftApplication");
            }

            @Override
            public void onRewardsUnlocked(com.inmobi.ads.InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiBanner, map);
                Log.e(TAG, "onRewardsUnlocked");
            }
        };
        mBannerAd.setListener(mBannerAdListener);
        // Layout params are set before the banner is added to mBannerLayout, so it is laid out
        // bottom-centred at the standard banner size from the start.
        setBannerLayoutParams();
        mBannerLayout.addView(mBannerAd);

        mBannerAd.load();
    }

    /**
     * Sizes the InMobi banner at 320 by 50 dp in device pixels; at density 2.0 this gives 640 by
     * 100 px, and at 1.5 it gives 480 by 75 px.
     */
    private void setBannerLayoutParams() {
        // The pixel units of the ad size
        int widthPix = toPixelUnits(320);
        int heightPix = toPixelUnits(50);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(widthPix, heightPix);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(layoutParams);
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel; for example, 50 dp at
     * density 1.75 is 87.5, which rounds to 88 px.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    public void displayGoogleBannerAds() {
        // The layout is made visible at once, but the AdView is only added to it in onAdLoaded.
        googleAdsLayout.setVisibility(View.VISIBLE);
        GoogleAdView = new AdView(this);
        GoogleAdView.setBackgroundColor(getResources().getColor(R.color.transparent));
        GoogleAdView.setAdUnitId(prefs.getString(Constant.admob_banner, ""));
        // SMART_BANNER lets the ad adapt its size to the screen width and orientation.
        GoogleAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest mRequest = new AdRequest.Builder().build();
        GoogleAdView.loadAd(mRequest);
        GoogleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    // Clearing the layout first means the loaded AdView is its only child and
                    // never appears twice.
                    googleAdsLayout.removeAllViews();
                    googleAdsLayout.addView(GoogleAdView);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
    }

    /**
     * The volume is taken from the ring stream and halved; for example, ring index 5 of a maximum
     * 7 gives 5 / 7 / 2, or about 0.357.
     */
    public void initializeSoundsResources() {
        audioManager = (AudioManager)
                this.getSystemService(Context.AUDIO_SERVICE);
        // currentVolumeIndex is the current volume index for the device
        float currentVolumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // maxVolumeIndex is the maximum volume index for the device
        float maxVolumeIndex = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // volume is the relative volume (percentage) of max volume for the hardware buttons
        volume = currentVolumeIndex / maxVolumeIndex / 2.0f;

        // The branch picks the SoundPool construction that the running API level supports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        // Loading starts here and finishes asynchronously; the listener set just above flips
        // loaded once SoundPool reports completion.
        soundIDContinuous = sp.load(this, R.raw.background, 1);

    }

    public void initIds() {
        // The typeface comes from the app's assets, and a missing file would make createFromAsset
        // throw during onCreate.
        Typeface tf = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        UserScore = (TextView) findViewById(R.id.UserScore);
        UserScore.setTypeface(tf);

        // The score is read from preferences once, defaulting to 0, and is not refreshed while the
        // screen stays open.
        int totalScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
        UserScore.setText("" + String.valueOf(totalScore));

        ivRateUs = (ImageView) findViewById(R.id.ivRateUs);
        ivRateUs.setOnClickListener(this);

        ivRedeemNow = (ImageView) findViewById(R.id.ivRedeemNow);
        ivRedeemNow.setOnClickListener(this);


        Title = (TextView) findViewById(R.id.Title);
        Title.setTypeface(tf);
        Title.setText("Redeem History");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivRedeemNow:
                try {
                    // Any exception from launching the redeem screen is swallowed, so the tap
                    // simply does nothing.
                    startActivity(new Intent(RedeemHistoryActivity.this, RedeemNowActivity.class));
                }catch (Exception e)
                {

                }
                break;
            case R.id.ivRateUs:
                try {
                    Intent browse = null;
                    // Opens this app's Play Store page using the runtime package name; if no app
                    // can handle the view intent, the exception is caught and ignored.
                    browse = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(browse);
                } catch (Exception e) {
                   
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sound flag is re-read on each resume, so turning sound off elsewhere stops playback
        // from restarting even when mp exists.
        Boolean s = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
        if (s) {
            if (mp != null) {
                mp.start();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Boolean s = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
        if (s) {
            if (mp != null) {
                // Pause keeps the player's position, so onResume continues the track instead of
                // restarting it.
                mp.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sp != null) {
            sp.release();
        }
        Boolean s = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
        if (s) {
            if (mp != null) {
                // A stopped MediaPlayer cannot start again without being prepared, so it is
                // released and recreated here; MediaPlayer.create returns a prepared, looping
                // player that onResume can start.
                mp.stop();
                mp.release();
                mp = MediaPlayer.create(this, R.raw.background);
                mp.setLooping(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sp != null) {
            sp.release();
        }
        // Releasing and nulling the player means the null checks in the other lifecycle methods
        // skip it afterwards.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        if (historyListener != null) {
            // The listener is removed from a path rebuilt from the current enc_mail preference,
            // which must match the path used when it was attached in setNewStuff.
            order__userDatabase.child("order_user").child(prefs.getString(Constant.enc_mail, "")).removeEventListener(historyListener);
        }
        if (GoogleAdView != null) {
            // Destroying the Google AdView releases its resources along with the activity.
            GoogleAdView.destroy();
        }
    }
}
