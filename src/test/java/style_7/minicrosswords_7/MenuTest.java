/*
 * Robolectric tests for the menu's secondary screens and for ViewUtils. Each screen is reached by
 * clicking one of Main's buttons and building the started activity from the captured intent.
 * Settings results go back to Main with receiveResult, after which Puzzle.puzzles holds the chosen
 * language. Progress and list position live in default shared preferences under per-language keys,
 * so the language test checks that each language keeps its own. The last test checks the ViewUtils
 * preconditions both on and off the main thread.
 */
package style_7.minicrosswords_7;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.ListPreference;
import android.text.method.LinkMovementMethod;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.crossword.Puzzle;
import app.ui.util.ViewUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static style_7.minicrosswords_7.PlayTest.cellAt;
import static style_7.minicrosswords_7.PlayTest.idle;
import static style_7.minicrosswords_7.PlayTest.openList;
import static style_7.minicrosswords_7.PlayTest.openPuzzle;
import static style_7.minicrosswords_7.PlayTest.place;
import static style_7.minicrosswords_7.PlayTest.prefs;

/** The main menu's settings, authors, share and rate, the game's help, and ViewUtils' checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    /**
     * The app's package id appended to the store details address, the same value
     * ScreenUtils.storePageUri builds.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=style_7.minicrosswords_7";

    /**
     * Clicks a menu button and returns the intent it started, or null if it started none.
     */
    static Intent tap(Main main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsSwitchTheLanguageAndEachKeepsItsOwnProgress() {
        // An English tile goes on (0, 0) of the puzzle at index 1, and it must survive the switch
        // to Russian and back.
        ActivityGame english = openPuzzle(openList(), 1);
        place(english, 0, 0);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intent intent = tap(main, R.id.settings);
        PreferenceActivityMy settings = Robolectric.buildActivity(PreferenceActivityMy.class, intent).setup().get();
        idle();
        ListPreference language = (ListPreference) settings.findPreference("language_index");
        assertEquals(Arrays.asList("English", "Русский"), Arrays.asList(language.getEntries()));
        assertNotNull(settings.findViewById(R.id.yandex_view));
        ListView list = settings.getListView();
        // Tapping the first row opens the language list, and item 1 chooses Russian.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(null, 1, 1);
        idle();
        assertEquals("1", language.getValue());

        // Main reloads the puzzles when settings returns, even with RESULT_CANCELED.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("ru", Puzzle.puzzles.get(0).languageCode);
        openPuzzle(openList(), 0);
        assertEquals("ЛУНА", ActivityGame.board.words.get(0).answer);
        // (0, 0) of the Russian puzzle is empty, so English progress did not carry over.
        assertEquals(-1, ActivityGame.board.indexOfLetter(cellAt(0, 0)));
        // The list position is stored separately for each language.
        assertEquals(0, prefs().getInt("ru_position", -1));

        // Back in English, en_position is still 1 and the tile on (0, 0) is still placed.
        language.setValue("0");
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, prefs().getInt("en_position", -1));
        openPuzzle(openList(), 1);
        assertTrue(ActivityGame.board.indexOfLetter(cellAt(0, 0)) != -1);
    }

    @Test
    public void authorsShowAFollowableLinkAndFlyingLetters() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ActivityAuthors authors = Robolectric.buildActivity(ActivityAuthors.class, tap(main, R.id.authors)).setup().get();
        idle();
        TextView text = authors.findViewById(R.id.tv);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        // Clicking the first URL span starts a VIEW intent for the store page.
        text.getUrls()[0].onClick(text);
        Intent follow = shadowOf(authors).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals(STORE_PAGE, follow.getDataString());

        // The English puzzles use 19 letters: STARHIPOEGLNDBKCUFX.
        assertEquals("STARHIPOEGLNDBKCUFX", authors.grid.alphabet);
        // There is one animated letter view per alphabet letter, and the last one has a drawable
        // and a started animation.
        assertEquals(19, authors.grid.letterViews.length);
        assertNotNull(authors.grid.letterViews[18].getDrawable());
        assertTrue(authors.grid.letterViews[18].getAnimation().hasStarted());
    }

    @Test
    public void helpOpensHowToPlayFromTheGame() {
        ActivityGame game = openPuzzle(openList(), 0);
        game.findViewById(R.id.help).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, intent).setup().get();
        idle();
        // The help text is the first child of the root layout.
        TextView text = (TextView) ((android.view.ViewGroup) help.findViewById(R.id.root)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("How to play"));
    }

    @Test
    public void shareSendsTheNameAndLinkAndRateOpensTheStorePage() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intent share = tap(main, R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the app name, one space, then the store page.
        assertEquals("Crosswords " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        Intent rate = tap(main, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void checksThrowAsTheirCodeSaysAndPassGoodValuesOn() throws Exception {
        Object value = new Object();
        // checkNotNull returns the very instance it was given.
        assertSame(value, ViewUtils.checkNotNull(value));
        assertThrows(NullPointerException.class, () -> ViewUtils.checkNotNull(null));
        assertSame(value, ViewUtils.checkNotNullWithMessage(value, "m"));
        assertEquals("gone", assertThrows(NullPointerException.class,
                () -> ViewUtils.checkNotNullWithMessage(null, "gone")).getMessage());
        assertEquals("text", ViewUtils.checkNotEmpty("text"));
        // An empty string and null both fail checkNotEmpty.
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.checkNotEmpty(""));
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.checkNotEmpty(null));
        ViewUtils.checkArgument(true);
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.checkArgument(false));
        ViewUtils.checkState(true, "s");
        assertEquals("bad", assertThrows(IllegalStateException.class, () -> ViewUtils.checkState(false, "bad")).getMessage());

        Handler main = new Handler(Looper.getMainLooper());
        ViewUtils.checkLooperMatches(main);
        // Throws here because the test body runs on the main looper's thread.
        assertThrows(IllegalStateException.class, () -> ViewUtils.assertNotOnMainThread("main"));
        HandlerThread thread = new HandlerThread("other");
        thread.start();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A plain Thread has no Looper, so assertNotOnMainThread passes there while
        // checkLooperMatches fails with a message ending in the null current looper.
        Thread noLooper = new Thread(() -> {
            ViewUtils.assertNotOnMainThread("main");
            // The throwable is captured, because an assertion failing on another thread would not
            // fail the test.
            error.set(assertThrows(IllegalStateException.class, () -> ViewUtils.checkLooperMatches(main)));
        });
        noLooper.start();
        noLooper.join();
        assertTrue(error.get().getMessage().endsWith("but got null current looper."));
        // A handler on another thread's looper also fails when checked from the main thread.
        assertThrows(IllegalStateException.class, () -> ViewUtils.checkLooperMatches(new Handler(thread.getLooper())));
        // Quits the looper thread so it does not outlive the test.
        thread.quit();
    }
}
