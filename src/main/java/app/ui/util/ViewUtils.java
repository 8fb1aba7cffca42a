/*
 * Static helpers for an Android UI that paint embossed bitmaps for buttons, tiles and letter
 * badges, set up and load banner ads, and check arguments, state and threads. The only shared
 * state is customTypeface, which loadCustomTypeface fills from an asset and createTileBitmap
 * reads, so that font appears only if loading ran first. setStatefulButtonImage builds two tiles
 * through createTileBitmap, which draws its label through drawEmbossedText. The check methods
 * throw on a failed condition and otherwise just return.
 */
package app.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

import app.crossword.AdInitListener;
import style_7.minicrosswords_7.R;

public final class ViewUtils {
  /**
   * Stays null until loadCustomTypeface runs; createTileBitmap passes it to Paint.setTypeface
   * either way.
   */
  public static Typeface customTypeface;

  /**
   * Replaces any mask filter on the caller's paint, which stays changed after the call; the blur
   * is 0.2% of text size, so 0.1px for 50px text.
   */
  public static void drawEmbossedText(Canvas canvas, String text, float x, float y, Paint paint) {
    paint.setMaskFilter(
        new EmbossMaskFilter(new float[] {-1f, -1f, 1f}, 0.5f, 4f, paint.getTextSize() * 0.002f));

    // The mask filter was just set, so the first test always holds and only the API level decides:
    // 26 or 27 takes the path route, any other level plain drawText.
    if ((paint.getMaskFilter() != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
      // On API 26/27 the text is drawn as a path instead of with drawText
      Path path = new Path();
      paint.getTextPath(text, 0, text.length(), x, y, path);
      canvas.drawPath(path, paint);
    } else {
      canvas.drawText(text, x, y, paint);
    }
  }

  /**
   * Looper.myLooper is null on a thread with no looper, which never equals the main looper, so
   * only the main thread fails.
   */
  public static void assertNotOnMainThread(String errorMessage) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      throw new IllegalStateException(errorMessage);
    }
  }

  public static void initMobileAds(final android.content.Context context) {
    // Consent is set before initialize so the SDK starts with it in place.
    MobileAds.setUserConsent(true);
    MobileAds.initialize(context, new AdInitListener(context));
  }

  public static void loadBannerAd(BannerAdView adView, boolean isSticky) {
    Context context = adView.getContext();
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Pixels become dp: a 1080 x 2340 px screen at density 2.75 gives width round(392.7) = 393 and
    // height round(850.9) = 851, then 851 / 3 = 283 by integer division.
    int adWidth = Math.round(displayMetrics.widthPixels / displayMetrics.density);
    int adHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density) / 3;
    adView.setAdSize(isSticky ? BannerAdSize.stickySize(context, adWidth) :
            BannerAdSize.inlineSize(context, adWidth, adHeight));

    adView.setAdUnitId(adView.getContext().getString(R.string.yandex_banner_id));
    adView.loadAd(new AdRequest.Builder().build());
  }


  public static void setStatefulButtonImage(Context context,
                                            ImageButton button,
                                            int width, int height, int color0, int color1, String text,
                                            boolean isCenter, int[] corners) {

    // Both tiles share every parameter but swap fill and text colors, so the pressed look inverts
    // the resting one.
    Bitmap non_press_tile = createTileBitmap(width, height, color0, color1, text, isCenter, corners);
    Bitmap press_tile = createTileBitmap(width, height, color1, color0, text, isCenter, corners);

    Resources resources = context.getResources();
    StateListDrawable states = new StateListDrawable();
    // StateListDrawable picks the first entry whose set matches, and the empty set matches every
    // state, so it must be added last or it would hide the pressed and disabled entries.
    int[] PRESSED_ENABLED_STATE_SET  = {android.R.attr.state_pressed};
    int[] DISABLED_STATE_SET  = {-android.R.attr.state_enabled};
    int[] NON_PRESSED_ENABLED_STATE_SET  = new int[]{};

    BitmapDrawable trueDrawable = new BitmapDrawable(resources, press_tile);
    states.addState(PRESSED_ENABLED_STATE_SET , trueDrawable);
    states.addState(DISABLED_STATE_SET , trueDrawable);

    BitmapDrawable falseDrawable = new BitmapDrawable(resources, non_press_tile);
    states.addState(NON_PRESSED_ENABLED_STATE_SET , falseDrawable);
    button.setImageDrawable(states);
  }

  public static Bitmap createRoundButtonBitmap(int width, int fill_color) {
    Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setMaskFilter(new EmbossMaskFilter(new float[] {1f, 1f, 1f}, 0.5f, 4f, width * 0.03f));
    paint.setColor(fill_color);

    Path path = new Path();
    RectF fon = new RectF(0, 0, width, width);
    // width / 8 is integer division, so a 100px button gets a 12px corner radius, not 12.5.
    path.addRoundRect(fon, width / 8, width / 8, Path.Direction.CW);
    RectF rect = new RectF(0, 0, width, width);
    // Under the default winding fill the clockwise rounded square adds one and the
    // counter-clockwise oval subtracts one, so inside the circle cancels to zero; the intersect
    // below then keeps only the top-left and bottom-right corner pieces.
    path.addOval(rect, Path.Direction.CCW);
    Path square_path = new Path();
    float middle = width / 2f;
    square_path.addRect(new RectF(0, 0, middle, middle), Path.Direction.CW);
    square_path.addRect(new RectF(middle, middle, width, width), Path.Direction.CW);
    path.op(square_path, Path.Op.INTERSECT);

    canvas.drawPath(path, paint);
    return bitmap;
  }

  public static Bitmap createFramedBitmap(int width, int fill_color, int border_color, int toShow) {
    Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(fill_color);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The stroke is centred on the edge, so only half its 4% width lies inside: 2px for a 100px
    // frame.
    paint.setStrokeWidth(width * 0.04f);
    paint.setColor(border_color);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(0, 0, width, width, paint);

    if (toShow > 0) {
      paint.setColor(border_color);
      paint.setTypeface(Typeface.DEFAULT_BOLD);
      paint.setTextSize(width * 0.5f);
      paint.setTextAlign(Paint.Align.LEFT);

      paint.setStyle(Paint.Style.FILL);
      Rect tbound = new Rect();
      // The bounds of "0" give a digit-sized box used as padding for the count's position.
      paint.getTextBounds("0",0,1,tbound);
      String text = "" + toShow;
      canvas.drawText(text, tbound.width() / 4, tbound.height() + tbound.width() / 4, paint);
    }

    return bitmap;
  }

  public static Bitmap createTileBitmap(int widthTile, int heightTile,
                                        int color0, int color1, String text, boolean isCenter, int[] corners) {
    // An odd height drops to even so the halves split evenly, leaving the bitmap one pixel
    // shorter: 101 becomes 100, with middleTile 50.
    if (heightTile % 2 != 0) {
      heightTile--;
    }
    int middleTile = heightTile / 2;
    // Each corners entry divides the height to give that corner's radius, and 0 means a square
    // corner; with height 100 and corners[0] = 4 the top-left radius is 25. The circles below show
    // the order top-left, top-right, bottom-right, bottom-left, so the array needs at least four
    // entries.
    int LLTile = corners[0] == 0 ? 0 : heightTile / corners[0];
    int RRTile = corners[1] == 0 ? 0 : heightTile / corners[1];
    int LRTile = corners[2] == 0 ? 0 : heightTile / corners[2];
    int RLTile = corners[3] == 0 ? 0 : heightTile / corners[3];

    Bitmap bitmap = Bitmap.createBitmap(widthTile, heightTile, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color0);

    paint.setMaskFilter(new EmbossMaskFilter(new float[]{1f,1f,1f}, 0.5f, 4f, heightTile * 0.02f));

    Path path = new Path();
    // Each corner circle rounds its corner; the rectangle pairs fill every corner quadrant up to
    // the circle from both sides, and the last rectangle covers the middle strip.
    path.addCircle(LLTile, LLTile, LLTile, Path.Direction.CW);
    path.addCircle(widthTile - RRTile, RRTile, RRTile, Path.Direction.CW);
    path.addCircle(widthTile - LRTile, heightTile - LRTile, LRTile, Path.Direction.CW);
    path.addCircle(RLTile, heightTile - RLTile, RLTile, Path.Direction.CW);
    path.addRect(LLTile, 0, middleTile, middleTile, Path.Direction.CW);
    path.addRect(0, LLTile, middleTile, middleTile, Path.Direction.CW);

    path.addRect(widthTile - middleTile, 0, widthTile - RRTile, middleTile,
            Path.Direction.CW);
    path.addRect(widthTile - middleTile, RRTile, widthTile, middleTile, Path.Direction.CW);
    path.addRect(widthTile - middleTile, middleTile, widthTile, heightTile - LRTile, Path.Direction.CW);
    path.addRect(widthTile - middleTile, middleTile, widthTile - LRTile, heightTile, Path.Direction.CW);

    path.addRect(0, middleTile, middleTile, heightTile - RLTile, Path.Direction.CW);
    path.addRect(RLTile, middleTile, middleTile, heightTile, Path.Direction.CW);

    path.addRect(middleTile, 0, widthTile - middleTile, heightTile, Path.Direction.CW);

    canvas.drawPath(path, paint);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    // The bold default is replaced at once; while customTypeface is null, setTypeface(null) clears
    // the typeface and the plain default font is used.
    paint.setTypeface(customTypeface);
    paint.setTextSize(heightTile * 0.85f);
    paint.setColor(color1);

    // Shrink the text so that it fits into 97% of the tile width
    float text_w = paint.measureText(text);
    // With height 100 and width 200 the start size is 85; text measuring 250px shrinks to 85 * 194
    // / 250 = 65.96. Empty text measures 0, the ratio is infinite and min keeps 85.
    paint.setTextSize(Math.min(paint.getTextSize(), widthTile * 0.97f * paint.getTextSize() / text_w));

    Rect size = new Rect();
    paint.getTextBounds("0",0,1,size);
    if (isCenter) {
      paint.setTextAlign(Paint.Align.CENTER);
      // The baseline sits half a digit height below the middle, centring digit-height glyphs
      // vertically.
      drawEmbossedText(canvas, text, widthTile / 2, heightTile / 2f + size.height() / 2f, paint);
    } else {
      paint.setTextAlign(Paint.Align.LEFT);
      drawEmbossedText(canvas, text, size.width() / 2, heightTile / 2f + size.height() / 2f, paint);
    }

    return bitmap;
  }

  public static Bitmap createCircleLetterBitmap(int width, String text, int border_color) {
    Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    float half_size = width / 2f;
    float r = 0.8f * half_size;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(0.7f*width);

    Rect size = new Rect();
    paint.getTextBounds("0",0,1,size);

    Path textpath = new Path();
    // Only the first character is outlined, so text needs at least one character.
    paint.getTextPath(text, 0, 1, half_size, half_size + size.height() / 2f, textpath);
    Path circle = new Path();
    circle.addCircle(half_size, half_size, r, Path.Direction.CW);
    // The glyph is cut out of the circle, and this shape is drawn in border_color over a white
    // disc, so the letter shows through in white.
    circle.op(textpath, Path.Op.DIFFERENCE);

    Canvas canvas = new Canvas(bitmap);
    paint.setColor(Color.WHITE);
    canvas.drawCircle(width/2, width/2, r, paint);

    paint.setMaskFilter(
            new EmbossMaskFilter(new float[] {1f, 1f, 1f}, 0.5f, 4f, width * 0.005f));
    paint.setColor(border_color);
    canvas.drawPath(circle, paint);

    return bitmap;
  }

  @EnsuresNonNull({"#1"})
  public static <T> T checkNotNull(T value){
    if (value == null) {
      throw new NullPointerException("null reference");
    }
    return value;
  }

  @EnsuresNonNull({"#1"})
  public static <T> T checkNotNullWithMessage(T value, Object messange){
    if (value == null) {
      throw new NullPointerException(String.valueOf(messange));
    }
    return value;
  }

  @EnsuresNonNull({"#1"})
  public static String checkNotEmpty(String value) {
    // TextUtils.isEmpty is true for null and length zero; a string of spaces passes.
    if (TextUtils.isEmpty(value)) {
      throw new IllegalArgumentException("Given String is empty or null");
    }
    return value;
  }

  public static void checkLooperMatches(Handler handler) {
    Looper looper = Looper.myLooper();
    // A thread without a looper always fails here, and the message then reads "null current
    // looper".
    if (looper != handler.getLooper()) {
      String currentLooperName = looper != null ? looper.getThread().getName() : "null current looper";
      String handlerLooperName = handler.getLooper().getThread().getName();
      String s =
          "Must be called on " + handlerLooperName + " thread, but got " + currentLooperName + ".";
      throw new IllegalStateException(s);
    }
  }

  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkState(boolean expression, Object errorMessage) {
    if (!expression) {
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }

  public static void loadCustomTypeface(Context context) {
    // Calling again replaces the font for later tiles only; bitmaps already drawn keep theirs.
    customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/gogh_extra_bold.ttf");
  }

}
