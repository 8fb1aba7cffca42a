/*
 * Once the ads SDK reports that initialization is complete, calls AdManager.loadInterstitial with
 * the context given at construction.
 */
package app.crossword;

import android.content.Context;

import com.yandex.mobile.ads.common.InitializationListener;

import app.ui.ads.AdManager;

final public class AdInitListener implements InitializationListener {

    public final Context context;
    public AdInitListener(Context context) {
        this.context = context;
    }

    @Override
    public void onInitializationCompleted() {
        AdManager.loadInterstitial(context);
    }
}
