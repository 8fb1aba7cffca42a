/*
 * Shows the help layout, calling setupLayoutListener only after setContentView has inflated it.
 */
package style_7.minicrosswords_7;

import android.os.Bundle;

import app.crossword.ResizableActivity;

public class ActivityHelp extends ResizableActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.help);
        setupLayoutListener();
    }
}
