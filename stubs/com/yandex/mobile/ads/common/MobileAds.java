// Stand-in for the ads SDK (not served by any registry here): only what the app calls.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Initialization completes at once; the listener hears of it on the main thread. */
public final class MobileAds {
    public static void setUserConsent(boolean consent) {
    }

    public static void initialize(Context context, final InitializationListener listener) {
        post(listener::onInitializationCompleted);
    }

    /** Runs the SDK's callbacks on the main thread, in order. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
