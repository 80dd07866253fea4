/*
 * Runs a ten-slot prize wheel that grants free spins, gated by a trial counter, a three-minute
 * cooldown and an ad that must be watched before the prize is credited. A tap on the spin button
 * spends one stored trial and spins to a random slot; the wheel's landing callback maps the slot
 * to its score and asks the user to watch an AdMob rewarded video or an InMobi interstitial,
 * chosen by the stored pr value, with each network falling back to the other when it was the first
 * choice and fails to load. Ad callbacks set the byPassAds and isSuccessAdsFinish flags, and
 * onResume reads them when the ad screen closes to show the reward dialog, whose button adds the
 * score to the stored spin balance. When trials run out, a deadline is stored in SharedPreferences
 * and a one-second Timer shows the countdown and blocks spins until it passes. onResume must run
 * before any spin or countdown, since it creates the Timer and looks up the timer overlay.
 */
package callelio.spintowin.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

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

/**
 * Handles its own clicks for the back and spin buttons through onClick.
 */
public class EarnFreeSpinActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "EarnFreeSpinActivity";
    ImageView ivBack;
    LuckyWheelView luckyWheelView;
    ImageView ivSpin;
    TextView userSpins, userTrials;
    ImageView run;
    Typeface faceFonts;
    SharedPreferences prefs;
    /**
     * Wheel slots in display order; the wheel reports a 1-based index into this list.
     */
    List<LuckyItem> data = new ArrayList<>();
    /**
     * Score text for each slot, kept parallel to data, so that slot index i is read as
     * dataScore.get(i - 1).
     */
    List<String> dataScore = new ArrayList<>();
    SharedPreferences.Editor edit;
    Dialog dialog;
    TextView timeSlotTop;
    /**
     * Created in onResume and cancelled in onPause; startTimerUpdation replaces it with a new
     * Timer because a cancelled Timer cannot schedule again.
     */
    Timer updateTimer;
    MediaPlayer mp;
    /**
     * Overlay shown over the spin area while the cooldown runs; it is looked up in onResume, so it
     * is null until then.
     */
    RelativeLayout timerLayoutForSpinDisguise;
    InMobiInterstitial interstitialAd;
    public InMobiBanner mBannerAd;
    public InMobiInterstitial mInterstitialAd_inmobi;
    RelativeLayout googleAdsLayout, parentAdsContainer;
    AdView GoogleAdView;
    /**
     * Ad network choice read once in onCreate: "0" makes AdMob the first choice for the reward
     * video and lets banpr pick the banner; any other value makes InMobi the first choice.
     */
    String pr;
    private RewardedVideoAd mRewardedVideoAd;
    public ProgressDialog rewardProgressDialog;
    /**
     * Set true by every onResume and by a loaded or displayed ad, and cleared when a reward ad
     * fails to load. onResume shows the reward dialog only when this and isSuccessAdsFinish are
     * both true.
     */
    public boolean byPassAds = false;
    /**
     * Set by onRewardedVideoCompleted or the InMobi onAdDisplayed callback, and reset by onResume
     * right after it checks it, so one successful ad yields at most one reward dialog.
     */
    public boolean isSuccessAdsFinish = false;
    /**
     * Score of the last slot the wheel landed on; onResume passes it to showRewardDialog after an
     * ad.
     */
    public String currentReward = "0";
    InterstitialAdEventListener mInterstitialAdEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_earn_free_spins);
        // The font must exist before initIds, which applies it to the three counters.
        faceFonts = Typeface.createFromAsset(getAssets(), "berlin_sans_fb_demi.TTF");
        prefs = PreferenceManager.getDefaultSharedPreferences(EarnFreeSpinActivity.this);
        edit = prefs.edit();
        initIds();
        initMediaPlayer();
        parentAdsContainer = (RelativeLayout) findViewById(R.id.parentAdsContainer);
        googleAdsLayout = (RelativeLayout) findViewById(R.id.googleAdsLayout);
        // An empty default never equals "0", so with no stored value InMobi is the first choice
        // for both banner and reward ad.
        pr = prefs.getString(Constant.pr, "");

        // Shown by GoogleReward while the rewarded video loads; it cannot be cancelled, so only
        // the loaded or failed callbacks close it.
        rewardProgressDialog = new ProgressDialog(EarnFreeSpinActivity.this,
                android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        rewardProgressDialog.setCancelable(false);
        rewardProgressDialog.setMessage("Loading video...");

        // Without a network no banner is requested and no InMobi interstitial is built;
        // mInterstitialAd_inmobi then stays null until the SHOW button of the reward prompt builds
        // it.
        if (DataKeys.isNetworkAvailable(this)) {
            CallBanner();
            showInMobiIntestrialScreen();
        } else {
            googleAdsLayout.setVisibility(View.GONE);
            parentAdsContainer.setVisibility(View.GONE);
        }

    }

    /**
     * AdMob banner only when both pr and banpr are "0"; every other combination uses InMobi, whose
     * load failure then falls back to the AdMob banner.
     */
    public void CallBanner() {
        if (pr.equals("0")) {
            String banpr = prefs.getString(Constant.banpr, "");
            if (banpr.equals("0")) {
                // google ads
                displayGoogleBannerAds();
            } else {
                // inmobi ads
                DisplayInMobi();
            }
        } else {
            // inmobi ads
            DisplayInMobi();
        }
    }

    /**
     * Only builds a player when sound is enabled; an existing player is released first, so
     * repeated calls on each tap, resume and wheel stop do not pile up players. With sound off, mp
     * keeps whatever value it had.
     */
    public void initMediaPlayer() {
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (mp != null) mp.release();
            mp = MediaPlayer.create(this, R.raw.spin_sound);
            mp.setLooping(false);
        }
    }

    /**
     * Binds the views and fills the ten wheel slots. The slot scores run 2, 5, 1, 7, 3, 9, 4, 10,
     * 6, 8, and each dataScore.add puts the same text at the same position as its slot in data.
     */
    public void initIds() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivSpin = (ImageView) findViewById(R.id.ivSpin);
        ivSpin.setOnClickListener(this);
        luckyWheelView = (LuckyWheelView) findViewById(R.id.luckyWheel);
        timeSlotTop = (TextView) findViewById(R.id.timeSlotTop);
        timeSlotTop.setTypeface(faceFonts);
        userSpins = (TextView) findViewById(R.id.userSpins);
        userSpins.setTypeface(faceFonts);
        userTrials = (TextView) findViewById(R.id.userTrials);
        userTrials.setTypeface(faceFonts);
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = "2";
        luckyItem.icon = R.drawable.spin1;
        luckyItem.color = 0xFFFFF3E0;
        data.add(luckyItem);
        dataScore.add(0, "2");

        luckyItem = new LuckyItem();
        luckyItem.text = "5";
        luckyItem.icon = R.drawable.spin2;
        luckyItem.color = 0xFFFFE0B2;
        data.add(luckyItem);
        dataScore.add(1, "5");

        luckyItem = new LuckyItem();
        luckyItem.text = "1";
        luckyItem.icon = R.drawable.spin3;
        luckyItem.color = 0xFFFFCC80;
        data.add(luckyItem);
        dataScore.add(2, "1");

        luckyItem = new LuckyItem();
        luckyItem.text = "7";
        luckyItem.icon = R.drawable.spin1;
        luckyItem.color = 0xFFFFF3E0;
        data.add(luckyItem);
        dataScore.add(3, "7");

        luckyItem = new LuckyItem();
        luckyItem.text = "3";
        luckyItem.icon = R.drawable.spin4;
        luckyItem.color = 0xFFFFE0B2;
        data.add(luckyItem);
        dataScore.add(4, "3");

        luckyItem = new LuckyItem();
        luckyItem.text = "9";
        luckyItem.icon = R.drawable.spin5;
        luckyItem.color = 0xFFFFCC80;
        data.add(luckyItem);
        dataScore.add(5, "9");

        luckyItem = new LuckyItem();
        luckyItem.text = "4";
        luckyItem.icon = R.drawable.spin3;
        luckyItem.color = 0xFFFFF3E0;
        data.add(luckyItem);
        dataScore.add(6, "4");

        luckyItem = new LuckyItem();
        luckyItem.text = "10";
        luckyItem.icon = R.drawable.spin2;
        luckyItem.color = 0xFFFFE0B2;
        data.add(luckyItem);
        dataScore.add(7, "10");

        luckyItem = new LuckyItem();
        luckyItem.text = "6";
        luckyItem.icon = R.drawable.spin5;
        luckyItem.color = 0xFFFFCC80;
        data.add(luckyItem);
        dataScore.add(8, "6");

        luckyItem = new LuckyItem();
        luckyItem.text = "8";
        luckyItem.icon = R.drawable.spin4;
        luckyItem.color = 0xFFFFE0B2;
        data.add(luckyItem);
        dataScore.add(9, "8");

        // setRound receives a fixed 3 from getRandomRound, so every spin turns the same number of
        // full rounds before landing.
        luckyWheelView.setData(data);
        luckyWheelView.setRound(getRandomRound());
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // Stops the spin sound at landing and rebuilds the player, since a stopped
                // MediaPlayer cannot start again without being prepared.
                if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
                    if (mp != null) {
                        mp.stop();
                        initMediaPlayer();
                    }
                }
                // The wheel index is 1-based, so index 6 reads dataScore.get(5), which is "9", and
                // the prompt offers 9 spins. An index outside 1 to 10 throws, the exception is
                // swallowed, and no prompt appears.
                try {
                    currentReward = dataScore.get(index - 1);
                    RewardingAdsCompulsorySetup(dataScore.get(index - 1));
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Counts down to the absolute deadline time, given in epoch milliseconds, with a tick every
     * second starting at once. Each tick runs on the Timer thread, formats the remaining time
     * there, and posts the preference writes and view changes to the main thread.
     */
    public void startTimerUpdation(final long time) {
        // An existing Timer is cancelled and replaced because a cancelled one throws on schedule;
        // if updateTimer is null here the schedule call throws, which is why onResume creates it
        // before any countdown starts.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimer = new Timer();
        }
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    timeSlotTop = (TextView) findViewById(R.id.timeSlotTop);
                    // Computed before the two-second check; for example 65000 ms left gives
                    // "00:01:05".
                    final String difference = getDifferenceTimeFremium(time, System.currentTimeMillis());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reset runs on the first tick with under two seconds left
                            // ("00:00:01" or less). It stores 5 trials, clears the deadline to 0,
                            // hides the countdown and stops this timer. Any other tick keeps the
                            // wait state and shows the countdown.
                            if (time - System.currentTimeMillis() < 2000) {
                                edit.putBoolean("SpinTrialsOver", false);
                                edit.commit();
                                updateTimer.cancel();
                                edit.putInt(DataKeys.KEY_SPIN_TRIALS, 5);
                                edit.commit();
                                userTrials.setText("5");
                                edit.putLong("spinTrialOver", 0);
                                edit.commit();
                                int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                                timeSlotTop.setText("" + String.valueOf(spinsLeft));
                                timeSlotTop.setVisibility(View.GONE);
                                timerLayoutForSpinDisguise.setVisibility(View.GONE);
                            } else {
                                // Every waiting tick rewrites the flag that onClick checks, so the
                                // first tick after a deadline is set is what blocks further spins.
                                edit.putBoolean("SpinTrialsOver", true);
                                edit.commit();
                                timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
                                timeSlotTop.setVisibility(View.VISIBLE);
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

    /**
     * Formats endDate minus startDate as HH:MM:SS by integer division. Example: 3725000 ms gives 1
     * hour with 125000 ms left, then 2 minutes with 5000 ms left, then 5 seconds, so "01:02:05".
     * Leftover milliseconds are dropped, and 100 or more hours print in full, such as "100".
     */
    public String getDifferenceTimeFremium(long endDate, long startDate) {
        //milliseconds
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long different = endDate - startDate;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        String hourString = String.valueOf(elapsedHours);
        String minuteString = String.valueOf(elapsedMinutes);
        String secondString = String.valueOf(elapsedSeconds);

        // Padding is decided by string length, so a single digit gets a leading zero while a
        // negative field such as "-1" is left as it is; the countdown tick shows no text in its
        // last two seconds.
        if (String.valueOf(elapsedHours).length() == 1) {
            hourString = "0" + String.valueOf(elapsedHours);
        }
        if (String.valueOf(elapsedMinutes).length() == 1) {
            minuteString = "0" + String.valueOf(elapsedMinutes);
        }
        if (String.valueOf(elapsedSeconds).length() == 1) {
            secondString = "0" + String.valueOf(elapsedSeconds);
        }
        return hourString + ":" + minuteString + ":" + secondString;
    }

    /**
     * Fixed at 3 full turns per spin.
     */
    private int getRandomRound() {
        return 3;
    }

    /**
     * Returns 1 to data.size(), matching the wheel's 1-based target index; with ten slots each
     * slot has an equal chance. An empty data list would make nextInt throw.
     */
    private int getRandomIndex() {
        Random rand = new Random();
        return rand.nextInt(data.size()) + 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSpin:
                // Rebuilds the player on every tap so the sound starts from the beginning.
                initMediaPlayer();
                try {
                    // Only the SpinTrialsOver flag blocks a spin; during the wait the stored trial
                    // count is already back at 5.
                    if (prefs.getBoolean("SpinTrialsOver", false)) {
                        dialogToWait();
                    } else {
                        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
                            try {
                                if (mp != null) mp.start();
                            } catch (Exception e) {
                            }
                        }
                        // Defaults to 5 when nothing is stored. Example: a stored 1 becomes 0, so
                        // this tap still spins and then starts the cooldown.
                        int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, 5);
                        spinTrials--;
                        userTrials.setText("" + String.valueOf(spinTrials));
                        edit.putInt(DataKeys.KEY_SPIN_TRIALS, spinTrials);
                        edit.commit();
                        int index = getRandomIndex();
                        luckyWheelView.startLuckyWheelWithTargetIndex(index);
                        // On the last trial the deadline is set three minutes ahead and the stored
                        // count goes straight back to 5 while the screen shows 0, so the next
                        // trials are ready whether or not the countdown tick reaches its own
                        // reset.
                        if (spinTrials == 0) {
                            edit.putLong("spinTrialOver", getDateTimeAfter3MinutesLong());
                            edit.commit();
                            timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
                            userTrials.setText("0");
                            edit.putInt(DataKeys.KEY_SPIN_TRIALS, 5);
                            edit.commit();
                            // The deadline just stored lies in the future, so runningTimer takes
                            // its countdown branch.
                            runningTimer();
                        }
                    }

                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Starts the countdown if the stored deadline is still ahead, otherwise clears it; a stored 0
     * counts as past. It writes the spinOverStatus key, while the SpinTrialsOver flag that onClick
     * checks is set by the countdown tick.
     */
    public void runningTimer() {
        long start = prefs.getLong("spinTrialOver", 0);
        if (System.currentTimeMillis() > start) {
            edit.putBoolean("spinOverStatus", false);
            edit.commit();
            edit.putLong("spinTrialOver", 0);
            edit.commit();
            timerLayoutForSpinDisguise.setVisibility(View.GONE);
        } else {
            startTimerUpdation(start);
            edit.putBoolean("spinOverStatus", true);
            edit.commit();
            timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Current time plus three minutes in epoch milliseconds; a tap at time T stores T + 180000,
     * with Calendar handling any hour or day rollover.
     */
    public long getDateTimeAfter3MinutesLong() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MINUTE, 3);
        return c.getTimeInMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMediaPlayer();
        CheckInternetConnection checkInternetConnection = new CheckInternetConnection(EarnFreeSpinActivity.this);
        checkInternetConnection.checkConnection();
        // A fresh Timer is needed because onPause cancelled the previous one and
        // startTimerUpdation only replaces a non-null Timer.
        updateTimer = new Timer();
        timerLayoutForSpinDisguise = (RelativeLayout) findViewById(R.id.timerLayoutForSpinDisguise);
        timerLayoutForSpinDisguise.setVisibility(View.GONE);

        try {
            dialog = new Dialog(EarnFreeSpinActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            userSpins = (TextView) findViewById(R.id.userSpins);
            userTrials = (TextView) findViewById(R.id.userTrials);
            if (prefs != null) {
                int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, 5);
                userTrials.setText("" + String.valueOf(spinTrials));
            }

        } catch (Exception e) {
        }
        try {
            timeSlotTop = (TextView) findViewById(R.id.timeSlotTop);
            // A deadline of 0, meaning none set, or one already passed ends the wait; otherwise
            // the countdown resumes toward the stored deadline instead of restarting the three
            // minutes.
            long start = prefs.getLong("spinTrialOver", 0);
            if (System.currentTimeMillis() > start) {
                edit.putBoolean("SpinTrialsOver", false);
                edit.commit();
                int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                timeSlotTop.setVisibility(View.GONE);
                userSpins.setText("" + String.valueOf(spinsLeft));
                int spinTrials = prefs.getInt(DataKeys.KEY_SPIN_TRIALS, 5);
                userTrials.setText("" + String.valueOf(spinTrials));
                edit.putBoolean("SpinTrialsOver", false);
                edit.commit();
                timerLayoutForSpinDisguise.setVisibility(View.GONE);
            } else {
                startTimerUpdation(start);
                edit.putBoolean("SpinTrialsOver", true);
                edit.commit();
                // During the wait the trials counter shows 0 even though the stored count is
                // already 5.
                int spinTrials = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                userSpins.setText("" + String.valueOf(spinTrials));
                userTrials.setText("0");
                timeSlotTop.setVisibility(View.VISIBLE);
                timerLayoutForSpinDisguise.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        try {
            // An ad screen covers this activity, and when it closes onResume runs. Both flags are
            // true only if an ad succeeded since the last resume; the dialog then shows one second
            // later with currentReward.
            if (byPassAds) {
                if (isSuccessAdsFinish) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showRewardDialog(currentReward);
                        }
                    }, 1000);
                }
            }
            // Both flags are reset after the check, so the first resume after launch never shows
            // the dialog, and a later resume shows it only once per successful ad.
            byPassAds = true;
            isSuccessAdsFinish = false;
        } catch (Exception e) {
        }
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
        // Stops a spin sound still playing and rebuilds the player so it can play again after the
        // return.
        if (prefs.getBoolean(DataKeys.KEY_SOUND_FLAG, false)) {
            if (mp != null)
                if (mp.isPlaying()) {
                    mp.stop();
                    initMediaPlayer();
                }
        }
    }

    /**
     * Shows the prize dialog; the spins are credited only through its AddToBalance button, so
     * closing it by back or an outside tap credits nothing. Any exception while building it is
     * swallowed and no dialog appears.
     */
    public void showRewardDialog(final String scoreValues) {
        try {
            dialog = new Dialog(EarnFreeSpinActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setCancelable(true);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_congratulations, null);
            TextView score = (TextView) view.findViewById(R.id.score);
            score.setText("" + scoreValues);
            score.setTypeface(faceFonts);
            ImageView AddToBalance = (ImageView) view.findViewById(R.id.AddToBalance);
            AddToBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Example: a score of "7" with a stored balance of 10, which is also the
                        // default, stores 17. A score that does not parse throws, the exception is
                        // swallowed and the dialog stays open.
                        int value = Integer.valueOf(scoreValues);
                        int spinsLeft = prefs.getInt(DataKeys.KEY_SPINS_LEFT, 10);
                        spinsLeft = spinsLeft + value;
                        edit.putInt(DataKeys.KEY_SPINS_LEFT, spinsLeft);
                        edit.commit();
                        userSpins.setText("" + String.valueOf(spinsLeft));
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception e) {
                    }
                }
            });
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shown while the cooldown runs; both button handlers are empty, so pressing either changes no
     * state.
     */
    public void dialogToWait() {
        new FancyGifDialog.Builder(EarnFreeSpinActivity.this)
                .setMessage("Sorry! Your daily free spins quota is over !")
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
     * Prompts the user to watch an ad for the prize and cannot be cancelled, so the user must pick
     * SHOW or CANCEL. CANCEL does nothing, so the prize is lost while the spent trial stays spent.
     */
    public void RewardingAdsCompulsorySetup(final String rewardInteger) { // get rewarding points
        new FancyGifDialog.Builder(this)
                .setTitle("You got " + rewardInteger + " Free Spins")
                .setMessage("Show this video to add this Spins in your Spins Wallet ")
                .setNegativeBtnText("CANCEL")
                .setPositiveBtnBackground("#FF4081")
                .setPositiveBtnText("SHOW")
                .setNegativeBtnBackground("#FFA9A7A8")
                .isCancellable(false)
                .OnPositiveClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        // With pr "0" AdMob goes first; otherwise the InMobi interstitial is
                        // loaded and its onAdLoadSucceeded callback shows it, or it is shown at
                        // once when already ready.
                        if (pr.equals("0")) {
                            Log.e(TAG, "OnClick: 0");
                            GoogleReward(rewardInteger);
                        } else {
                            // Null when onCreate had no network; building it here lets the load go
                            // ahead.
                            if (mInterstitialAd_inmobi == null) {
                                showInMobiIntestrialScreen();
                                mInterstitialAd_inmobi.load();
                            } else {
                                mInterstitialAd_inmobi.load();
                                if (mInterstitialAd_inmobi.isReady()) {
                                    mInterstitialAd_inmobi.show();
                                }
                            }
                        }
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
     * Builds a new AdMob banner on each call with the unit id from preferences. The view is put
     * into googleAdsLayout only once onAdLoaded fires, after the layout is cleared, so a repeat or
     * fallback load does not stack banners.
     */
    public void displayGoogleBannerAds() {
        googleAdsLayout.setVisibility(View.VISIBLE);
        GoogleAdView = new AdView(this);
        GoogleAdView.setBackgroundColor(getResources().getColor(R.color.transparent));
        GoogleAdView.setAdUnitId(prefs.getString(Constant.admob_banner, ""));
        GoogleAdView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        GoogleAdView.loadAd(adRequest); // load ad request on admob
        GoogleAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                try {
                    googleAdsLayout.removeAllViews();
                    googleAdsLayout.addView(GoogleAdView);
                } catch (Exception e) {
                }
            }

            public void onAdFailedToLoad(int errorcode) {
            }

            public void onAdClosed() {
            }

            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        // end of google ads
    }

    /**
     * Requests an AdMob rewarded video and shows it once loaded. Any previous instance is
     * destroyed first so only one listener is live. The prize later shown comes from
     * currentReward, read in onResume.
     */
    public void GoogleReward(String rewardValue) {
        Log.e(TAG, "GoogleReward: ");
        if (rewardProgressDialog != null) {
            rewardProgressDialog.show();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                try {
                    if (mRewardedVideoAd != null) {

                        if (rewardProgressDialog != null) {
                            rewardProgressDialog.dismiss();
                        }
                        // Setting the flags here lets the resume after the video check for
                        // success; isSuccessAdsFinish stays false until onRewardedVideoCompleted.
                        byPassAds = true;
                        isSuccessAdsFinish = false;
                        mRewardedVideoAd.show();
                    }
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

                    // When AdMob fails, the flags are cleared so no reward dialog follows, and, when
                    // AdMob was the first try, the InMobi interstitial is tried instead.
                    isSuccessAdsFinish = false;
                    byPassAds = false;
                    if (rewardProgressDialog != null && rewardProgressDialog.isShowing()) {
                        rewardProgressDialog.dismiss();
                    }
                    if (mRewardedVideoAd != null) {
                        mRewardedVideoAd.destroy();
                        mRewardedVideoAd = null;
                    }
                    // When InMobi was the first choice, it has already failed, so no further
                    // network is tried.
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
                // Completion alone marks success, since onRewarded is empty; a video closed early
                // leaves isSuccessAdsFinish false and no dialog follows.
                isSuccessAdsFinish = true;
                byPassAds = true;
            }
        });
        loadRewardedVideoAd();
    }

    /**
     * loadAd works in the background, so the immediate showRewardedVideo call only shows a video
     * that was already loaded; otherwise onRewardedVideoAdLoaded shows it.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native player; mp is nulled so no later call touches a released player.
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
     * Builds an InMobi banner from the stored placement id, which is 0 when absent, sizes it, adds
     * it to the banner layout and loads it. A load failure switches to the AdMob banner.
     */
    public void DisplayInMobi() {

        mBannerAd = new InMobiBanner(this, prefs.getLong(Constant.inmobi_banner, 0));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.banner);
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
                // call google ads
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
        // Params are applied before addView, so the banner is added with its fixed size and its
        // bottom-centred rules.
        setBannerLayoutParams();
        layout.addView(mBannerAd);
        mBannerAd.load();
    }

    private void setBannerLayoutParams() {
        // A 320 by 50 dp banner; at a density of 2.0 it becomes 640 by 100 pixels.
        int bannerWidth = 320;
        int bannerHeight = 50;
        int width = toPixelUnits(bannerWidth);
        int height = toPixelUnits(bannerHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(layoutParams);
    }

    /**
     * Converts dp to pixels with rounding; 50 dp at a density of 1.5 gives 75 px.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * Builds the InMobi interstitial without loading it, using the placement id stored under
     * inmobi_reward; callers call load(), and the listener shows the ad once it has loaded.
     */
    private void showInMobiIntestrialScreen() {
        Log.e(TAG, "showInMobiIntestrialScreen: " + prefs.getLong(Constant.inmobi_int, 0));
        mInterstitialAd_inmobi = new InMobiInterstitial(EarnFreeSpinActivity.this,
                prefs.getLong(Constant.inmobi_reward, 0),
                new InterstitialAdEventListener() {

                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                        Log.d(TAG, "onAdLoadSuccessful");
                        // Shows at once when ready; otherwise loads again and shows only if it is
                        // ready straight away.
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
                        Log.d(TAG, "Unable to load interstitial ad (error message: "
                                + inMobiAdRequestStatus.getMessage());
                        // Clearing the flags means the next resume shows no reward dialog for this
                        // failed attempt.
                        isSuccessAdsFinish = false;
                        byPassAds = false;
                        if (rewardProgressDialog != null && rewardProgressDialog.isShowing()) {
                            rewardProgressDialog.dismiss();
                        }
                        // When the InMobi interstitial was the first try and fails, the AdMob
                        // rewarded video is tried next, passing a fixed "5".
                        if (!pr.equals("0")) GoogleReward("5");

                    }

                    @Override
                    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                        super.onAdReceived(inMobiInterstitial);
                        Log.d(TAG, "onAdReceived");
                    }

                    @Override
                    public void onAdClicked(InMobiInterstitial inMobiInterstitial,
                                            Map<Object, Object> map) {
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
                        // Display, not dismissal, marks success here, so the reward dialog follows
                        // on the next resume even when the interstitial is closed right away.
                        isSuccessAdsFinish = true;
                        byPassAds = true;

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
                    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial,
                                                  Map<Object, Object> map) {
                        super.onRewardsUnlocked(inMobiInterstitial, map);
                        Log.d(TAG, "onRewardsUnlocked " + map.size());
                    }
                });
    }
}
