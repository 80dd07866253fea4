/*
 * Main hub screen of a spin-to-win game. On create it sends users with no stored mail to
 * registration; otherwise it sets up background music, buttons, Lottie animations, banner ads and
 * a stored referral code. Each button tap goes through CallVideo, which counts taps in
 * preferences, and every third tap made with a connection asks ShowReward for a full-screen ad.
 * The stored "pr" value decides whether a Google rewarded video or an InMobi interstitial is tried
 * first, and a failed first try falls back to the other network. The default SharedPreferences and
 * its single editor hold all shared state; onResume restores score and sound state and registers
 * the update receiver, and onPause and onStop undo that work.
 */
package callelio.spintowin.Activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;
import java.util.Random;
import java.util.Timer;

import callelio.spintowin.Application;
import callelio.spintowin.CheckInternetConnection;
import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.FancyGifDialog;
import callelio.spintowin.FancyGifDialogListener;
import callelio.spintowin.R;

public class Activty_Main extends AppCompatActivity implements View.OnClickListener {

    /**
     * Alphabet for referral codes: ten digits and 26 letters, 36 characters, so index 10 is 'A'
     * and index 35 is 'M'.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789ASDFGHJKLQWERTYUIOPZXCVBNM";
    private static final String TAG = "Activty_Main";
    /**
     * Length of each generated referral code, giving 36^5 = 60,466,176 possible codes.
     */
    private static final int sizeOfRandomString = 5;
    /**
     * Banner size in dp; setBannerLayoutParams converts both values to pixels through
     * toPixelUnits.
     */
    public static final int BANNER_HEIGHT = 50;
    public static final int BANNER_WIDTH = 320;
    /**
     * Preferences and the one editor shared by every method here; each put is followed by a
     * synchronous commit().
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    public InMobiInterstitial mInterstitialAd_inmobi;
    String referURL;
    /**
     * Set to true by the SoundPool load-complete listener, whatever status the load reports.
     */
    public boolean loaded = false;
    /**
     * Gate checked by playSoundContinuous before it plays the pooled sound.
     */
    public boolean sound_flag = false;
    /**
     * Ad-network choice read in onCreate, defaulting to "". "0" puts Google first; any other
     * value, including "", puts InMobi first.
     */
    public String pr;
    public LottieAnimationView deer;
    public InMobiBanner mBanner;
    /**
     * Static tap counter, mirrored in preferences under Constant.reward so it survives restarts.
     */
    public static int reward;
    public LottieAnimationView spider;
    public LottieAnimationView bee;
    private RewardedVideoAd mRewardedVideoAd;
    RelativeLayout parentAdsContainer, googleAdsLayout, ivDailyReward, ivPlay, ivEarnSpin;
    ImageView scratch, ivSound, more;
    public TextView userScore;
    public LottieAnimationView tree;
    SoundPool sp;
    MediaPlayer mp;
    Timer updateTimer;
    int soundIDContinuous;
    /**
     * Playback volume for the sound pool, computed in initializeSoundsResources.
     */
    float volume;
    InterstitialAdEventListener mInterstitialAdEventListener;
    AdView GoogleAdView;
    public LottieAnimationView ballonsView;
    public InMobiBanner mBannerAd;
    private AudioManager audioManager;

    /**
     * Builds the pool through the API 21 builder with game usage, sonification content and at most
     * six simultaneous streams.
     */
    @TargetApi(21)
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
     * Pre-Lollipop pool: ten streams on the music stream, with sample-rate quality 0.
     */
    protected void createSoundPoolWithConstructor() {
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);

        // Connectivity check runs first, before any preference or ad work.
        new CheckInternetConnection(Activty_Main.this).checkConnection();

        // A missing mail marks an unregistered user, who is sent to RegisterActivity. finish()
        // does not end onCreate, so the setup below still runs in that case.
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            edit = prefs.edit();
            String validation = prefs.getString(Constant.mail, "");

