/*
 * Runs a once-per-24-hours reward screen. Tapping the chest image adds a random 0 to 40 coins to
 * the score kept in default SharedPreferences, stores a deadline 24 hours ahead under
 * "rewardedTime", and starts a one-second Timer that shows the time left as HH:MM:SS until it
 * switches to READY. The flags KEY_FREMIUM_STATUS and "rewardSetup" in the same preferences carry
 * the locked state across launches, and onCreate, onResume and the timer read and rewrite them.
 * onCreate must call initIds before the ad branch, because initIds assigns the ad layouts it uses.
 * Banners come from InMobi or the Google ads library, chosen from stored preference strings, and a
 * failed InMobi load falls back to Google.
 */
package callelio.spintowin.Activity;

import android.annotation.TargetApi;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import callelio.spintowin.CheckInternetConnection;
import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.FancyGifDialog;
import callelio.spintowin.FancyGifDialogListener;
import callelio.spintowin.R;

public class DailyRewardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preference string read in onCreate under Constant.pr; CallBanner compares it with "0" to
     * pick the ad network, so it must be read before CallBanner runs.
     */
    String pr;
    private AudioManager audioManager;
    AlertDialog.Builder builder;
    ImageView ivBack, ivRateUs, ivRedeemHistory;
    Typeface face;
    ImageView tijo;
    MediaPlayer mp;
    TextView userScore;
    /**
     * Sample id returned by SoundPool.load for the background sound; loaded becomes true once the
     * pool reports a finished load.
     */
    int soundIDContinuous;
    public boolean loaded = false;
    SoundPool sp;
    /**
     * Created in initIds and replaced in startTimerUpdation; onDestroy cancels it, so it has to be
     * non-null by then.
     */
    Timer updateTimer;
    public TextView timeSlotOne;
    public SharedPreferences.Editor edit;
    public SharedPreferences prefs;
    /**
     * Half of the ring stream's current-to-max ratio, set in initializeSoundsResources.
     */
    float volume;
    public boolean sound_flag = false;
    public InMobiBanner mBannerAd;

    private static final String TAG = "DailyRewardActivity";

    /**
     * Creating a soundpool through the builder (API 21+)
     */
    @TargetApi(21)
    protected void createSoundPoolWithBuilder() {
        // Game usage with sonification content, suited to short effect sounds.
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most six streams from this pool play at the same time.
        sp = new SoundPool.Builder().setAudioAttributes(attributes)
                .setMaxStreams(6)
                .build();
    }

    /**
     * Creating a soundpool
     */
    protected void createSoundPoolWithConstructor() {
        // Pre-Lollipop constructor with up to 10 simultaneous streams on the music stream.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_daily_reward);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor is kept for the whole activity; each commit through it writes synchronously.
        edit = prefs.edit();
        new CheckInternetConnection(this).checkConnection();
        userScore = (TextView) findViewById(R.id.userScore);
        Typeface face = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        userScore.setTypeface(face);
        // Score is 0 when nothing is stored yet.
        int score = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
        userScore.setText("" + String.valueOf(score));
        // initIds assigns googleAdsLayout and parentAdsContainer and sets up the chest listener,
        // so it must run before the network check reads those layouts.
        initIds();
        initializeSoundsResources();
        pr = prefs.getString(Constant.pr,"");
        // Offline, both ad containers are hidden and no ad request is made.
        if (DataKeys.isNetworkAvailable(this)) {
            CallBanner();
        } else {
            googleAdsLayout.setVisibility(View.GONE);
            parentAdsContainer.setVisibility(View.GONE);
        }
    }

    public void DisplayInMobi() {
        // The placement id is a stored long, 0 when the key is missing.
        mBannerAd = new InMobiBanner(this,prefs.getLong(Constant.inmobi_banner,0));
        RelativeLayout bannerAdContainer = (RelativeLayout) findViewById(R.id.banner);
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
                // Any InMobi load failure falls back to a Google banner in googleAdsLayout.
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

        // Layout params are set before the view is added, sizing the banner to 320 by 50 dp at the
        // bottom centre of its container.
        setBannerLayoutParams();
        bannerAdContainer.addView(mBannerAd);
        mBannerAd.load();
    }

    private void setBannerLayoutParams() {
        int width = toPixelUnits(320);
        int height = toPixelUnits(50);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(layoutParams);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding, e.g. 50 dp at
     * density 2.625 gives 131.25, rounded to 131.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * initilazing all the ids
     */
    public void initIds() {
        face = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        // Created here so startTimerUpdation can replace it and onDestroy can cancel it.
        updateTimer = new Timer();
        parentAdsContainer = (RelativeLayout) findViewById(R.id.parentAdsContainer);
        googleAdsLayout = (RelativeLayout) findViewById(R.id.googleAdsLayout);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivRateUs = (ImageView) findViewById(R.id.ivRateUs);
        ivRateUs.setOnClickListener(this);
        ivRedeemHistory = (ImageView) findViewById(R.id.ivRedeemHistory);
        ivRedeemHistory.setOnClickListener(this);
        timeSlotOne = (TextView) findViewById(R.id.timeSlotOne);
        timeSlotOne.setTypeface(face);
        tijo = (ImageView) findViewById(R.id.tijo);
        // The chest starts closed; the click handler swaps in the open image once the reward is
        // granted.
        tijo.setBackgroundDrawable(getResources().getDrawable(R.drawable.close_tijo));
        tijo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coins are granted only while unlocked; while KEY_FREMIUM_STATUS is true, a tap
                // just shows the wait dialog.
                if (!prefs.getBoolean(DataKeys.KEY_FREMIUM_STATUS, false)) {

                    // The coin sound plays only with the sound flag on; mp is then kept so
                    // onPause, onResume and onStop can control it.
                    if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
                        mp = MediaPlayer.create(DailyRewardActivity.this, R.raw.collect_coin);
                        mp.setLooping(false);
                        mp.start();
                    }
                    try {
                        tijo.setBackgroundDrawable(getResources().getDrawable(R.drawable.open_tijo));
                        // The deadline is committed first, 24 hours from now, so runningTimer
                        // below finds a future time and starts the countdown.
                        edit.putLong("rewardedTime", getDateTimeAfter1DaysLong());
                        edit.putBoolean("rewardSetup", true);
                        edit.commit();
                        Random random = new Random();
                        // nextInt(41) yields 0 to 40 inclusive, e.g. a stored score of 100 and num
                        // 17 store 117.
                        int num = random.nextInt(41);
                        int score = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                        score = score + num;
                        edit.putInt(DataKeys.KEY_USER_SCORE, score);
                        edit.commit();
                        userScore.setText("" + String.valueOf(score));
                        // runningTimer reads the deadline just committed, sets both flags true and
                        // starts the per-second countdown.
                        runningTimer();
                        dialogToGet(String.valueOf(num));
                    } catch (Exception e) {
                    }
                } else {
                    dialogToWait();
                }
            }
        });
        // When the screen opens in the locked state with a reward already set, the wait dialog
        // appears at once; onResume then restarts the countdown.
        if (prefs.getBoolean(DataKeys.KEY_FREMIUM_STATUS, false)) {
            try {
                if (prefs.getBoolean("rewardSetup", false)) {
                    dialogToWait();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the epoch milliseconds of the current time plus 24 hours.
     */
    public long getDateTimeAfter1DaysLong() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.HOUR_OF_DAY, 24);
        return c.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // Handles the three header icons registered in initIds, matched by view id.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivRateUs:
                // The store page opens through ACTION_VIEW; if no app can handle it, the exception
                // is swallowed and nothing happens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                } catch (Exception e) {
                }
                break;
            case R.id.ivRedeemHistory:
                startActivity(new Intent(DailyRewardActivity.this, RedeemHistoryActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Assigned in initIds; read by onCreate's offline branch and by displayGoogleBannerAds, so
     * they are null until initIds runs.
     */
    RelativeLayout parentAdsContainer, googleAdsLayout;
    /**
     * Created only by displayGoogleBannerAds; onDestroy destroys it when present.
     */
    AdView GoogleAdView;

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the coin or background player only when sound is enabled and a player exists.
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (mp != null) {
                mp.start();
            }
        }
        new CheckInternetConnection(this).checkConnection();
        try {
            timeSlotOne = (TextView) findViewById(R.id.timeSlotOne);
            timeSlotOne.setTypeface(face);
            // Locked with rewardSetup resumes the countdown from the stored deadline; locked
            // without it is reset to unlocked; unlocked shows READY.
            if (prefs.getBoolean(DataKeys.KEY_FREMIUM_STATUS, false)) {
                if (prefs.getBoolean("rewardSetup", false)) {
                    runningTimer();
                } else {
                    edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS, false);
                    edit.commit();
                    timeSlotOne.setText("READY");
                }
            } else {
                timeSlotOne.setText("READY");
            }
        } catch (Exception e) {
        }
    }

    public void displayGoogleBannerAds() {
        googleAdsLayout.setVisibility(View.VISIBLE);
        GoogleAdView = new AdView(DailyRewardActivity.this);
        GoogleAdView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Ad unit id from preferences, empty when not stored.
        GoogleAdView.setAdUnitId(prefs.getString(Constant.admob_banner, ""));
        GoogleAdView.setAdSize(AdSize.SMART_BANNER);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The listener is attached after loadAd; the view joins the layout only when onAdLoaded
        // fires.
        GoogleAdView.loadAd(adRequest);
        GoogleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    // Clearing first keeps repeated loads from stacking several banners in the
                    // layout.
                    googleAdsLayout.removeAllViews();
                    googleAdsLayout.addView(GoogleAdView);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("GOOGLETest", "adId----- onAdFailedToLoad---errorCode-----| " + i);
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
     * Sound Initilization
     */
    public void initializeSoundsResources() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Current over max ring volume, halved on the next line, e.g. 5 of 7 gives about 0.714,
        // then about 0.357.
        volume = actualVolume / maxVolume;
        volume = volume / 2;
        // The builder API exists from Lollipop; older devices use the deprecated constructor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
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
        // Load the sound
        soundIDContinuous = sp.load(this, R.raw.background, 1);
    }

    /**
     * Starting timer 24 hrs countdown
     */
    public void runningTimer() {
        // A deadline of 0 means none was ever set, which falls into the expired branch and shows
        // READY.
        long rewardedTime = prefs.getLong("rewardedTime", 0);

        // Past the deadline both flags are cleared; otherwise the countdown starts and both flags
        // are set true.
        if (System.currentTimeMillis() > rewardedTime) {
            edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS, false);
            edit.putBoolean("rewardSetup", false);
            edit.commit();
            timeSlotOne.setText("READY");
        } else {
            startTimerUpdation(rewardedTime);
            edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS, true);
            edit.putBoolean("rewardSetup", true);
            edit.commit();
        }
    }

    /**
     * Starts update Timer
     *
     * @param endTime
     */
    public void startTimerUpdation(final long endTime) {
        // The old timer is cancelled and replaced, because a cancelled Timer accepts no new tasks
        // and two live timers would both write the label.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimer = new Timer();
        }
        // Ticks every 1000 ms starting at once; the text is computed on the timer thread and the
        // view changes are posted to the UI thread.
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    timeSlotOne = (TextView) findViewById(R.id.timeSlotOne);
                    final String timeText = getDifferenceTimeFremium(endTime, System.currentTimeMillis());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Under two seconds left counts as finished: flags cleared, timer
                            // cancelled and READY shown, so the label never reaches 00:00:00.
                            if (endTime - System.currentTimeMillis() < 2000) {
                                edit.putBoolean("rewardSetup", false);
                                edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS, false);
                                edit.commit();
                                updateTimer.cancel();
                                timeSlotOne.setText("READY");
                            } else {
                                // Each tick rewrites KEY_FREMIUM_STATUS as true while time
                                // remains.
                                edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS, true);
                                edit.commit();
                                timeSlotOne.setText(timeText);
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    /**
     * Remaining time between the two timestamps as HH:MM:SS
     *
     * @param endTime
     * @param currentTime
     * @return
     */
    public String getDifferenceTimeFremium(long endTime, long currentTime) {
        // Splits the millisecond gap into whole hours, minutes and seconds, e.g. 3,723,000 ms
        // gives 1 h, 2 min, 3 s, shown as 01:02:03; hours are not wrapped at 24.
        long diff = endTime - currentTime;
        int elapsedHours = (int) (diff / 3600000L);
        int elapsedMinutes = (int) (diff / 60000L % 60L);
        int elapsedSeconds = (int) (diff / 1000L % 60L);
        String hours = String.valueOf(elapsedHours);
        String min = String.valueOf(elapsedMinutes);
        String sec = String.valueOf(elapsedSeconds);
        // Single-digit parts get a leading zero so each field has at least two digits.
        if (String.valueOf(elapsedHours).length() == 1) {
            hours = "0" + String.valueOf(elapsedHours);
        }
        if (String.valueOf(elapsedMinutes).length() == 1) {
            min = "0" + String.valueOf(elapsedMinutes);
        }
        if (String.valueOf(elapsedSeconds).length() == 1) {
            sec = "0" + String.valueOf(elapsedSeconds);
        }
        return hours + ":" + min + ":" + sec;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player when sound is enabled; onResume starts it again.
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (mp != null) {
                mp.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the sound pool once the screen is no longer visible.
        if (sp != null) {
            sp.release();
        }
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (mp != null) {
                mp.stop();
                mp.release();
                // After stopping and releasing, mp becomes a fresh background player, which
                // onResume starts if sound is on.
                mp = MediaPlayer.create(DailyRewardActivity.this, R.raw.background);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from posting label updates after the activity is gone.
        updateTimer.cancel();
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

    }

    /**
     * Both button listeners are empty, so either button only closes the dialog.
     */
    public void dialogToWait() {
        new FancyGifDialog.Builder(this)
                .setTitle("You already got today's reward !")
                .setNegativeBtnText("CLOSE")
                .setPositiveBtnBackground("#FF4081")
                .setPositiveBtnText("OK")
                .setNegativeBtnBackground("#FFA9A7A8")
                .isCancellable(true)
                .OnPositiveClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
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
     * Shows the granted coin count passed in as text.
     */
    public void dialogToGet(String coins) {
        new FancyGifDialog.Builder(this)
                .setTitle("CONGRATULATIONS")
                .setMessage("You Got " + coins + " Coins in daily reward")
                .setNegativeBtnText("CLOSE")
                .setPositiveBtnBackground("#FF4081")
                .setPositiveBtnText("OK")
                .setNegativeBtnBackground("#FFA9A7A8")
                .isCancellable(true)
                .OnPositiveClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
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
     * The Google banner is used only when both pr and the banpr preference equal "0"; every other
     * combination, including missing values read as "", goes to InMobi.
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

}
