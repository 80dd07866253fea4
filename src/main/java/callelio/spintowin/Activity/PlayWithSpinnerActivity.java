/*
 * Runs a spin-the-wheel screen: each tap on the spin button uses one stored spin, turns the wheel
 * to a random segment and, when it stops, offers that segment's number as points to add to a saved
 * score. When the stored count drops to 1 or below, a one-hour lock is saved and an overlay with a
 * per-second countdown is shown; once the lock ends, spins are refilled to 10. onResume rebuilds
 * this state from the stored flags, so the lock carries over when the user leaves and comes back.
 * Ads come from Google or InMobi, chosen by stored preference strings, and an interstitial is
 * requested on every second wheel stop. Spin count, score, lock flags, lock end time and the
 * interstitial counter all live in default SharedPreferences and are written through one shared
 * editor that commits after each change.
 */
package callelio.spintowin.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
import callelio.spintowin.WheelerBase.LuckyWheelView;
import callelio.spintowin.WheelerBase.model.LuckyItem;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayWithSpinnerActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView ivSpin, ivBack;
    Dialog dialog;
    SharedPreferences prefs;
    LuckyWheelView luckyWheelView;
    /**
     * Wheel segments in display order; the wheel reports selections as a 1-based position into
     * this list.
     */
    List<LuckyItem> data = new ArrayList<>();
    /**
     * Segment texts kept parallel to data, so dataScore.get(i) is the score of data.get(i); the
     * two lists must be changed together.
     */
    List<String> dataScore = new ArrayList<>();
    TextView timeSlotTop;
    SharedPreferences.Editor edit;
    Timer updateTimer;
    RelativeLayout timerLayoutForSpinDisguise;
    TextView userSpins, userScore;
    MediaPlayer mp;
    Typeface faceFonts;
    /**
     * Counts wheel stops since the last interstitial. It is static, so every instance of this
     * screen shares it, and onCreate reloads it from the stored "count".
     */
    public static int intestrial;
    InterstitialAd mInterstitialAd;
    private static final String TAG = "----";
    AdView GoogleAdView;
    RelativeLayout parentAdsContainer, googleAdsLayout;
    /**
     * Ad network selector read from preferences; "0" picks the Google paths in CallBanner and
     * ShowIntestrial, and any other value, including the empty default, picks InMobi.
     */
    String pr;
    ImageView run;
    public InMobiInterstitial mInterstitialAd_inmobi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The consent object is passed to InMobiSdk.init below with consent marked as available.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID", consentObject);
        // Log level set to debug
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        try {
            // If inflating the layout throws, Activty_Main is started, but onCreate does not
            // return and still runs the setup below.
            setContentView(R.layout.activity_play_with_spinner);

        } catch (Exception ex) {
            ex.printStackTrace();
            startActivity(new Intent(this, Activty_Main.class));

        }
        //shared pref
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is kept for the life of the screen and reused by every handler; each change
        // is followed by commit(), which writes synchronously.
        edit = prefs.edit();
        faceFonts = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        // Resuming from the stored value lets the every-second-stop interstitial count carry over
        // between visits.
        intestrial = prefs.getInt("count", 0);
        //check net
        new CheckInternetConnection(this).checkConnection();
        //initstuff
        initIds();
        //init main stuff
        initMediaPlayer();


        parentAdsContainer = (RelativeLayout) findViewById(R.id.parentAdsContainer);
        googleAdsLayout = (RelativeLayout) findViewById(R.id.googleAdsLayout);


        // With nothing stored this is "", which does not equal "0", so the InMobi branches are
        // taken.
        pr = prefs.getString(Constant.pr, "");


        // With no network, both ad containers are hidden and no banner or interstitial is
        // requested.
        if (DataKeys.isNetworkAvailable(this)) {
            CallBanner();
            showInMobiIntestrialScreen();
        } else {
            googleAdsLayout.setVisibility(View.GONE);
            parentAdsContainer.setVisibility(View.GONE);
        }


    }


    public void CallBanner() {
        // Google banners need both pr and banpr to be "0"; for example pr "0" with banpr "1" still
        // goes to InMobi.
        if (pr.equals("0")) {
            String prbanner = prefs.getString(Constant.banpr, "");
            if (prbanner.equals("0"))
                displayGoogleBannerAds();
            else {
                DisplayInMobi();
            }
        } else {
            DisplayInMobi();
        }
    }


    /* inmobi ad starts*/

    public InMobiBanner mBannerAd;

    public void DisplayInMobi() {
        // The placement id is a long read from preferences, 0 when none is stored.
        mBannerAd = new InMobiBanner(PlayWithSpinnerActivity.this, prefs.getLong(Constant.inmobi_banner, 0));

        final RelativeLayout banner = (RelativeLayout) findViewById(R.id.banner);
        // Set the AnimationType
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
                                      // A failed InMobi banner falls back to a Google banner; the
                                      // Google banner's own failure is only logged, so the
                                      // fallback stops there.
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
                              }
        );

        // Sizes the banner to 320x50 dp, converted to pixels, and pins it to the bottom centre of
        // the banner container before it is added.
        setBannerLayoutParams();
        // Add the AdView to a ViewGroup and load an ad
        banner.addView(mBannerAd);
        // Fetch a banner ad
        mBannerAd.load();

    }
    private void setBannerLayoutParams() {
        // For example, at density 2.0 this is 640 px wide and 100 px high; at 1.5 it is 480 by 75.
        int width = toPixelUnits(320);
        int height = toPixelUnits(50);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(layoutParams);
    }

    /**
     * Used to convert device independent pixels (dp/dip) to pixels
     *
     * @param dips The number of dips to be converted to pixels
     * @return Pixels
     */
    private int toPixelUnits(int dips) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 50 dp at density 1.5 gives 75.0 and then 75
        // px.
        return Math.round(dips * scale);
    }

    /*inmobi ad ends here*/

    public void displayGoogleBannerAds() {
        Log.e(TAG, "displayGoogleBannerAds: 00000");
        // The container is shown right away, but the AdView is put into it only once onAdLoaded
        // fires.
        googleAdsLayout.setVisibility(View.VISIBLE);
        GoogleAdView = new AdView(this);
        GoogleAdView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The ad unit id comes from preferences, defaulting to an empty string when none is
        // stored.
        GoogleAdView.setAdUnitId(prefs.getString(Constant.admob_banner, ""));
        GoogleAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        GoogleAdView.loadAd(adRequest);
        GoogleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    // Clearing first keeps at most one banner in the layout if this method runs
                    // more than once, for example after repeated InMobi failures.
                    googleAdsLayout.removeAllViews();
                    googleAdsLayout.addView(GoogleAdView);
                } catch (Exception npe) {
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("GOOGLETest", "adId----- onAdFailedToLoad---errorCode-----| " + i);

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }


    public void initMediaPlayer() {
        // With sound off, no player is created and mp keeps whatever it held before (null on a
        // fresh screen); every use of mp checks both the flag and null.
        boolean soundFlag = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
        //if at all sound settings are on
        //initialize media player
        if (soundFlag) {
            // The old player is released before a new one is created, so repeated calls from
            // onResume, onClick and the stop handlers do not leave native players allocated. A new
            // player is also ready to start(), which a stopped MediaPlayer is not until it is
            // prepared again.
            if (mp != null) mp.release();
            mp = MediaPlayer.create(this, R.raw.spin_sound);
            mp.setLooping(false);
        }
    }

    public void initIds() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivSpin = (ImageView) findViewById(R.id.ivSpin);
        ivSpin.setOnClickListener(this);
        // This dialog is replaced by a new one each time showRewardDialog runs.
        dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

        luckyWheelView = (LuckyWheelView) findViewById(R.id.luckyWheel);
        timeSlotTop = (TextView) findViewById(R.id.timeSlotTop);
        timeSlotTop.setTypeface(faceFonts);
        userSpins = (TextView) findViewById(R.id.userSpins);
        userSpins.setTypeface(faceFonts);
        userScore = (TextView) findViewById(R.id.userScore);
        userScore.setTypeface(faceFonts);

        //wheel items and their scores

        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "1";
        luckyItem1.icon = R.drawable.test1;
        luckyItem1.color = 0xfffff3e0;
        data.add(luckyItem1);

        // The insert position always equals the current list size, so each add appends and
        // dataScore keeps the same order as data.
        dataScore.add(0, luckyItem1.text);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "6";
        luckyItem2.icon = R.drawable.test2;
        luckyItem2.color = 0xffffe0b2;
        data.add(luckyItem2);

        dataScore.add(1, luckyItem2.text);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "2";
        luckyItem3.icon = R.drawable.test3;
        luckyItem3.color = 0xffffcc80;
        data.add(luckyItem3);

        dataScore.add(2, luckyItem3.text);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "7";
        luckyItem4.icon = R.drawable.test4;
        luckyItem4.color = 0xfffff3e0;
        data.add(luckyItem4);

        dataScore.add(3, luckyItem4.text);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "3";
        luckyItem5.icon = R.drawable.test5;
        luckyItem5.color = 0xffffe0b2;
        data.add(luckyItem5);

        dataScore.add(4, luckyItem5.text);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "1";
        luckyItem6.icon = R.drawable.test6;
        luckyItem6.color = 0xffffcc80;
        data.add(luckyItem6);

        dataScore.add(5, luckyItem6.text);


        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "4";
        luckyItem7.icon = R.drawable.test7;
        luckyItem7.color = 0xfffff3e0;
        data.add(luckyItem7);

        dataScore.add(6, luckyItem7.text);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "2";
        luckyItem8.icon = R.drawable.test8;
        luckyItem8.color = 0xffffe0b2;
        data.add(luckyItem8);

        dataScore.add(7, luckyItem8.text);


        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "5";
        luckyItem9.icon = R.drawable.test9;
        luckyItem9.color = 0xffffcc80;
        data.add(luckyItem9);

        dataScore.add(8, luckyItem9.text);


        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "3";
        luckyItem10.icon = R.drawable.test10;
        luckyItem10.color = 0xffffe0b2;
        data.add(luckyItem10);

        dataScore.add(9, luckyItem10.text);

        // Ten segments with scores 1, 6, 2, 7, 3, 1, 4, 2, 5, 3 in that order; 1, 2 and 3 each
        // appear twice, so the same score can come from two positions.
        luckyWheelView.setData(data);

        // getRandomRound always returns 3, and that value is passed to the wheel here.
        luckyWheelView.setRound(getRandomRound());

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {

                //sound
                boolean soundFlag = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
                if (soundFlag) {
                    if (mp != null) {
                        // The spin sound is stopped when the wheel lands and replaced by a fresh
                        // player so the next spin can start it again.
                        mp.stop();
                        initMediaPlayer();
                    }
                }
                // The incremented count is stored before the check below. When it reaches 2, the
                // ad is requested and the counter goes back to 0 in memory only; the stored value
                // stays at 2 until the next stop writes 1.
                intestrial++;
                edit.putInt("count", intestrial);
                edit.commit();
                try {
                    if (intestrial >= 2) {
                        ShowIntestrial();
                        intestrial = 0;
                    }
                    // Any exception here, including a bad index, is swallowed, so the reward
                    // dialog is just not shown.
                    showRewardDialog(dataScore.get(index - 1));
                } catch (Exception ex) {

                }

            }
        });
    }

    public void ShowIntestrial() {
        // Interstitials are only attempted when a network is present. pr "0" goes to Google, which
        // falls back to InMobi on failure. Otherwise the first call only builds the InMobi
        // interstitial, and later calls reuse it.
        if (DataKeys.isNetworkAvailable(this)) {
            if (pr.equals("0")) {
                showgoogleIntestrialScreen();
            } else if (mInterstitialAd_inmobi == null) {
                showInMobiIntestrialScreen();
            } else {
                // isReady() is checked right after load(), so the ad is shown only if it is ready
                // at that moment; otherwise showing is left to the listener's onAdLoadSucceeded.
                mInterstitialAd_inmobi.load();
                if (mInterstitialAd_inmobi.isReady())
                    mInterstitialAd_inmobi.show();
            }
        }
    }
    private void showInMobiIntestrialScreen() {


        Log.e(TAG, "showInMobiIntestrialScreen: " + prefs.getLong(Constant.inmobi_int, 0));
        // Builds a new interstitial with the placement id stored under Constant.inmobi_int (0 when
        // absent) and replaces any earlier one in mInterstitialAd_inmobi.
        mInterstitialAd_inmobi = new InMobiInterstitial(PlayWithSpinnerActivity.this, prefs.getLong(Constant.inmobi_int, 0), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                Log.d(TAG, "onAdLoadSuccessful");
                // The ad is shown as soon as loading succeeds. If it is not ready yet, load() is
                // called again and show() follows at once.
                if (mInterstitialAd_inmobi.isReady())
                    mInterstitialAd_inmobi.show();
                else {
                    mInterstitialAd_inmobi.load();
                    mInterstitialAd_inmobi.show();

                }
                super.onAdLoadSucceeded(inMobiInterstitial);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                Log.d(TAG, "Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());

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
                Log.d(TAG, "onAdWillDisplay " + (inMobiInterstitial));
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayed(inMobiInterstitial);
                Log.d(TAG, "onAdDisplayed " + (inMobiInterstitial));
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                Log.d(TAG, "onAdDisplayFailed FAILED");
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                Log.d(TAG, "onAdDismissed " + (inMobiInterstitial));
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                super.onUserLeftApplication(inMobiInterstitial);
                Log.d(TAG, "onUserWillLeaveApplication " + (inMobiInterstitial));
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiInterstitial, map);
                Log.d(TAG, "onRewardsUnlocked " + map.size());
            }


        });


    }

    /**
     * time is the lock end in epoch milliseconds. updateTimer must not be null here, which
     * onResume ensures; this method replaces it because a cancelled java.util.Timer cannot take
     * new tasks.
     */
    public void startTimerUpdation(final long time) {
        //Set the schedule function and rate
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimer = new Timer();
        }
        // Delay 0 shows the countdown at once; it then updates every 1000 ms.
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The string is built on the timer thread, and the views are changed only
                    // inside runOnUiThread, because Android views may only be changed from the
                    // main thread.
                    timeSlotTop = (TextView) findViewById(R.id.timeSlotTop);
                    final String difference = getDifferenceTimeFremium(time, System.currentTimeMillis());
                    //Called each time when 1000 milliseconds (1 second) (the period parameter)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lock ends on the first tick with under two seconds left (text
                            // "00:00:01" or less). That tick clears both flags, stops the timer
                            // and refills spins to 10.
                            if (time - System.currentTimeMillis() < 2000) {
                                edit.putBoolean("rewardSetup2", false);
                                edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS2, false);
                                edit.commit();
                                updateTimer.cancel();
                                //Set the spins available
                                int maxSpinsSize = 10;
                                edit.putInt(DataKeys.KEY_SPINS_LEFT, maxSpinsSize);
                                edit.commit();

                                int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                                //Set the Text of time progress Timer
                                timeSlotTop.setText(spins + "");
                                userSpins.setText(spins + "");
                                //Make the overlay invisible
                                timerLayoutForSpinDisguise.setVisibility(View.GONE);
                            } else {
                                // Each tick that is still counting down writes the status flag
                                // again, so it stays true for as long as the countdown runs.
                                edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS2, true);
                                edit.commit();
                                //Set the Text of time progress Timer
                                timeSlotTop.setText(difference);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }


    public String getDifferenceTimeFremium(long receivedDate, long todayDate) {
        // Worked example: a difference of 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725
        // % 60 = 5 seconds, so the result is "01:02:05".
        long diffInMillisec = receivedDate - todayDate;
        // Hours are not wrapped at 24, and the padding below only applies to one-character values,
        // so 100 hours prints as "100".
        int diffInHours = (int) (diffInMillisec / (60 * 60 * 1000));
        int diffInMinutes = (int) (diffInMillisec / (60 * 1000) % 60);
        int diffInSeconds = (int) (diffInMillisec / (1000) % 60);
        String diffHours = String.valueOf(diffInHours);
        String diffMins = String.valueOf(diffInMinutes);
        String diffSeconds = String.valueOf(diffInSeconds);
        if (String.valueOf(diffInHours).length() == 1)
            diffHours = "0" + String.valueOf(diffInHours);
        if (String.valueOf(diffInMinutes).length() == 1)
            diffMins = "0" + String.valueOf(diffInMinutes);
        if (String.valueOf(diffInSeconds).length() == 1)
            diffSeconds = "0" + String.valueOf(diffInSeconds);
        return diffHours + ":" + diffMins + ":" + diffSeconds;
    }

    private int getRandomIndex() {
        Random rand = new Random();
        // Returns 1 to data.size() inclusive (1 to 10 for the ten segments), the 1-based form the
        // selection listener expects.
        return rand.nextInt(data.size()) + 1;
    }

    private int getRandomRound() {
        return 3;
    }

    @Override
    public void onClick(View v) {
        // Taps on ivBack and ivSpin come here; both are registered in initIds.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSpin:
                //Check for internet connection
                new CheckInternetConnection(this).checkConnection();

                // A fresh player is made before each spin so that start() works even after an
                // earlier stop().
                initMediaPlayer();

                try {
                    // While the lock flag is set, a spin only opens the wait dialog: no spin is
                    // used and the wheel does not turn.
                    if (prefs.getBoolean("rewardSetup2", false))
                        dialogToWait();
                    else {
                        //Sound
                        boolean soundFlag = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
                        //if at all sound settings are on
                        //play media player
                        if (soundFlag) {
                            try {
                                if (mp != null)
                                    mp.start();
                            } catch (Exception ex) {
                            }
                        }
                        //Fetch the Spins available
                        int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                        //Decrement the Spins count by 1
                        spins = spins - 1;
                        //Store the updated value
                        edit.putInt(DataKeys.KEY_SPINS_LEFT, spins);
                        edit.commit();

                        // The target is picked here at random; the score comes later, from the
                        // listener's index when the wheel stops.
                        int randomIndex = getRandomIndex();
                        luckyWheelView.startLuckyWheelWithTargetIndex(randomIndex);
                        // The lock is set by the spin that leaves the count at 1 or below.
                        // Starting from 10, the ninth spin takes it from 2 to 1 and sets the
                        // one-hour lock.
                        if (spins <= 1) {
                            //Set the time when the timer has been started
                            edit.putLong("rewardedTime2", getDateTimeAfter1HourLong());
                            edit.putBoolean("rewardSetup2", true);
                            edit.commit();
                            //Set the overlay visible
                            timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
                            //Check for the timer status
                            runningTimer();
                        }
                    }
                } catch (Exception ex) {
                }
                break;
        }
    }

    public void runningTimer() {
        // A missing end time reads as 0, which counts as already expired.
        long rewardedTime = prefs.getLong("rewardedTime2", 0);
        // This expiry path clears the lock and hides the overlay but does not refill
        // KEY_SPINS_LEFT. Only the timer tick and onResume reset spins to 10.
        boolean end = System.currentTimeMillis() > rewardedTime;
        if (end) {
            //Make the boolean value false
            edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS2, false);
            edit.putBoolean("rewardSetup2", false);
            edit.commit();
            //Make the overlay invisible
            timerLayoutForSpinDisguise.setVisibility(View.GONE);
        } else {
            //Set the Timer
            startTimerUpdation(rewardedTime);
            edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS2, true);
            edit.putBoolean("rewardSetup2", true);
            edit.commit();
            //Activate the overlay layout
            timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
        }
    }

    public long getDateTimeAfter1HourLong() {
        // Calendar.add rolls over day and month boundaries, so 23:30 becomes 00:30 the next day.
        // The result is epoch milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.HOUR_OF_DAY, 1);
        Date date = cal.getTime();
        return date.getTime();
    }

    /**
     * onResume implementation
     */
    @Override
    protected void onResume() {
        super.onResume();
        /***Check for the timings***/
        //init media player
        initMediaPlayer();
        //Checking the Internet Connectivity
        new CheckInternetConnection(this).checkConnection();
        //Initialize the timer
        updateTimer = new Timer();
        //Find View by Id for Timer Layout
        timerLayoutForSpinDisguise = (RelativeLayout) findViewById(R.id.timerLayoutForSpinDisguise);
        //Make the overlay Gone
        timerLayoutForSpinDisguise.setVisibility(View.GONE);
        //Show the user score
        try {
            if (prefs != null) {
                // The score label is set from the stored total, 0 when none is stored.
                int userScore = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                this.userScore.setText(userScore + "");
            }
        } catch (Exception ex) {
        }
        try {
            timeSlotTop = (TextView) findViewById(R.id.timeSlotTop);
            //If rewards setup is done
            if (prefs.getBoolean("rewardSetup2", false)) {
                long rewardedTime = prefs.getLong("rewardedTime2", 0);
                boolean end = System.currentTimeMillis() > rewardedTime;
                // Same expiry rule as runningTimer: the flags are cleared and, as on the timer
                // tick that ends the lock, spins are refilled to 10.
                if (end) {
                    //Make the boolean value false
                    edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS2, false);
                    edit.putBoolean("rewardSetup2", false);
                    edit.putInt(DataKeys.KEY_SPINS_LEFT, 10);
                    edit.commit();
                    //Set the spins available
                    int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                    //Set the Text to the Text Views
                    timeSlotTop.setText(spins + "");
                    userSpins.setText(spins + "");
                    //Make the overlay invisible
                    timerLayoutForSpinDisguise.setVisibility(View.GONE);
                } else {
                    //Set the Timer
                    startTimerUpdation(rewardedTime);
                    // Lock still running: the countdown restarts from the stored end time, and the
                    // overlay is shown again.
                    edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS2, true);
                    edit.putBoolean("rewardSetup2", true);
                    edit.commit();
                    //Set the Text to the Text Views
                    userSpins.setText("0");
                    //Activate the overlay layout
                    timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
                }
            } else {
                //Make the boolean value false
                edit.putBoolean(DataKeys.KEY_FREMIUM_STATUS2, false);
                edit.commit();
                //Set the spins available
                int spins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                //Set the Text to the Text Views
                timeSlotTop.setText(spins + "");
                userSpins.setText(spins + "");
            }
        } catch (Exception ex) {
        }
        /***check for timings over ***/
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown stops while the screen is away; onResume starts it again.
        updateTimer.cancel();
        // The player is replaced only if it was playing; stop() followed by initMediaPlayer()
        // gives a fresh player for the next start().
        boolean soundFlag = prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false);
        //if at all sound settings are on
        //stop and reset media player
        if (soundFlag) {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    initMediaPlayer();
                }
            }
        }
    }

    public void showRewardDialog(String scoreValues) {
        try {
            dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            // A cancelled dialog, for example closed with back or by a tap outside, adds nothing,
            // because the score is added only in the AddToBalance handler.
            dialog.setCancelable(true);
            View layout = getLayoutInflater().inflate(R.layout.dialog_congratulations, null);
            TextView textView = (TextView) layout.findViewById(R.id.score);
            textView.setText(scoreValues + "");
            textView.setTypeface(faceFonts);
            ImageView ivAddToBalance = (ImageView) layout.findViewById(R.id.AddToBalance);
            ivAddToBalance.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The segment text is parsed as an int; for example, "7" added to
                                // a stored score of 20 stores 27.
                                int curScore = Integer.valueOf(scoreValues);
                                // onClick stores each used spin without updating this label, so
                                // the spin label is refreshed here when the reward is taken.
                                int currentSpins = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                                userSpins.setText(currentSpins + "");
                                //Add the score to the balance
                                int current = prefs.getInt(DataKeys.KEY_USER_SCORE, 0);
                                current = current + curScore;
                                userScore.setText(current + "");
                                edit.putInt(DataKeys.KEY_USER_SCORE, current);
                                edit.commit();
                                //Dismiss the dialog
                                dialog.dismiss();
                                // The field is cleared after dismissing; the next reward creates a
                                // new dialog.
                                dialog = null;
                            } catch (Exception ex) {
                            }
                        }
                    }
            );
            //Init the base dialog
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(layout);
            dialog.show();
        } catch (Exception ex) {
        }
    }

    public void showgoogleIntestrialScreen() {
        // A new InterstitialAd is made on each call, with the unit id from preferences (empty when
        // none is stored).
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(prefs.getString(Constant.admob_intestrial, ""));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
                                          @Override
                                          public void onAdLoaded() {

                                              if (mInterstitialAd.isLoaded()) {
                                                  // The ad is shown as soon as it loads, which here
                                                  // falls right after a wheel stop.
                                                  mInterstitialAd.show();
                                              } else {
                                                  Log.e(TAG, "onAdLoaded: eroor admob");
                                              }

                                          }

                                          @Override
                                          public void onAdFailedToLoad(int i) {
                                              super.onAdFailedToLoad(i);
                                              Log.e(TAG, "onAdLoaded: eroor admob");
                                              // A failed Google interstitial falls back to
                                              // building an InMobi interstitial.
                                              showInMobiIntestrialScreen();
                                          }
                                      }
        );
    }

    public void dialogToWait() {
        // Used when the lock is active. Both button handlers are empty, so the dialog carries only
        // the message and changes no state.
        new FancyGifDialog.Builder(this)
                .setMessage("Sorry! You have not enough Spins !")
                .setNegativeBtnText("NOT NOW")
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the Google banner view are released when the screen is destroyed; mp is
        // set to null so a later check does not reuse the released player.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        if (GoogleAdView != null) {
            GoogleAdView.destroy();
        }
    }
}
