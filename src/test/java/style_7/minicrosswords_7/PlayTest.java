/*
 * Drives the puzzle list and the game screen as a user would, under Robolectric. Main's Play
 * button starts ActivityLevel, a card click starts ActivityGame for a result, and taps on cell,
 * tile and clue views change the static ActivityGame.board. The other activity tests import its
 * static helpers and rely on idle() running posted work and on ActivityGame.board being current
 * after openPuzzle. Saved progress, list position, completion and coins go through default shared
 * preferences, which prefs() reads.
 */
package style_7.minicrosswords_7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.crossword.Cell;
import app.crossword.GameData;
import app.crossword.GameState;
import app.crossword.PulseAnimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The puzzle list and play, driven through the app's own screens. Puzzle 1 is STAR/SHIP/ROSE/PAGE. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

    /**
     * Runs the main-looper tasks that are due now, without moving the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Launches Main, clicks Play and builds the list activity from the intent Main started.
     */
    static ActivityLevel openList() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.play).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityLevel level = Robolectric.buildActivity(ActivityLevel.class, intent).setup().get();
        idle();
        return level;
    }

    /**
     * Works only for positions the RecyclerView has bound. An unbound position has no holder, so
     * reading itemView throws NullPointerException.
     */
    static View card(ActivityLevel level, int position) {
        return ((RecyclerView) level.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The card starts the game for a result, so the list can later receive ActivityGame's result
     * through receiveResult.
     */
    static ActivityGame openPuzzle(ActivityLevel level, int position) {
        card(level, position).performClick();
        Intent intent = shadowOf(level).getNextStartedActivityForResult().intent;
        ActivityGame game = Robolectric.buildActivity(ActivityGame.class, intent).setup().get();
        idle();
        return game;
    }

    static int cellAt(int x, int y) {
        return ActivityGame.board.indexAt(x, y);
    }

    /** The first pool tile with that letter. */
    static int poolTile(char letter) {
        for (int i = 0; i < ActivityGame.board.letters.size(); i++) {
            Cell tile = ActivityGame.board.letters.get(i);
            if (tile.letter == letter && tile.cellIndex == -1) return i;
        }
        // Fails the test if every tile with that letter is already placed.
        throw new AssertionError("no free tile " + letter);
    }

    /**
     * Taps the square, which moves the cursor there, then taps the first free tile carrying that
     * square's correct letter, which places it.
     */
    static void place(ActivityGame game, int x, int y) {
        game.cellViews.get(cellAt(x, y)).performClick();
        char letter = ActivityGame.board.cells.get(cellAt(x, y)).letter;
        game.letterViews.get(poolTile(letter)).performClick();
    }

    static void assertCursor(int x, int y) {
        assertEquals(new Point(x, y), ActivityGame.board.cursor);
    }

    /**
     * The card's drawn mini grid, compared across redraws with sameAs.
     */
    static Bitmap thumbnail(View card) {
        return ((BitmapDrawable) ((ImageView) card.findViewById(R.id.cw)).getDrawable()).getBitmap();
    }

    @Test
    public void playListsEveryPuzzleAsCardsInTwoColumns() {
        // Marks index 1 as completed in advance, so only the second card shows its badge.
        prefs().edit().putBoolean("en1_is_completed", true).apply();
        ActivityLevel level = openList();
        RecyclerView list = level.findViewById(R.id.rv);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("1", ((TextView) card(level, 0).findViewById(R.id.number)).getText().toString());
        // The thumbnail is ten half-cells wide: a cellSize of 60 gives 30 times 10, which is 300
        // pixels. Integer division drops the half for odd sizes.
        assertEquals(level.cellSize / 2 * 10, thumbnail(card(level, 0)).getWidth());
        assertEquals(View.GONE, card(level, 0).findViewById(R.id.completed).getVisibility());
        assertEquals(View.VISIBLE, card(level, 1).findViewById(R.id.completed).getVisibility());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void listScrollsBackToThePuzzleOpenedLast() {
        // en_position 3 means the last English puzzle opened was the fourth.
        prefs().edit().putInt("en_position", 3).apply();
        ActivityLevel level = openList();
        GridLayoutManager layout = (GridLayoutManager) ((RecyclerView) level.findViewById(R.id.rv)).getLayoutManager();
        assertTrue(layout.findLastVisibleItemPosition() >= 3);
        assertTrue(layout.findFirstVisibleItemPosition() >= 2);
    }

    @Test
    public void tappingACardOpensThatPuzzle() {
        ActivityGame game = openPuzzle(openList(), 1);
        assertEquals(1, ActivityGame.board.puzzleIndex);
        // APPLE, ANGEL, EAGLE, LODGE: 16 squares, one tile each.
        assertEquals(16, game.cellViews.size());
        assertEquals(16, game.letterViews.size());
        for (View clue : game.clueButtons) assertTrue(clue.getWidth() > 0);
        // Play starts at (0, 0), with the cursor view lying at cellX(0).
        assertTrue(((ImageView) game.cellViews.get(0)).getDrawable() != null);
        assertCursor(0, 0);
        assertEquals(game.cellX(0), (int) game.cursorView.getX());
    }

    @Test
    public void tapsMoveTheCursorPlaceAndTakeBackLetters() {
        ActivityGame game = openPuzzle(openList(), 0);
        game.cellViews.get(cellAt(2, 0)).performClick();
        assertCursor(2, 0);
        int a = poolTile('A');
        // Placing the A on (2, 0) moves the cursor on to (3, 0).
        game.letterViews.get(a).performClick();
        assertEquals(cellAt(2, 0), ActivityGame.board.letters.get(a).cellIndex);
        assertCursor(3, 0);

        // Tapping a filled square does not move the cursor there.
        game.cellViews.get(cellAt(2, 0)).performClick();
        assertCursor(3, 0);

        // The second clue is SHIP, down from (0, 0): the cursor goes to its first empty square and
        // its squares ripple.
        game.clueButtons[1].performClick();
        assertCursor(0, 0);
        // lastDirection becomes 2 after the down clue is chosen.
        assertEquals(2, ActivityGame.board.lastDirection);
        PulseAnimator pulse = (PulseAnimator) game.cellViews.get(cellAt(0, 3)).getTag(R.id.anim_scale);
        assertTrue(pulse.animatorSet.isStarted());

        // Tapping a placed tile sends it back to the pool and returns the cursor to its square.
        game.letterViews.get(a).performClick();
        assertEquals(-1, ActivityGame.board.letters.get(a).cellIndex);
        assertCursor(2, 0);
    }

    @Test
    public void clearTakesBackEveryLetterThatWasNotOpened() {
        ActivityGame game = openPuzzle(openList(), 0);
        place(game, 1, 0);
        place(game, 2, 0);
        // Open letter on (0, 3) fixes that tile. Clear then takes back the two placed letters but
        // keeps the fixed one, leaving exactly one tile on the board.
        game.cellViews.get(cellAt(0, 3)).performClick();
        game.findViewById(R.id.open_letter).performClick();
        game.findViewById(R.id.clear).performClick();
        int placed = 0;
        for (Cell tile : ActivityGame.board.letters) {
            if (tile.cellIndex != -1) {
                placed++;
                assertTrue(tile.fixed);
            }
        }
        assertEquals(1, placed);
    }

    @Test
    public void progressIsSavedAndRedrawnOnTheCard() {
        ActivityLevel level = openList();
        Bitmap before = thumbnail(card(level, 0));
        ActivityGame game = openPuzzle(level, 0);
        place(game, 1, 0);
        game.clueButtons[1].performClick();
        GameState played = ActivityGame.board;
        int tile = played.indexOfLetter(cellAt(1, 0));

        // Delivers the game's result to the list, which redraws card 0 from the saved progress.
        shadowOf(level).receiveResult(new Intent(level, ActivityGame.class), shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        idle();
        assertFalse(before.sameAs(thumbnail(card(level, 0))));

        // A blank board proves the reopen reads preferences and not the old in-memory state.
        ActivityGame.board = new GameState();
        openPuzzle(level, 0);
        assertEquals(cellAt(1, 0), ActivityGame.board.letters.get(tile).cellIndex);
        // The cursor (0, 0) and direction 2 from the SHIP clue come back as well.
        assertCursor(0, 0);
        assertEquals(2, ActivityGame.board.lastDirection);
    }

    @Test
    public void solvingFinishesThePuzzleWithABonusCoin() {
        ActivityLevel level = openList();
        ActivityGame game = openPuzzle(level, 0);
        int coins = GameData.coins;
        // Fills each empty square with its correct letter, and the last placement solves the
        // puzzle.
        for (Cell cell : ActivityGame.board.cells.toArray(new Cell[0])) {
            if (ActivityGame.board.indexOfLetter(cellAt(cell.column, cell.row)) == -1) place(game, cell.column, cell.row);
        }
        assertTrue(game.finished);
        // After 600 ms the first sparkle is showing and one bonus coin has been saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, game.sparkleViews[0].getVisibility());
        assertEquals(coins + 1, GameData.coins);
        assertEquals(coins + 1, prefs().getInt("coins", 0));

        // Once the puzzle is finished, tapping the tile on square 0 leaves it where it is.
        int tile = ActivityGame.board.indexOfLetter(0);
        game.letterViews.get(tile).performClick();
        assertEquals(0, ActivityGame.board.letters.get(tile).cellIndex);

        // A tap on the root closes the finished game, and its result marks card 0 as completed.
        game.findViewById(R.id.root).performClick();
        assertTrue(game.isFinishing());
        shadowOf(level).receiveResult(new Intent(level, ActivityGame.class), shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, card(level, 0).findViewById(R.id.completed).getVisibility());
    }
}
