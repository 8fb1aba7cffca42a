package style_7.minicrosswords_7;

import android.app.Application;

import app.ui.util.b;

import lib.core.AppSettings;

public class ApplicationMy extends Application {
@Override// android.app.Application
public void onCreate() {
super.onCreate();
// Settings are initialised here, before any activity starts.
b.a(this);
AppSettings.init(this);
b.b(this);
}
}
