/*
 * A preference row that carries a banner ad. onCreateView builds the normal row view, then starts
 * a banner load in its R.id.yandex_view, so the preference's layout must contain that view. Each
 * newly created row view starts its own ad load.
 */
package style_7.minicrosswords_7;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.banner.BannerAdView;

import app.ui.util.ViewUtils;

public class PreferenceAdmob extends Preference {
    public PreferenceAdmob(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    public View onCreateView(ViewGroup viewGroup) {
        View onCreateView = super.onCreateView(viewGroup);
        ViewUtils.loadBannerAd((BannerAdView) onCreateView.findViewById(R.id.yandex_view), false);
        return onCreateView;
    }
}
