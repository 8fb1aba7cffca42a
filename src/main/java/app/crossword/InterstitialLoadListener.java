/*
 * When an interstitial loads, stores it in AdManager.interstitialAd and attaches an event
 * listener. Dismissing the ad calls AdManager.loadInterstitial again, so each shown ad leads to
 * the next load. Every other event is ignored. A failed load leaves the previously stored
 * interstitialAd value unchanged.
 */
package app.crossword;

import android.content.Context;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

import app.ui.ads.AdManager;

final public class InterstitialLoadListener implements InterstitialAdLoadListener {

    public final Context context;
    public InterstitialLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {

        AdManager.interstitialAd = interstitialAd;
        // Only the dismissal callback does anything; the shown, failed-to-show, impression and
        // click callbacks are empty.
        AdManager.interstitialAd.setAdEventListener(new InterstitialAdEventListener() {
            @Override public void onAdShown() {}
            @Override public void onAdFailedToShow(AdError adError) {}
            @Override public void onAdImpression(ImpressionData impressionData) {}
            @Override public void onAdClicked() {}

            @Override
            public void onAdDismissed() {
                AdManager.loadInterstitial(context);
            }
        });
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {}
}
