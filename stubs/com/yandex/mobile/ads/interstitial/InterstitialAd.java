// Stand-in for the ads SDK (not served by any registry here): only what the app calls.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

/** Showing reports shown, impression and dismissed, as a user closing the ad would. */
public final class InterstitialAd {
    private InterstitialAdEventListener listener;

    InterstitialAd() {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final InterstitialAdEventListener events = listener;
        if (events != null) {
            MobileAds.post(() -> {
                events.onAdShown();
                events.onAdImpression(new ImpressionData());
                events.onAdDismissed();
            });
        }
    }
}
