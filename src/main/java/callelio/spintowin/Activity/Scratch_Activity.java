/*
 * Runs a scratch card that adds a random prize of 0 to 40 to the score kept in default
 * SharedPreferences, then locks the card for two hours while a one-second Timer counts down on
 * screen. onCreate reads the score, sets the prize and starts the banner when online; onResume
 * attaches the reveal handler and calls runningTimer, which compares the stored end time with now
 * and either unlocks the card or blocks touches and starts the countdown. The string stored under
 * Constant.pr picks the ad network, "0" favouring Google and anything else InMobi, and load
 * failures fall back to the other network. Ad unit and placement ids come from preferences under
 * Constant keys, which SplashActivity fills from Firebase.
 */
package callelio.spintowin.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cooltechworks.views.ScratchTextView;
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

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import callelio.spintowin.Constant;
import callelio.spintowin.DataKeys;
import callelio.spintowin.R;

public class Scratch_Activity extends AppCompatActivity {
    private static final String TAG = "Scratch_Activity";
    ImageView ivBack;
    TextView userScore;
    /**
     * Score read from preferences in onCreate; a reveal stores and shows this value plus the
     * prize, e.g. 120 and a prize of 25 give 145.
     */
    int ScoreGain;
    ScratchTextView scratchView;
    AdView GoogleAdView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    /**
     * Countdown timer; startTimerUpdation replaces it with a new Timer before scheduling, since a
     * cancelled Timer cannot take new tasks.
     */
    Timer updateTimer;
    TextView timeSlotOne;
    InterstitialAdEventListener mInterstitialAdEventListener;
    InMobiInterstitial interstitialAd;
    /**
     * Ad network choice copied from preferences in onCreate; "0" selects Google for rewards and,
     * together with banpr "0", for the banner.
     */
    public String pr ;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Running call count for CallVideo, mirrored in preferences under Constant.reward so it
     * carries over between launches.
     */
    public int reward = 0;
    /**
     * Shared InMobi interstitial; null until showInMobiIntestrialScreen builds it, which onCreate
     * does when online and ShowReward does on demand.
     */
    public InMobiInterstitial mInterstitialAd_inmobi;
    RelativeLayout parentAdsContainer, googleAdsLayout;
    public InMobiBanner mBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();
        userScore = findViewById(R.id.userScore);
        timeSlotOne = (TextView) findViewById(R.id.time);
        ScoreGain = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
        userScore.setText(ScoreGain + "");
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        updateTimer = new Timer();
        this.scratchView = findViewById(R.id.scratch);
        Random rand = new Random();
        // nextInt(41) gives a prize from 0 to 40 inclusive; it is set as plain digits so the
        // reveal handler can parse it back with Integer.parseInt.
        int random = rand.nextInt(41);
        scratchView.setText(String.valueOf(random));
        // With no cooldown recorded the reveal handler is attached here; onResume, which follows
        // onCreate, also attaches it on every resume.
        if (prefs.getBoolean(DataKeys.SCRATCH_SETUP, false)) {
            if (prefs.getBoolean("rewardSetup_c", false)) {
            } else {
            }
        } else {
            Log.e(TAG, "onCreate: in scratch");
            Scratch();
        }
        parentAdsContainer = (RelativeLayout) findViewById(R.id.parentAdsContainer);
        googleAdsLayout = (RelativeLayout) findViewById(R.id.googleAdsLayout);
        // Read before the ad calls below, which branch on pr; an empty string means nothing was
        // stored yet and counts as not "0".
        pr = prefs.getString(Constant.pr, "");
        reward = prefs.getInt(Constant.reward, 0);
        // Offline, both ad containers are hidden and no interstitial is built, so
        // mInterstitialAd_inmobi stays null until ShowReward builds it.
        if (DataKeys.isNetworkAvailable(this)) {
            CallBanner();
            showInMobiIntestrialScreen();
        } else {
            googleAdsLayout.setVisibility(View.GONE);
            parentAdsContainer.setVisibility(View.GONE);
        }


    }
    /**
     * Google banner only when both pr and banpr equal "0"; any other mix, including missing
     * values, takes the InMobi banner, which itself switches to Google when it fails to load.
     */
    public void CallBanner()
    {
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
     * Attaches the reveal handler that pays out the prize and records the two-hour cooldown by
     * storing its end time; the touch lock itself is applied by runningTimer on the next resume.
     */
    private void Scratch() {

        if (scratchView != null) {
            scratchView.setRevealListener(new
                                                  ScratchTextView.IRevealListener() {
                                                      @Override
                                                      public void onRevealed(ScratchTextView tv) {

                                                          // The prize is parsed from the card's own text, set
                                                          // in onCreate, so that text must stay numeric.
                                                          edit.putInt(DataKeys.KEY_USER_SCORE, ScoreGain + Integer.parseInt(scratchView.getText().toString()));
                                                          edit.apply();
                                                          userScore.setText(String.valueOf(ScoreGain + Integer.parseInt(scratchView.getText().toString())));
                                                          Toast.makeText(Scratch_Activity.this, "Sucess", Toast.LENGTH_SHORT).show();
                                                          // Each reveal asks for a rewarded video or
                                                          // interstitial through ShowReward, on the network
                                                          // chosen by pr.
                                                          ShowReward();
                                                          // Cooldown end is now plus two hours; SCRATCH_SETUP
                                                          // true marks that a cooldown was recorded, and
                                                          // onCreate reads it to decide whether to attach the
                                                          // handler.
                                                          edit.putLong(DataKeys.SCRATCH_TIME, getDateTimeAfter2HoursLong());
                                                          edit.putBoolean(DataKeys.SCRATCH_SETUP, true);
                                                          edit.apply();
                                                      }

                                                      @Override
                                                      public void onRevealPercentChangedListener(
                                                              ScratchTextView stv, float percent) {

                                                      }
                                                  });
        }
    }

    /**
     * Applies the stored cooldown: past its end it clears SCRATCH_SETUP, hides the countdown and
     * lets touches reach the card; before it, it starts the per-second countdown and swallows
     * every touch.
     */
    public void runningTimer() {
        // A missing end time reads as 0, which is always in the past, so a first run starts
        // unlocked.
        long endTime = prefs.getLong(DataKeys.SCRATCH_TIME, 0);
        if (System.currentTimeMillis() > endTime) {
            edit.putBoolean(DataKeys.SCRATCH_SETUP, false);
            // commit writes synchronously, so the flag is stored before the views change.
            edit.commit();
            timeSlotOne.setVisibility(View.GONE);
            scratchView.setOnTouchListener(null);
        } else {
            startTimerUpdation(endTime);
            edit.putBoolean(DataKeys.SCRATCH_SETUP, true);
            edit.commit();
            timeSlotOne.setVisibility(View.VISIBLE);
            // Block further scratching until the cooldown ends
            scratchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch until the cooldown ends, when the
                    // listener is removed.
                    return true;
                }
            });
        }
    }

    /**
     * Runs on every return to the screen, so the lock and countdown are rebuilt from the stored
     * end time rather than kept in memory.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Scratch();
        runningTimer();
    }

    /**
     * Returns now plus two hours in epoch milliseconds, e.g. 10:15 gives 12:15 the same day.
     */
    public long getDateTimeAfter2HoursLong() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.HOUR_OF_DAY, 2);
        return c.getTimeInMillis();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Drives the on-screen countdown toward endTime with a tick every 1000 ms, the first at once;
     * each tick formats the time left on the timer thread and touches views only on the UI thread.
     */
    public void startTimerUpdation(final long endTime) {
        // Cancelling and recreating keeps a single countdown task alive when onResume calls this
        // repeatedly; scheduling on a cancelled Timer would throw IllegalStateException.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimer = new Timer();
        }
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {

                    // Computed on the Timer's background thread; the view work below therefore
                    // goes through runOnUiThread.
                    final String difference = getDifferenceTimeFremium(endTime, System.currentTimeMillis());
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The countdown ends on the first tick with under two seconds left,
                            // the one that formats to "00:00:01", or on any later one.
                            if (endTime - System.currentTimeMillis() < 2000) {
                                // Clearing these flags marks the cooldown finished, and the card
                                // is unlocked here without waiting for the next resume.
                                edit.putBoolean("rewardSetup_c", false);
                                edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS3, false);
                                edit.commit();
                                // Cancelling stops further ticks; a later startTimerUpdation makes
                                // a fresh Timer.
                                updateTimer.cancel();
                                timeSlotOne.setText("READY");
                                scratchView.setOnTouchListener(null);
                            } else {
                                edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS3, true);
                                edit.commit();
                                timeSlotOne.setText(difference);
                            }
                        }
                    });

                } catch (Exception e) {
                    // Catching here keeps an exception from ending the Timer's background thread,
                    // which would stop all later ticks.
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    /**
     * Formats a span of milliseconds as hours:minutes:seconds, padding each single-digit part with
     * a leading zero; e.g. 5,025,000 ms gives 1 h, 83 % 60 = 23 min and 5025 % 60 = 45 s, so
     * "01:23:45".
     */
    public String getDifferenceTimeFremium(long expiredAt, long currentTimeMillis) {

        long different = expiredAt - currentTimeMillis;
        // Hours do not wrap, so spans of 100 hours or more print three digits; minutes and seconds
        // wrap at 60.
        int hours = (int) (different / (1000 * 60 * 60));
        int minutes = (int) ((different / (1000 * 60)) % 60);
        int seconds = (int) ((different / 1000) % 60);
        String hoursS = String.valueOf(hours);
        String minutesS = String.valueOf(minutes);
        String secondsS = String.valueOf(seconds);

        // Only single-character parts are padded, so a negative part such as -5, two characters
        // long, stays unpadded.
        if (String.valueOf(hours).length() == 1) {
            hoursS = "0" + String.valueOf(hours);
        }
        if (String.valueOf(minutes).length() == 1) {
            minutesS = "0" + String.valueOf(minutes);
        }
        if (String.valueOf(seconds).length() == 1) {
            secondsS = "0" + String.valueOf(seconds);
        }
        return hoursS + ":" + minutesS + ":" + secondsS;
    }

    /**
     * Makes the Google container visible and builds a smart banner with the unit id stored under
     * Constant.admob_banner; the view goes into googleAdsLayout only once it has loaded.
     */
    public void displayGoogleBannerAds() {
        googleAdsLayout.setVisibility(View.VISIBLE);
        GoogleAdView = new AdView(this);
        GoogleAdView.setBackgroundColor(getResources().getColor(R.color.transparent));
        GoogleAdView.setAdUnitId(prefs.getString(Constant.admob_banner, ""));
        GoogleAdView.setAdSize(AdSize.SMART_BANNER);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        GoogleAdView.loadAd(adRequest);
        GoogleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("GOOGLETest", "adId----- " + "onAdFailedToLoad" + "---errorCode-----| " + i);
            }

            @Override
            public void onAdLoaded() {
                Log.e("GOOGLETest", "-----onAdLoaded-----| ");
                try {
                    // Clearing first keeps a single banner in the container if onAdLoaded fires
                    // more than once.
                    googleAdsLayout.removeAllViews();
                    googleAdsLayout.addView(GoogleAdView);
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Builds an InMobi banner for the placement stored under Constant.inmobi_banner, sizes it
     * 320x50 dp at the bottom centre of R.id.banner and starts loading; a load failure switches to
     * the Google banner.
     */
    public void DisplayInMobi() {

        mBannerAd = new InMobiBanner(this, prefs.getLong(Constant.inmobi_banner, 0));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.banner);
        mBannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
        mBannerAd.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                super.onAdLoadSucceeded(inMobiBanner);
                Log.e("Scratch_Activity", "onAdLoadSucceeded");
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
                Log.e("Scratch_Activity", "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
                displayGoogleBannerAds();
            }

            @Override
            public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onAdClicked(inMobiBanner, map);
                Log.e("Scratch_Activity", "onAdClicked");
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                super.onAdDisplayed(inMobiBanner);
                Log.e("Scratch_Activity", "onAdDisplayed");
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                super.onAdDismissed(inMobiBanner);
                Log.e("Scratch_Activity", "onAdDismissed");
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                super.onUserLeftApplication(inMobiBanner);
                Log.e("Scratch_Activity", "onUserLeftApplication");
            }

            @Override
            public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiBanner, map);
                Log.e("Scratch_Activity", "onRewardsUnlocked");
            }
        });
        // Layout params are set before the view is added, so the banner has its size and position
        // from the start.
        setBannerLayoutParams();
        layout.addView(mBannerAd);
        mBannerAd.load();
    }

    private void setBannerLayoutParams() {
        int bannerWidth = toPixelUnits(320);
        int bannerHeight = toPixelUnits(50);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        // Places the banner at the bottom, centered horizontally
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(layoutParams);
    }

    /**
     * Converts dp to pixels by screen density, rounding; e.g. 320 dp at density 1.5 is 480 px and
     * 50 dp is 75 px.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * Counts calls in preferences, and every third call while online shows an ad. The count rises
     * even offline, and it restarts at 0 after an ad.
     */
    public void CallVideo() {
        reward = reward + 1;
        edit.putInt(Constant.reward, reward);
        edit.commit();
        if (DataKeys.isNetworkAvailable(this))
        {
            // Using >= rather than == also catches a count that rose past 3 offline, e.g. four
            // offline calls then one online call reaches 5 and shows an ad.
            if(reward >= 3)
            {
                ShowReward();
                reward = 0;
                edit.putInt(Constant.reward, reward);
                edit.commit();
            }
        }
    }

    /**
     * With pr "0" asks for a Google rewarded video, otherwise for an InMobi interstitial whose
     * listener shows it once it has loaded.
     */
    public void ShowReward() {
        if (pr.equals("0")) {
            Log.e(TAG, "ShowReward: 0");
            GoogleReward();
        } else {
            // When no interstitial exists yet, one is created and loaded.
            if (mInterstitialAd_inmobi == null) {
                showInMobiIntestrialScreen();
                mInterstitialAd_inmobi.load();
            } else {
                // Readiness is checked straight after load; if loading is still under way, the
                // listener's onAdLoadSucceeded shows the ad instead.
                mInterstitialAd_inmobi.load();
                if (mInterstitialAd_inmobi.isReady()) {
                    mInterstitialAd_inmobi.show();
                }
            }
        }
    }

    /**
     * Takes the rewarded-video instance, attaches a listener that shows the video as soon as it
     * loads, then starts loading through loadRewardedVideoAd.
     */
    public void GoogleReward() {
        Log.e("111","000");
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

            // When the rewarded video was the first try, falls back to the InMobi interstitial,
            // whose load failure then asks for nothing more.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e(TAG, "onRewardedVideoAdFailedToLoad: errorcode " + i);
                try {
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
            public void onRewardedVideoCompleted() {
            }
        });
        loadRewardedVideoAd();
    }

    /**
     * Requests a video with the unit id stored under Constant.admob_reward; the immediate
     * showRewardedVideo shows only an ad already loaded, and a fresh load is shown by
     * onRewardedVideoAdLoaded.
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
     * Only builds the interstitial for the placement stored under Constant.inmobi_reward and
     * attaches its listener; nothing loads until a caller calls load(), and a successful load
     * shows the ad.
     */
    private void showInMobiIntestrialScreen() {
        Log.e(TAG, "showInMobiIntestrialScreen: " + prefs.getLong(Constant.inmobi_int, 0));
        mInterstitialAd_inmobi = new InMobiInterstitial(this, prefs.getLong(Constant.inmobi_reward, 0), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                Log.d(TAG, "onAdLoadSuccessful");
                // After a successful load the ad is shown if ready; otherwise one more load is
                // tried and the ad is shown only if it is ready straight away.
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
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                Log.d(TAG, "Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
                // With pr not "0" InMobi was the first try, so a failure falls back to the Google
                // rewarded video; with pr "0" this was already the fallback and nothing more is
                // asked.
                if (!pr.equals("0")) GoogleReward();

            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                super.onAdReceived(inMobiInterstitial);
                Log.d(TAG, "onAdReceived");
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> clickParams) {
                super.onAdClicked(inMobiInterstitial, clickParams);
                Log.d(TAG, "onAdClicked " + clickParams.size());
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
                Log.d(TAG, "onAdDisplayFailed" + " FAILED");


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
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
                super.onRewardsUnlocked(inMobiInterstitial, rewards);
                Log.d(TAG, "onRewardsUnlocked " + rewards.size());
            }


        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateTimer is created in onCreate and only ever replaced by a new Timer, so it is never
        // null here; the ad objects exist only if their display paths ran, hence the null checks.
        updateTimer.cancel();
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
}
