/*
 * Shows the authors screen: a text view whose links can be tapped, plus a set of letter tiles that
 * drift across the screen without end. onCreate builds the LetterViews holder and calls
 * setupLayoutListener. The tiles get their bitmaps and animations in onCellSizeChanged, and the
 * grid.ready flag makes that setup happen only once.
 */
package style_7.minicrosswords_7;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import app.crossword.LetterViews;
import app.crossword.ResizableActivity;
import app.ui.util.ViewUtils;

public class ActivityAuthors extends ResizableActivity {
public LetterViews grid;


@Override
public void onCellSizeChanged() {
Point point = this.screenSize;
int cellSize = this.cellSize;
// Only the first size callback builds the tiles. Later size changes keep the first tile size and
// the first flight paths.
if (!grid.ready) {
grid.ready = true;
// Tile i shows letter i of the alphabet, so letterViews must hold at least alphabet.length()
// views.
for (int i = 0; i < grid.alphabet.length(); i++) {
Bitmap bitmap = ViewUtils.createTileBitmap(cellSize, cellSize, -463387, -10341594, "" + grid.alphabet.charAt(i), true, new int[]{4, 16, 4, 16});
grid.letterViews[i].setImageBitmap(bitmap);
}
Random random = new Random();
random.setSeed(System.currentTimeMillis());
for (ImageView imageView : grid.letterViews) {
// Each letter flies endlessly left-to-right, right-to-left, downwards or upwards
int side = random.nextInt(4);
// Side 0 flies from one tile width left of the tile's own spot to a full parent width right, and
// side 1 flies the reverse way. Side 2 falls from one tile height above to 1.1 parent heights
// down, and side 3 rises the reverse way. The cross axis uses two separate random values, so the
// path may slant. nextInt needs a positive bound, which means the screen must be larger than one
// cell in both directions.
TranslateAnimation translateAnimation = side != 0 ? side != 1 ? side != 2 ? new TranslateAnimation(Animation.ABSOLUTE, random.nextInt(point.x - cellSize), Animation.ABSOLUTE, random.nextInt(point.x - cellSize), Animation.RELATIVE_TO_PARENT, 1.1f, Animation.RELATIVE_TO_SELF, -1.0f) : new TranslateAnimation(Animation.ABSOLUTE, random.nextInt(point.x - cellSize), Animation.ABSOLUTE, random.nextInt(point.x - cellSize), Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.1f) : new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.ABSOLUTE, random.nextInt(point.y - cellSize), Animation.ABSOLUTE, random.nextInt(point.y - cellSize)) : new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.ABSOLUTE, random.nextInt(point.y - cellSize), Animation.ABSOLUTE, random.nextInt(point.y - cellSize));
// Each pass takes between 14000 and 27999 ms. The linear interpolator and INFINITE repeat keep a
// constant speed and restart the tile at its start point each time.
translateAnimation.setDuration((long) (random.nextInt(14000) + 14000));
translateAnimation.setInterpolator(new LinearInterpolator());
translateAnimation.setRepeatCount(Animation.INFINITE);
imageView.clearAnimation();
imageView.startAnimation(translateAnimation);
}
}
}


@Override
public void onCreate(Bundle bundle) {
super.onCreate(bundle);
setContentView(R.layout.authors);
((TextView) findViewById(R.id.tv)).setMovementMethod(LinkMovementMethod.getInstance());
this.grid = new LetterViews(this);
setupLayoutListener();
}
}
