/*
 * Main menu: five image buttons and a title picture made of letter tiles, all drawn once a nonzero
 * cell size arrives and redrawn only when that size changes. onClick routes each button to another
 * screen, to the store page or to a share chooser. Returning from settings reloads the puzzles,
 * because the settings may change which set is used.
 */
package style_7.minicrosswords_7;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.yandex.mobile.ads.banner.BannerAdView;

import app.ui.util.ScreenUtils;
import app.ui.util.ViewUtils;

import java.util.ArrayList;

import app.crossword.GameData;
import app.crossword.ResizableActivity;

public class Main extends ResizableActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        ViewUtils.loadBannerAd((BannerAdView) findViewById(R.id.yandex_view), false);
        setupLayoutListener();
    }

    /**
     * The button image is nine cells wide and one cell tall, labelled with the button's content
     * description. For example, a cell of 60 gives a 540x60 image.
     */
    public void styleButton(ImageButton imageButton) {
        int cellSize = this.cellSize;
        ViewUtils.setStatefulButtonImage(this, imageButton, cellSize * 9, cellSize, -463387, -10341594, imageButton.getContentDescription().toString(), true, new int[]{2, 8, 2, 8});
    }

    @Override
    public void onCellSizeChanged() {
        int cellSize = this.cellSize;
        // Zero means there is no layout yet. An unchanged size skips rebuilding the buttons and
        // the title bitmap.
        if (!(cellSize == 0 || cellSize == lastCellSize)) {
            lastCellSize = cellSize;
            styleButton((ImageButton) findViewById(R.id.play));
            styleButton((ImageButton) findViewById(R.id.settings));
            styleButton((ImageButton) findViewById(R.id.authors));
            styleButton((ImageButton) findViewById(R.id.share));
            styleButton((ImageButton) findViewById(R.id.rate));
            // Title rows come from the string resources t0, t1, ... until one is missing
            ArrayList arrayList = new ArrayList();
            int index = 0;
            while (true) {
                int identifier = getResources().getIdentifier("t" + index, "string", getPackageName());
                if (identifier == 0) {
                    break;
                }
                arrayList.add(getString(identifier));
                index++;
            }
            if (arrayList.size() > 0) {
                // Width comes from the first row's length and height from the row count. For
                // example, three 5-letter rows with a cell of 60 give a 300x180 bitmap. Any
                // letters beyond the first row's length fall outside the bitmap.
                Bitmap createBitmap = Bitmap.createBitmap(this.cellSize * ((String) arrayList.get(0)).length(), this.cellSize * arrayList.size(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                for (int row = 0; row < arrayList.size(); row++) {
                    for (int column = 0; column < ((String) arrayList.get(row)).length(); column++) {
                        char charAt = ((String) arrayList.get(row)).charAt(column);
                        // '.' marks an empty cell
                        if (charAt != '.') {
                            int size = this.cellSize;
                            Bitmap tile = ViewUtils.createTileBitmap(size, size, -463387, -10341594, "" + charAt, true, new int[]{4, 16, 4, 16});
                            // The tile's top-left corner sits at column and row times the cell
                            // size.
                            canvas.drawBitmap(tile, (float) (this.cellSize * column), (float) (this.cellSize * row), null);
                            // The tile's pixels are already copied onto the canvas, so its memory
                            // is freed right away.
                            tile.recycle();
                        }
                    }
                }
                ((ImageView) findViewById(R.id.iv)).setImageBitmap(createBitmap);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This runs for every request code and result code.
        GameData.loadPuzzles(this);
    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.authors:
                startActivity(new Intent(this, ActivityAuthors.class));
                return;
            case R.id.play:
                startActivity(new Intent(this, ActivityLevel.class));
                return;
            case R.id.rate:
                // Rate and share build an intent and break to the shared startActivity below. The
                // other cases start their screen and return.
                intent = new Intent(Intent.ACTION_VIEW, ScreenUtils.storePageUri(this));
                break;
            case R.id.settings:
                // Only settings expects a result, and it is picked up by onActivityResult.
                startActivityForResult(new Intent(this, PreferenceActivityMy.class), 1);
                return;
            case R.id.share:
                intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + ScreenUtils.storePageUri(this));
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
