/*
 * Checks the main menu as it is built at launch. The app must run as ApplicationMy, and each of
 * the five image buttons must carry its label and a bitmap nine cells wide that contains the text
 * colour. The title image must be a grid 7 cells by 2 of tiles. Every size is a multiple of
 * main.cellSize.
 */
package style_7.minicrosswords_7;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
    /**
     * An exact ARGB value that the test counts in each button bitmap. Any matching pixel counts as
     * drawn label text.
     */
    static final int TEXT = 0xff623326;

    @Test
    public void startsToTheMainMenuWithLabelledButtonsAndTitleTiles() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationMy);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int cell = main.cellSize;
        assertTrue(cell > 0);

        int[] ids = {R.id.play, R.id.settings, R.id.authors, R.id.share, R.id.rate};
        String[] labels = {"Play", "Settings", "Authors", "Share", "Rate"};
        for (int i = 0; i < ids.length; i++) {
            ImageButton button = main.findViewById(ids[i]);
            assertEquals(labels[i], button.getContentDescription().toString());
            // The StateListDrawable's current state is a BitmapDrawable, nine cells wide.
            Bitmap tile = ((BitmapDrawable) ((StateListDrawable) button.getDrawable()).getCurrent()).getBitmap();
            assertEquals(cell * 9, tile.getWidth());
            assertTrue(labels[i], countColor(tile, TEXT) > 0);
        }

        // "CROSS.." over "..WORDS": a tile where a letter stands, nothing where '.' stands.
        Bitmap title = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv)).getDrawable()).getBitmap();
        assertEquals(cell * 7, title.getWidth());
        assertEquals(cell * 2, title.getHeight());
        // Alpha, the top byte, is 0xff at row 0's C, 0 at row 1's first dot, and 0xff at the S
        // that ends row 1.
        assertEquals(0xff, title.getPixel(cell / 2, cell / 2) >>> 24);
        assertEquals(0, title.getPixel(cell / 2, cell + cell / 2) >>> 24);
        assertEquals(0xff, title.getPixel(6 * cell + cell / 2, cell + cell / 2) >>> 24);
    }

    /**
     * Counts only pixels exactly equal to color, so edge pixels in other shades are not counted.
     */
    static int countColor(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color) count++;
        return count;
    }
}
