package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK interface of the same name: the reward a rewarded ad
 * grants. The ads stand-in never grants one.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
