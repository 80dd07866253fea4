// Stand-in for the AdMob SDK's RewardItem: only passed to onRewarded.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
