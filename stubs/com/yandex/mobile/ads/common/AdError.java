// Stand-in for the ads SDK (not served by any registry here): only what the app calls.
package com.yandex.mobile.ads.common;

public final class AdError {
}
