/*
 * Robolectric tests, drawn with native graphics, for spending and earning coins and for the ad
 * screens. Each test opens a puzzle through PlayTest's helpers, drives ActivityGame's buttons and
 * then reads the static GameData.coins, the static ActivityGame.board and the coins preference.
 * The rewarded video is AdsVideoYandex, started for a result: a test builds that activity from the
 * captured intent and hands its result back to the game with receiveResult. Timed idling lets
 * animations and delayed label updates run before the checks.
 */
package style_7.minicrosswords_7;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.crossword.Cell;
import app.crossword.GameData;
import app.ui.ads.AdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static style_7.minicrosswords_7.PlayTest.cellAt;
import static style_7.minicrosswords_7.PlayTest.idle;
import static style_7.minicrosswords_7.PlayTest.openList;
import static style_7.minicrosswords_7.PlayTest.openPuzzle;
import static style_7.minicrosswords_7.PlayTest.poolTile;
import static style_7.minicrosswords_7.PlayTest.prefs;

/** Coins, the rewarded video, the interstitial and the banners, against the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoinsAndAdsTest {

    /**
     * Moves the main looper's clock forward by millis, running the posted tasks and animation
     * frames due within that time. idle() only runs what is due now.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The bitmap that draws the coin count, compared with sameAs before and after a change to
     * prove it was redrawn.
     */
    static Bitmap coinsLabel(ActivityGame game) {
        return ((BitmapDrawable) ((ImageView) game.findViewById(R.id.coins)).getDrawable()).getBitmap();
    }

    /**
     * The tile lying on square (x, y) of the current board. The square must hold a tile.
     */
    static Cell tileOn(int x, int y) {
        return ActivityGame.board.letters.get(ActivityGame.board.indexOfLetter(cellAt(x, y)));
    }

    /** An AdsVideoYandex whose rewarded ad unit id is empty, so its load fails. */
    public static class NoAdUnit extends AdsVideoYandex {
        /**
         * Built on the first call and reused after that.
         */
        Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                final Resources real = super.getResources();
                // Wraps the real assets, metrics and configuration, so every string except the
                // rewarded unit id reads as before.
                resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only the rewarded id comes back empty. The interstitial and banner ids
                        // still resolve.
                        return id == R.string.yandex_rewarded_id ? "" : real.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void openLetterSpendsACoinAndPutsTheRightLetterOpenedAndMarked() {
        // A T goes on the A square at (2, 0). The cursor is then set back there, because placing a
        // tile moved it on.
        ActivityGame game = openPuzzle(openList(), 0);
        int coins = GameData.coins;
        Bitmap label = coinsLabel(game);
        // A wrong letter on (2, 0), whose letter is A, goes back to the pool first.
        game.cellViews.get(cellAt(2, 0)).performClick();
        int wrong = poolTile('T');
        game.letterViews.get(wrong).performClick();
        assertEquals(cellAt(2, 0), ActivityGame.board.letters.get(wrong).cellIndex);
        ActivityGame.board.cursor.set(2, 0);

        // Open letter puts the right tile on the cursor square and fixes it, sends the wrong T
        // back to the pool, and spends one coin. The coin is saved to preferences and redrawn on
        // the label.
        game.findViewById(R.id.open_letter).performClick();
        assertEquals('A', tileOn(2, 0).letter);
        assertTrue(tileOn(2, 0).fixed);
        assertEquals(-1, ActivityGame.board.letters.get(wrong).cellIndex);
        assertEquals(coins - 1, GameData.coins);
        assertEquals(coins - 1, prefs().getInt("coins", 0));
        assertFalse(label.sameAs(coinsLabel(game)));
        // After one second the marker over the opened square has faded fully in.
        idleFor(1000);
        assertEquals(1f, game.markerViews.get(cellAt(2, 0)).getAlpha(), 0f);

        // Opening a square that already holds its opened letter costs nothing.
        ActivityGame.board.cursor.set(2, 0);
        game.findViewById(R.id.open_letter).performClick();
        assertEquals(coins - 1, GameData.coins);
    }

    @Test
    public void openLetterNeverTakesATileThatIsAlreadyOpenedOrRightlyPlaced() {
        ActivityGame game = openPuzzle(openList(), 0);
        // A stands twice: in STAR at (2, 0) and in PAGE at (1, 3), where the first A is placed.
        game.cellViews.get(cellAt(1, 3)).performClick();
        int placed = poolTile('A');
        game.letterViews.get(placed).performClick();
        ActivityGame.board.cursor.set(2, 0);
        game.findViewById(R.id.open_letter).performClick();
        // The correctly placed A stays where it is.
        assertEquals(cellAt(1, 3), ActivityGame.board.letters.get(placed).cellIndex);
        Cell first = tileOn(2, 0);
        assertEquals('A', first.letter);
        ActivityGame.board.cursor.set(1, 3);
        // Opening (1, 3), which already holds a right A, does not move the opened tile away from
        // (2, 0).
        game.findViewById(R.id.open_letter).performClick();
        assertSame(first, tileOn(2, 0));
        assertEquals('A', tileOn(1, 3).letter);
        assertNotSame(first, tileOn(1, 3));
    }

    @Test
    public void plusOffersAVideoWhoseRewardAddsThreeCoins() {
        ActivityGame game = openPuzzle(openList(), 0);
        // Clears earlier starts so the check after No sees only what the dialog started.
        shadowOf(game).clearNextStartedActivities();
        game.findViewById(R.id.add_coins).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No closes the offer without starting the video.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());

        // Later the video starts at once, as it does with no coins left for Open letter.
        GameData.coins = 0;
        game.refreshCoinCount();
        game.findViewById(R.id.open_letter).performClick();
        Intent video = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(AdsVideoYandex.class.getName(), video.getComponent().getClassName());

        // Runs the captured intent as its own activity, which after idling has finished with
        // RESULT_OK.
        AdsVideoYandex ad = Robolectric.buildActivity(AdsVideoYandex.class, video).setup().get();
        idle();
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        Bitmap label = coinsLabel(game);
        // Handing that result back credits three coins, which are saved. The third coin view is
        // visible after 3 seconds and the label is redrawn 5 seconds later.
        shadowOf(game).receiveResult(video, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        idleFor(3000);
        assertEquals(3, GameData.coins);
        assertEquals(3, prefs().getInt("coins", 0));
        assertEquals(View.VISIBLE, game.coinViews[2].getVisibility());
        idleFor(5000);
        assertFalse(label.sameAs(coinsLabel(game)));
    }

    @Test
    public void yesInTheFirstDialogStartsTheVideo() {
        ActivityGame game = openPuzzle(openList(), 0);
        game.findViewById(R.id.add_coins).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AdsVideoYandex.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aFailedVideoShowsTheErrorAndAddsNothing() {
        ActivityGame game = openPuzzle(openList(), 0);
        // Set before the failure, after which the test expects the error toast.
        prefs().edit().putBoolean("is_alert", true).apply();
        GameData.coins = 0;
        game.findViewById(R.id.open_letter).performClick();
        Intent video = shadowOf(game).getNextStartedActivityForResult().intent;
        // NoAdUnit's empty rewarded id makes the load fail, so the activity finishes. Its result,
        // passed back, adds no coins even after ten seconds.
        NoAdUnit ad = Robolectric.buildActivity(NoAdUnit.class, video).setup().get();
        idle();
        assertTrue(ad.isFinishing());
        assertEquals(ad.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        shadowOf(game).receiveResult(video, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        idleFor(10000);
        assertEquals(0, GameData.coins);
    }

    @Test
    public void anInterstitialLoadsAtStartAndShowsWhenAPuzzleOpensAgain() {
        // Clears the field, then idles so the load begun at app start fills it again.
        AdManager.interstitialAd = null;
        idle();
        InterstitialAd loaded = AdManager.interstitialAd;
        assertNotNull(loaded);

        ActivityLevel level = openList();
        // Opening a puzzle the first time leaves the ad unshown, while the second opening shows
        // it.
        openPuzzle(level, 2);
        assertSame(loaded, AdManager.interstitialAd);
        openPuzzle(level, 2);
        // Shown and dismissed: the next one is loaded in its place.
        assertNotNull(AdManager.interstitialAd);
        assertNotSame(loaded, AdManager.interstitialAd);
    }

    @Test
    public void bannersLoadInTheMenuTheListAndTheSettings() {
        // A banner view with a height above zero after idling counts as loaded.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        assertTrue(main.findViewById(R.id.yandex_view).getHeight() > 0);
        assertTrue(openList().findViewById(R.id.yandex_view).getHeight() > 0);
        PreferenceActivityMy settings = Robolectric.buildActivity(PreferenceActivityMy.class).setup().get();
        idle();
        assertTrue(settings.findViewById(R.id.yandex_view).getHeight() > 0);
    }
}
