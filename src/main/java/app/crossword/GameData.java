/*
 * Keeps the loaded puzzles, the coin count and the coin symbol as static state backed by the
 * default shared preferences. loadSettings first calls loadPuzzles, which fills the shared
 * Puzzle.puzzles list from a raw resource for the chosen language. It then reads coins and picks a
 * coin symbol the device can draw. saveCoins writes the coin count back.
 */
package app.crossword;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import style_7.minicrosswords_7.R;

public class GameData
{
	public static final int topRows = 3;
	public static final String[] languages = { "en", "ru" };
	public static int languageIndex;
	public static int coins;
	public static String coinSymbol;
	public static void loadPuzzles(Context context)
	{
		// The stored string indexes languages, so it must parse to 0 or 1.
		languageIndex = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("language_index", context.getString(R.string.set_value_def)));

		// The list is parsed again only when it is empty or holds another language; otherwise the
		// loaded puzzles are reused.
		if (Puzzle.puzzles.size() <= 0 || !Puzzle.puzzles.get(0).languageCode.equalsIgnoreCase(languages[languageIndex]))
		{
			String languageCode = languages[languageIndex];
			Puzzle.puzzles.clear();
			// The resource name is built from the language code, for example "crosswords_ru".
			int resId = context.getResources().getIdentifier("crosswords_" + languageCode, "raw", context.getPackageName());
			InputStream inputStream = context.getResources().openRawResource(resId);
			BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			// Each puzzle starts with a '#' line followed by four word lines.
			try
			{
				// Any exception, such as a puzzle with fewer than four word lines, ends the loop;
				// puzzles already added stay in the list.
				do
				{
					line = buffreader.readLine();
					if (line != null && (line = line.trim()).length() > 0)
					{
						if (line.charAt(0) == '#')
						{
							Puzzle puzzle = new Puzzle();
							// The index is the puzzle's position in the list and becomes part of
							// its preference keys.
							puzzle.index = Puzzle.puzzles.size();
							puzzle.languageCode = languageCode;
							for (int i = 0; i < 4; i++)
							{
								line = buffreader.readLine().trim();
								puzzle.words[i] = new Word(line);
							}
							// computeSize and fillGrid both read the four parsed words, so they
							// run only after the word loop.
							puzzle.computeSize();
							puzzle.fillGrid();
							Puzzle.puzzles.add(puzzle);
						}
					}
				}
				while (line != null);
			}
			catch (Exception e) {}
			finally
			{
				try
				{
					buffreader.close();
				}
				catch (Exception e) {}
			}
		}
	}

	public static void loadSettings(Context context)
	{
		GameData.loadPuzzles(context);
		// A player with no saved value starts with 3 coins.
		coins = PreferenceManager.getDefaultSharedPreferences(context).getInt("coins", 3);
		coinSymbol = context.getString(R.string.coin_symbol);
		Paint paint = new Paint();
		// Paint.hasGlyph exists only from API 23 (M). Below that, or when the font lacks the
		// glyph, the alternate symbol is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !paint.hasGlyph(coinSymbol)) {
			coinSymbol = context.getString(R.string.coin_symbol_alt);
		}
	}

	public static void saveCoins(Context context) 
	{
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
		prefs.putInt("coins", coins);
		prefs.apply();
	}
}
