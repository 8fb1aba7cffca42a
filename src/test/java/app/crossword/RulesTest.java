/*
 * Robolectric unit tests for parsing puzzle lines, preparing a GameState, solving, moving the
 * cursor and loading puzzles. A puzzle is built from four pipe-separated lines and handed to
 * Puzzle.prepareGameState, which also reads saved progress. That progress lives in default shared
 * preferences under keys prefixed by language code and puzzle index, such as en0, so what one step
 * saves is what the next preparation reads. The starShip fixture gives the 12-square grid most
 * tests use.
 */
package app.crossword;

import android.content.Context;
import android.graphics.Point;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The rules that play rests on: puzzle lines, the play state built from a puzzle, loading. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The Robolectric application, whose default shared preferences hold the progress that
     * prepareGameState reads back.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an English puzzle with index 0, which gives its preference keys the en0 prefix. It
     * needs at least four lines, or lines[i] throws ArrayIndexOutOfBoundsException.
     */
    static Puzzle puzzle(String... lines) {
        Puzzle puzzle = new Puzzle();
        puzzle.languageCode = "en";
        puzzle.index = 0;
        for (int i = 0; i < 4; i++) puzzle.words[i] = new Word(lines[i]);
        return puzzle;
    }

    /** STAR across and SHIP down share square (0, 0); ROSE runs down from (3, 0), PAGE across row 3. */
    static Puzzle starShip() {
        // Each line is column-row, answer, clue and a or d. They are listed out of order so the
        // tests can see prepareGameState sort them.
        return puzzle("0-3|page|Of a book|a", "3-0|rose|A flower|d", "0-0|ship|Sails|d", "0-0|star|Shines|a");
    }

    /**
     * Each call makes a fresh state, so only the preferences carry progress from one call to the
     * next.
     */
    GameState prepared(Puzzle puzzle) {
        GameState state = new GameState();
        Puzzle.prepareGameState(context, puzzle, state);
        return state;
    }

    @Test
    public void wordParsesColumnRowAnswerClueAndDirection() {
        // Surrounding spaces are trimmed, the answer comes back upper-case, and a final d makes
        // the word vertical while a gives across.
        Word down = new Word(" 3-2|star|Shines at night|d ");
        assertEquals(3, down.column);
        assertEquals(2, down.row);
        assertEquals("STAR", down.answer);
        assertEquals("Shines at night", down.clue);
        assertTrue(down.vertical);
        assertFalse(new Word("0-0|star|Shines|a").vertical);
        // A non-numeric column surfaces as NumberFormatException instead of being skipped.
        assertThrows(NumberFormatException.class, () -> new Word("x-0|star|Shines|a"));
    }

    @Test
    public void prepareGameStateNumbersSortsAndLaysOutTheTiles() {
        GameState state = prepared(starShip());
        // 12 squares: STAR gives 4, SHIP and ROSE 3 each since their first letters are shared, and
        // PAGE 2 since its P and E are shared.
        assertEquals(12, state.cells.size());
        // Numbers follow where words start: (0, 0) gets 1, (3, 0) gets 2 and (0, 3) gets 3. A
        // square where no word starts has 0.
        assertEquals(1, state.cells.get(state.indexAt(0, 0)).number);
        assertEquals(2, state.cells.get(state.indexAt(3, 0)).number);
        assertEquals(3, state.cells.get(state.indexAt(0, 3)).number);
        assertEquals(0, state.cells.get(state.indexAt(1, 0)).number);

        // Words that start on one square share its number; across comes before down.
        String order = "";
        for (Word word : state.words) order += word.number + word.answer + " ";
        assertEquals("1STAR 1SHIP 2ROSE 3PAGE ", order);

        String tiles = "";
        for (Cell tile : state.letters) tiles += tile.letter;
        // The tiles are the 12 square letters in alphabetical order, so tiles 9 and 10 are the two
        // S tiles and tile 11 the only T.
        assertEquals("AAEGHIOPRSST", tiles);
        // Tile 9 sits at (9, 0) and tile 10 at (0, 1), so the pool is laid out ten tiles to a row.
        assertEquals(new Point(0, 1), new Point(state.letters.get(10).column, state.letters.get(10).row));
        assertEquals(new Point(9, 0), new Point(state.letters.get(9).column, state.letters.get(9).row));

        // No saved cursor: play starts on the first word.
        assertEquals(new Point(0, 0), state.cursor);
        // Every tile starts in the pool, which cellIndex -1 marks.
        for (Cell tile : state.letters) assertEquals(-1, tile.cellIndex);
    }

    @Test
    public void prepareGameStateReadsSavedProgressBack() {
        GameState state = prepared(starShip());
        // Tile 3 is put on square 5 and marked fixed, as Open letter does, and then saved.
        state.letters.get(3).cellIndex = 5;
        state.letters.get(3).fixed = true;
        state.saveProgress(context);
        // Cursor and direction are written straight into preferences with the same en0 prefix.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("en0_cursor_x", 3).putInt("en0_cursor_y", 2).putInt("en0_last_dir", 2).apply();

        GameState again = prepared(starShip());
        assertEquals(5, again.letters.get(3).cellIndex);
        assertTrue(again.letters.get(3).fixed);
        // Only the tile that was saved as fixed comes back fixed.
        assertFalse(again.letters.get(4).fixed);
        // A saved cursor replaces the default start on the first word.
        assertEquals(new Point(3, 2), again.cursor);
        assertEquals(2, again.lastDirection);
    }

    @Test
    public void solvedOnlyWhenEverySquareHoldsItsLetter() {
        GameState state = prepared(starShip());
        assertFalse(state.isSolved());
        // Puts on each square the first free tile with that square's letter, which fills the grid
        // correctly.
        for (Cell cell : state.cells) {
            for (Cell tile : state.letters) {
                if (tile.letter == cell.letter && tile.cellIndex == -1) {
                    tile.cellIndex = state.cells.indexOf(cell);
                    break;
                }
            }
        }
        assertTrue(state.isSolved());

        // Equal letters are interchangeable: the two S tiles swapped still solve it.
        Cell s1 = state.letters.get(9), s2 = state.letters.get(10);
        int swap = s1.cellIndex;
        s1.cellIndex = s2.cellIndex;
        s2.cellIndex = swap;
        assertTrue(state.isSolved());

        // A T on the A square does not.
        Cell a = state.letters.get(state.indexOfLetter(state.indexAt(2, 0)));
        Cell t = state.letters.get(11);
        swap = a.cellIndex;
        a.cellIndex = t.cellIndex;
        t.cellIndex = swap;
        assertFalse(state.isSolved());
        // Saving an unsolved grid writes false, and the true default shows that the key was really
        // written.
        state.saveProgress(context);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("en0_is_completed", true));
    }

    @Test
    public void advanceCursorSkipsFilledSquaresAndStopsAtAGapOrTheEdge() {
        GameState state = prepared(starShip());
        // From (-1, 0), just off the grid, one step right reaches the empty (0, 0) and returns
        // true.
        Point from = new Point(-1, 0);
        assertTrue(state.advanceCursor(from, 1, 0));
        assertEquals(new Point(0, 0), from);

        // With (1, 0) filled, stepping right from (0, 0) passes over it and stops at (2, 0).
        state.letters.get(0).cellIndex = state.indexAt(1, 0);
        assertTrue(state.advanceCursor(from, 1, 0));
        assertEquals(new Point(2, 0), from);

        // Past R at (3, 0) there is no square: false, the point left on the gap.
        Point end = new Point(3, 0);
        assertFalse(state.advanceCursor(end, 1, 0));
        assertEquals(new Point(4, 0), end);
        Point edge = new Point(0, 0);
        // Stepping left from column 0 also returns false.
        assertFalse(state.advanceCursor(edge, -1, 0));
    }

    @Test
    public void loadPuzzlesReloadsOnlyWhenTheLanguageChanges() {
        // A language_index of 0 loads the four English puzzles.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language_index", "0").apply();
        GameData.loadPuzzles(context);
        Puzzle first = Puzzle.puzzles.get(0);
        assertEquals("en", first.languageCode);
        assertEquals(4, Puzzle.puzzles.size());
        // A second load with the same language keeps the very same objects.
        GameData.loadPuzzles(context);
        assertSame(first, Puzzle.puzzles.get(0));

        // Switching to 1 replaces them with Russian puzzles, each indexed by its position.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language_index", "1").apply();
        GameData.loadPuzzles(context);
        assertNotSame(first, Puzzle.puzzles.get(0));
        assertEquals("ru", Puzzle.puzzles.get(0).languageCode);
        assertEquals(3, Puzzle.puzzles.get(3).index);
        assertEquals("ЛУНА", Puzzle.puzzles.get(0).words[0].answer);
    }
}
