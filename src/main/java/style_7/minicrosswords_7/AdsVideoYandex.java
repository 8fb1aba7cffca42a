/*
 * Loads a rewarded video ad from the Yandex SDK, shows it as soon as it arrives, then closes. A
 * failed load shows an error toast and finishes without setting a result. Earning the reward sets
 * RESULT_OK and finishes. All other ad events are handled by empty methods, so only these two
 * paths end the activity.
 */
package style_7.minicrosswords_7;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import app.crossword.ResizableActivity;

public class AdsVideoYandex extends ResizableActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_ads);
        setupLayoutListener();
        // The load listener is attached before loadAd is called, so the load result always reaches
        // it.
        RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(this);
        rewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // The activity finishes with no result set, so the caller gets the default
                // canceled result.
                Toast.makeText(AdsVideoYandex.this, AdsVideoYandex.this.getString(R.string.error), Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The event listener is set before show, so onRewarded can fire during playback.
                rewardedAd.setAdEventListener(new RewardedAdEventListener() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdFailedToShow(AdError adError) {
                    }

                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdImpression(ImpressionData impressionData) {
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        Intent intent = new Intent();
                        // The intent carries no extras, so the caller learns of the reward only
                        // from the RESULT_OK code.
                        setResult(RESULT_OK, intent);
                        Toast.makeText(AdsVideoYandex.this, getString(R.string.reward_received), Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
                rewardedAd.show(AdsVideoYandex.this);
            }
        });
        // The ad unit id comes from a string resource.
        AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getString(R.string.yandex_rewarded_id)).build();
        rewardedAdLoader.loadAd(adRequestConfiguration);
    }
}
