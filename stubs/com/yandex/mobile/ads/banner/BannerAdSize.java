// Stand-in for the ads SDK (not served by any registry here): only what the app calls.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/** A banner's size in dp. */
public final class BannerAdSize {
    final int widthDp, heightDp;

    BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(widthDp, 50);
    }

    public static BannerAdSize inlineSize(Context context, int widthDp, int maxHeightDp) {
        return new BannerAdSize(widthDp, maxHeightDp);
    }
}