            if (validation.equals("")) {
                startActivity(new Intent(Activty_Main.this, RegisterActivity.class));
                finish();

            } else {
                // MediaPlayer.create returns an already prepared player for the background track,
                // set to loop.
                mp = MediaPlayer.create(Activty_Main.this, R.raw.background);
                mp.setLooping(true);
                if (mp != null && !mp.isPlaying()) {
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                }
            }
        } catch (Exception e) {
        }

        // The scratch button is wired here; the other buttons are wired in initIdsStuffs.
        scratch = (ImageView) findViewById(R.id.scratch);
        scratch.setOnClickListener(this);

        // Restores the tap counter that CallVideo keeps across launches.
        reward = prefs.getInt(Constant.reward, 0);
        initIdsStuffs();

        initializeSoundsResources();

        parentAdsContainer = (RelativeLayout) findViewById(R.id.parentAdsContainer);
        googleAdsLayout = (RelativeLayout) findViewById(R.id.googleAdsLayout);

        // pr must be loaded before CallBanner and the interstitial setup below, since both compare
        // it with "0".
        pr = prefs.getString(Constant.pr, "");
        Log.e(TAG, "onCreate: fff -----" + pr);

        // Offline, both ad containers are hidden and no ad object is created.
        if (DataKeys.isNetworkAvailable(Activty_Main.this)) {
            CallBanner();

            // Creates the InMobi interstitial object without loading it, so ShowReward can load it
            // later.
            showInMobiIntestrialScreen();
        } else {
            googleAdsLayout.setVisibility(View.GONE);
            parentAdsContainer.setVisibility(View.GONE);
        }

        // The code is generated only when the "code" key is absent, so every later launch reuses
        // the same stored value.
        String referralCode = getCode(Activty_Main.this);
        if (referralCode == null) {
            referralCode = getRandomString();
            setCode(referralCode);
        }
        updateData();
        // Play Store link carrying the referral code, handed to MoreActivity by the "more" button.
        referURL = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + referralCode;
        Log.e("OneSignalExample", "url------------ " + referURL);

        setAnimation();

    }

    /**
     * Loads three Lottie animations from assets by file name: the beetles play once, and the
     * spider and deer loop.
     */
    private void setAnimation() {

        bee = findViewById(R.id.bee);
        bee.setAnimation("beetles.json");
        bee.loop(false);
        bee.playAnimation();

        spider = findViewById(R.id.spider);
        spider.setAnimation("spider.json");
        spider.loop(true);
        spider.playAnimation();

        deer = findViewById(R.id.deer);
        deer.setAnimation("black_deer.json");
        deer.loop(true);
        deer.playAnimation();
    }

    /**
     * Builds a new AdView on every call, using the unit ID from preferences. The view joins the
     * layout only in onAdLoaded, where removeAllViews replaces anything shown before. A failure is
     * only logged, so the layout stays visible but empty.
     */
    public void displayGoogleBannerAds() {
        Log.e(TAG, "displayGoogleBannerAds: 00");
        googleAdsLayout.setVisibility(View.VISIBLE);
        Log.e(TAG, "displayGoogleBannerAds: --");
        GoogleAdView = new AdView(Activty_Main.this);
        GoogleAdView.setBackgroundColor(getResources().getColor(R.color.transparent));
        GoogleAdView.setAdUnitId(prefs.getString(Constant.admob_banner, ""));
        GoogleAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        GoogleAdView.loadAd(adRequest);

        GoogleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("GOOGLETest", "-----onAdLoaded-----| ");
                try {
                    googleAdsLayout.removeAllViews();
                    googleAdsLayout.addView(GoogleAdView);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("GOOGLETest", "adId-----" + " onAdFailedToLoad" + "---errorCode-----| " + i);

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Volume is half the ring stream's level ratio, as floats. For example, ring level 5 of a
     * maximum 7 gives 5/7/2 ≈ 0.357. The API level then picks the pool constructor.
     */
    public void initializeSoundsResources() {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        volume = (streamVolumeCurrent / streamVolumeMax) / 2;

        // Android 5.0 added a new soundpool constructor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else
            createSoundPoolWithConstructor();

        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });

        // load() returns the sample ID at once, before loading finishes; playSoundContinuous uses
        // that ID.
        soundIDContinuous = sp.load(this, R.raw.background, 1);

        playSoundContinuous();
    }

    /**
     * Applies the asset font to the score text and routes the five remaining buttons to onClick.
     */
    public void initIdsStuffs() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        updateTimer = new Timer();
        userScore = (TextView) findViewById(R.id.userScore);
        userScore.setTypeface(tf);

        ivDailyReward = (RelativeLayout) findViewById(R.id.ivDailyReward);
        ivDailyReward.setOnClickListener(this);

        ivPlay = (RelativeLayout) findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(this);

        ivEarnSpin = (RelativeLayout) findViewById(R.id.ivEarnSpin);
        ivEarnSpin.setOnClickListener(this);

        ivSound = (ImageView) findViewById(R.id.ivSound);
        ivSound.setOnClickListener(this);

        more = (ImageView) findViewById(R.id.more);

        more.setOnClickListener(this);
    }

    /**
     * Back presses always go through the exit dialog instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {

        exitConfirmation();

    }

    /**
     * The positive button finishes the activity; the negative one does nothing, and the dialog can
     * also be cancelled.
     */
    public void exitConfirmation() {
        new FancyGifDialog.Builder(this)
                .setTitle("EXIT")
                .setMessage("Are you sure you want to exit ?")
                .setNegativeBtnText("CANCEL")
                .setPositiveBtnBackground("#FF4081")
                .setPositiveBtnText("EXIT")
                .setNegativeBtnBackground("#FFA9A7A8")
                .isCancellable(true)
                .OnPositiveClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        finish();
                    }
                })
                .OnNegativeClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                    }
                })
                .build();
    }


    /**
     * Every branch calls CallVideo before acting, so each tap counts toward the next full-screen
     * ad before navigation starts.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ivDailyReward:

                CallVideo();
                startActivity(new Intent(getApplicationContext(), DailyRewardActivity.class));
                break;

            case R.id.ivPlay:

                CallVideo();
                startActivity(new Intent(getApplicationContext(), PlayWithSpinnerActivity.class));
                break;

            case R.id.ivEarnSpin:
                CallVideo();
                startActivity(new Intent(getApplicationContext(), EarnFreeSpinActivity.class));
                break;

            case R.id.ivSound:

                CallVideo();
                // With the key absent this check reads false, so the first tap on a fresh install
                // turns sound on.
                if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
                    ivSound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                    edit.putBoolean(DataKeys.KEY_SOUND_FLAG, false);
                    edit.commit();
                    try {
                        // Turning sound off leaves a fresh, unstarted player, which a later toggle
                        // or onResume can start.
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                            mp = MediaPlayer.create(Activty_Main.this, R.raw.background);
                        }
                    } catch (Exception e) {
                    }

                } else {
                    ivSound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                    edit.putBoolean(DataKeys.KEY_SOUND_FLAG, true);
                    edit.commit();

                    try {
                        // Turning sound on releases the old player and starts a new looping one,
                        // but only when a player already exists.
                        if (mp != null) {
                            mp.release();
                            mp = null;
                            mp = MediaPlayer.create(Activty_Main.this, R.raw.background);
                            mp.setLooping(true);
                            mp.start();
                        }
                    } catch (Exception e) {
                    }

                }
                break;
            case R.id.scratch:
                CallVideo();
                startActivity(new Intent(Activty_Main.this, Scratch_Activity.class));
                break;
            case R.id.more:
                CallVideo();
                // Passes the referral link built in onCreate to the next screen.
                startActivity(new Intent(Activty_Main.this, MoreActivity.class).putExtra("referURL", referURL));


        }

    }

    /**
     * Plays only when sound_flag is set: left and right volume from the computed value, priority
     * 1, loop 0 (a single play) and normal rate 1f. autoResume then resumes any paused pool
     * streams.
     */
    private void playSoundContinuous() {

        if (sound_flag) {

            sp.play(soundIDContinuous, volume, volume, 1, 0, 1f);
            sp.autoResume();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        new CheckInternetConnection(this).checkConnection();
        Log.e("test", "------con Resume --- ");
        try {
            // The score is re-read from preferences on every resume, so the displayed count
            // follows the stored value.
            userScore = (TextView) findViewById(R.id.userScore);

            final int defaultValue = 0;
            int userCoin = prefs.getInt(DataKeys.KEY_USER_SCORE, defaultValue);
            userScore.setText("" + String.valueOf(userCoin));

        } catch (Exception e) {
        }

        try {

            // Here an absent key defaults to true, and the value is written back so the preference
            // is stored explicitly from then on.
            if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, true)) {
                ivSound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                edit.putBoolean(DataKeys.KEY_SOUND_FLAG, true);
                edit.commit();
                if (mp != null) {
                    mp.start();
                }

            } else {
                ivSound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                edit.putBoolean(DataKeys.KEY_SOUND_FLAG, false);
                edit.commit();
                if (mp != null) {
                    mp.stop();
                }
            }

        } catch (Exception e) {
        }

        try {
            // Registered on each resume and unregistered in onPause, so updates arrive only while
            // the screen is in the foreground.
            if (mUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(this).registerReceiver(mUpdateReceiver,
                        new IntentFilter("ACTION_UPDATE_DATA"));
            }
        } catch (Exception e) {

        }
        try {
            // The rewarded ad stays null until GoogleReward runs; the resulting exception is
            // caught.
            mRewardedVideoAd.resume(this);
        } catch (Exception e) {

        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mp != null) {
            // Pauses the music so onResume can continue it with start().
            mp.pause();
        }

        try {
            if (mUpdateReceiver != null) {
                // Paired with the registration in onResume.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver);
            }
        } catch (Exception e) {

        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the sound pool whenever the screen stops.
        if (sp != null) {
            sp.release();
        }

        if (mp != null) {
            mp.stop();
            mp.release();
            // A stopped MediaPlayer cannot start again without preparing, so the player is
            // recreated here. This lets onResume call start() on it directly.
            mp = null;
            mp = MediaPlayer.create(Activty_Main.this, R.raw.background);
            mp.setLooping(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the pool, the player and both Google ad objects, each guarded against null.
        if (sp != null) {
            sp.release();
        }

        if (mp != null) {
            mp.release();
            mp = null;
        }

        if (GoogleAdView != null) {
            GoogleAdView.destroy();
        }
        try {
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy(this);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Any ACTION_UPDATE_DATA broadcast received while registered reruns updateData.
     */
    final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            updateData();
        }

    };

    /**
     * Preference key for the referral code read by getCode and written by setCode.
     */
    private static final String CODE = "code";

    /**
     * Returns null when no code is stored yet, which onCreate treats as the signal to generate
     * one.
     */
    public static String getCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CODE, null);
    }

    public void setCode(String referrer) {
        edit.putString(CODE, referrer);
        edit.commit();
    }

    /**
     * Reads first-launch and referrer data from Application and builds an HTML summary. The
     * raw-referrer section is added only when a referrer was detected, and the decoded one only
     * when that value is also non-null. The result is only logged.
     */
    private void updateData() {

        Log.e("test", "updateData()------------ ");

        boolean isRefDetected = Application.isReferrerDetected(getApplicationContext());

        Log.e("test", "isReferrerDetected------------ " + isRefDetected);

        String firstLaunch = Application.getFirstLaunch(getApplicationContext());
        String refDate = Application.getReferrerDate(getApplicationContext());
        String refDataRaw = Application.getReferrerDataRaw(getApplicationContext());
        String refDataDecoded = Application.getReferrerDataDecoded(getApplicationContext());

        Log.e("test", "firstLaunch= " + firstLaunch + "referrerDate " + refDate + " referrerDataRaw " + refDataRaw + "referrerDataDecoded" + refDataDecoded);

        StringBuilder sb = new StringBuilder();

        sb.append("<b>Your First launch:</b>").append("<br/>").append(firstLaunch);

        sb.append("<br/><br/>");

        sb.append("<b>Your app detection:</b>").append("<br/>").append(refDate);

        if (isRefDetected) {
            sb.append("<br/><br/>");
            sb.append("<b>Raw referrer:</b>").append("<br/>").append(refDataRaw);

            if (refDataDecoded != null) {
                sb.append("<br/><br/>");
                sb.append("<b>Decoded referrer:</b>").append("<br/>").append(refDataDecoded);
            }

        }

        Log.e("test", "sb  --  " + sb);

    }


    /**
     * Draws five independent indices with nextInt(36), range 0 to 35, so characters may repeat.
     * For example, indices 1, 10, 11, 35 and 0 give "1ASM0".
     */
    public String getRandomString() {

        Random r = new Random();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; sizeOfRandomString > i; ++i) {
            sb.append(ALLOWED_CHARACTERS.charAt(r.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Does nothing offline. With pr "0" a Google rewarded video is requested. Otherwise the InMobi
     * interstitial is created if needed and loaded, and it is shown at once only when already
     * ready. A fresh load shows itself from onAdLoadSucceeded.
     */
    public void ShowReward() {
        if (DataKeys.isNetworkAvailable(Activty_Main.this)) {
            if (pr.equals("0")) {
                Log.e(TAG, "ShowReward: 0");
                GoogleReward();
            } else {
                if (mInterstitialAd_inmobi == null) {

                    showInMobiIntestrialScreen();
                    mInterstitialAd_inmobi.load();
                } else

                {

                    mInterstitialAd_inmobi.load();

                    if (mInterstitialAd_inmobi.isReady()) {
                        mInterstitialAd_inmobi.show();
                    }

                }
            }
        }
    }


    /**
     * Creates the interstitial with its placement ID read from preferences as a long, defaulting
     * to 0. Creating it does not load it; the listener below shows the ad as soon as a load
     * succeeds.
     */
    private void showInMobiIntestrialScreen() {
        Log.e(TAG, "showInMobiIntestrialScreen: " + prefs.getLong(Constant.inmobi_int, 0));


        mInterstitialAd_inmobi = new InMobiInterstitial(this,
                prefs.getLong(Constant.inmobi_reward, 0),
                new InterstitialAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                        Log.d("Activty_Main", "onAdLoadSuccessful");
                        // If the ad is not yet ready after a successful load, one more load is
                        // asked for and the readiness check repeats once.
                        if (mInterstitialAd_inmobi.isReady()) {
                            mInterstitialAd_inmobi.show();
                        } else {

                            mInterstitialAd_inmobi.load();

                            if (mInterstitialAd_inmobi.isReady()) {
                                mInterstitialAd_inmobi.show();
                            }

                        }
                        super.onAdLoadSucceeded(inMobiInterstitial);
                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus
                            inMobiAdRequestStatus) {
                        super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                        Log.d("Activty_Main", "Unable to load interstitial ad (error message: " +
                                inMobiAdRequestStatus.getMessage());
                        // When the InMobi interstitial was the first try and fails, the Google
                        // rewarded video is tried next; when it was the fallback, nothing more is
                        // asked.
                        if (!pr.equals("0")) GoogleReward();
                    }

                    @Override
                    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                        super.onAdReceived(inMobiInterstitial);
                        Log.d("Activty_Main", "onAdReceived");

                    }

                    @Override
                    public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        super.onAdClicked(inMobiInterstitial, map);
                        Log.d("Activty_Main", "onAdClicked " + map.size());

                    }

                    @Override
                    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                        super.onAdWillDisplay(inMobiInterstitial);
                        Log.d("Activty_Main", "onAdWillDisplay " + inMobiInterstitial);

                    }

                    @Override
                    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                        super.onAdDisplayed(inMobiInterstitial);
                        Log.d("Activty_Main", "onAdDisplayed " + inMobiInterstitial);

                    }

                    @Override
                    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                        super.onAdDisplayFailed(inMobiInterstitial);
                        Log.d("Activty_Main", "onAdDisplayFailed FAILED");

                    }

                    @Override
                    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                        super.onAdDismissed(inMobiInterstitial);
                        Log.d("Activty_Main", "onAdDismissed " + inMobiInterstitial);
                    }

                    @Override
                    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                        super.onUserLeftApplication(inMobiInterstitial);
                        Log.d("Activty_Main", "onUserWillLeaveApplication " + inMobiInterstitial);
                    }

                    @Override
                    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        super.onRewardsUnlocked(inMobiInterstitial, map);
                        Log.d("Activty_Main", "onRewardsUnlocked " + map.size());

                    }
                });

    }


    /**
     * Uses the shared rewarded-video instance, attaches a listener that shows the ad once it
     * loads, and starts a load. A failed load falls back to InMobi only when Google was the first
     * choice.
     */
    public void GoogleReward() {
        Log.e("111", "000");
        Log.e(TAG, "GoogleReward: ");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }


            @Override
            public void onRewardedVideoAdFailedToLoad(int errorcode) {
                Log.e(TAG, "onRewardedVideoAdFailedToLoad: errorcode " + errorcode);
                try {

                    // Combined with the InMobi failure handler, this allows at most one fallback.
                    // With pr "0", Google fails, InMobi is tried, and an InMobi failure stops
                    // there; with pr "1", InMobi fails, Google is tried, and a Google failure
                    // returns here.
                    if (!pr.equals("0")) return;
                    if (mInterstitialAd_inmobi == null) {
                        showInMobiIntestrialScreen();
                        mInterstitialAd_inmobi.load();
                    } else {
                        mInterstitialAd_inmobi.load();

                        if (mInterstitialAd_inmobi.isReady()) {
                            mInterstitialAd_inmobi.show();
                        }

                    }

                } catch (Exception e) {


                }
            }


            @Override
            public void onRewardedVideoAdLoaded() {
                try {

                    // Shows the video as soon as it is loaded; an exception here is caught and
                    // ignored.
                    mRewardedVideoAd.show();

                } catch (Exception e) {
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        };
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);


        loadRewardedVideoAd();
    }

    /**
     * loadAd is asynchronous, so the showRewardedVideo call right after it shows only an ad that
     * was already loaded; a fresh load is shown from onRewardedVideoAdLoaded.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(prefs.getString(Constant.admob_reward, ""),
                new AdRequest.Builder().build());
        showRewardedVideo();
    }

    /**
     * Shows the video only if the ad reports itself loaded, and otherwise does nothing.
     */
    private void showRewardedVideo() {

        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }


    public void CallVideo() {
        // The counter is saved before the network check, so taps made offline still count. Once it
        // reaches 3 with a connection, an ad is requested and the stored count restarts at 0.
        // For example, a stored 2 plus one tap gives 3, which requests an ad, and the next tap
        // starts again from 1. Offline taps keep raising it, so the first tap after reconnecting
        // requests an ad at once.
        reward++;
        edit.putInt(Constant.reward, reward);
        edit.commit();
        if (DataKeys.isNetworkAvailable(Activty_Main.this)) {
            if (reward >= 3) {

                ShowReward();
                reward = 0;
                edit.putInt(Constant.reward, reward);
                edit.commit();

            }
        }
    }

    /**
     * Google banners are shown directly only when both pr and banpr are "0". For example, pr "0"
     * with banpr "1" goes to InMobi, and InMobi falls back to Google if its load fails.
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
     * Builds an InMobi banner from the stored placement ID and adds it to ad_container. A failed
     * load calls displayGoogleBannerAds.
     */
    public void DisplayInMobi() {

        mBannerAd = new InMobiBanner(this,
                prefs.getLong(Constant.inmobi_banner, 0));
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.ad_container);

        // set the animation type for banner ad
        mBannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
        mBannerAd.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                super.onAdLoadSucceeded(inMobiBanner);
                Log.e(TAG, "onAdLoadSucceeded");
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
                Log.e(TAG, "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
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
        // Layout params are set before addView so the container applies the bottom-centre rules to
        // the banner.
        setBannerLayoutParams(); // helper method to set banner layout params
        rl.addView(mBannerAd);
        mBannerAd.load();


    }

    /*
        Helper method to set banner layout params
     */
    private void setBannerLayoutParams() {
        // Sizes the banner at 320×50 dp in pixels, aligned to the bottom of the parent and centred
        // horizontally.
        int widthInPixels = toPixelUnits(BANNER_WIDTH);
        int heightInPixels = toPixelUnits(BANNER_HEIGHT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthInPixels, heightInPixels);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(layoutParams);
    }

    /*
        Helper method to convert dimensions in dp to pixels
     */
    private int toPixelUnits(int dipUnit) {
        // Multiplies by screen density and rounds half up. At density 2.75, 320 dp gives 880 px
        // and 50 dp gives 137.5, rounded to 138 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
