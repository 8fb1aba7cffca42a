// Stand-in for the ads SDK (not served by any registry here): only what the app calls.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;

/** A non-empty ad unit id delivers an ad, an empty one a failed load. */
public final class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        final RewardedAdLoadListener loads = listener;
        if (configuration.adUnitId == null || configuration.adUnitId.isEmpty()) {
            MobileAds.post(() -> loads.onAdFailedToLoad(new AdRequestError("empty ad unit id")));
        } else {
            MobileAds.post(() -> loads.onAdLoaded(new RewardedAd()));
        }
    }
}
