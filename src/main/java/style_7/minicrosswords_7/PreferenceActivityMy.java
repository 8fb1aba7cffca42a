package style_7.minicrosswords_7;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the puzzle language ("language_index") and a banner row.
 */
public class PreferenceActivityMy extends PreferenceActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preferences);
    }
}
