// Stand-in for the ads SDK (not served by any registry here): only what the app calls.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

/** Showing reports shown, impression, rewarded and dismissed, as a video watched to its end. */
public final class RewardedAd {
    private RewardedAdEventListener listener;

    RewardedAd() {
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final RewardedAdEventListener events = listener;
        if (events != null) {
            MobileAds.post(() -> {
                events.onAdShown();
                events.onAdImpression(new ImpressionData());
                events.onRewarded(new Reward());
                events.onAdDismissed();
            });
        }
    }
}
