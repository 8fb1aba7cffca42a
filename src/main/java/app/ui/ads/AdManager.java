/*
 * Requests a Yandex interstitial ad and keeps the current one in a static field. The field is
 * process-wide, so any screen can read it without holding an instance.
 */
package app.ui.ads;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import app.crossword.InterstitialLoadListener;
import style_7.minicrosswords_7.R;

/**
 * Holds the interstitial that LevelClickListener shows; InterstitialLoadListener stores each
 * loaded one here.
 */
public final class AdManager {
    /**
     * Null until a load succeeds. After one ad is shown and dismissed, a different object takes
     * its place.
     */
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {
        InterstitialAdLoader loader = new InterstitialAdLoader(context);
        loader.setAdLoadListener(new InterstitialLoadListener(context));
        // The ad unit id comes from a string resource. The ad arrives later through the listener,
        // so the field is not yet set when this returns.
        loader.loadAd(new AdRequestConfiguration.Builder(context.getString(R.string.yandex_interstitial_id)).build());
    }
}
