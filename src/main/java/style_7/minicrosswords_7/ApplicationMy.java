/*
 * Runs once at process start, before any activity, and loads the custom typeface, the saved game
 * settings and the mobile ads SDK so that every screen can use them.
 */
package style_7.minicrosswords_7;

import android.app.Application;

import app.crossword.GameData;
import app.ui.util.ViewUtils;

public class ApplicationMy extends Application {
@Override
public void onCreate() {
super.onCreate();
ViewUtils.loadCustomTypeface(this);
GameData.loadSettings(this);
ViewUtils.initMobileAds(this);
}
}
