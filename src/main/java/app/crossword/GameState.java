/*
 * Holds one puzzle's play state on a 10 by 10 grid. Board squares are matched to coordinates, and
 * tiles to squares, by linear scans. isSolved needs every board square to hold a tile with the
 * matching letter. saveProgress stores each tile's square and fixed flag, plus a completed flag,
 * under keys of the form puzzleKey + puzzleIndex + "_" + tile index. Puzzle.prepareGameState reads
 * back the same keys.
 */
package app.crossword;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Play state where cells are board squares, letters are the tiles to place, and a tile's cellIndex
 * points into cells.
 */
public class GameState
{
	public ArrayList<Cell> cells = new ArrayList<>();
	public ArrayList<Cell> letters = new ArrayList<>();
	public ArrayList<Word> words = new ArrayList<>();
	public int lastDirection;
	public Point cursor = new Point(-1, -1);
	public int puzzleIndex;
	public String puzzleKey = "";

	/**
	 * Returns the position in letters of the first tile whose cellIndex equals the given cell
	 * index, or -1 if no tile sits there.
	 */
	public int indexOfLetter(int index)
	{
		for (int i = 0; i < letters.size(); ++i)
		{
			if (letters.get(i).cellIndex == index)
				return i;
		}
		return -1;
	}

	public int indexAt(int x, int y)
	{
		for (int i = 0; i < cells.size(); ++i)
		{
			Cell cell = cells.get(i);
			if (cell.column == x && cell.row == y)
				return i;
		}
		return -1;
	}

	public void saveProgress(Context context)
	{
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
		for (int i = 0; i < letters.size(); ++i)
		{
			// For example, tile 2 of English puzzle 5 is stored under "en5_2_index".
			prefs.putInt(puzzleKey + puzzleIndex + "_" + i + "_index", letters.get(i).cellIndex);
			prefs.putBoolean(puzzleKey + puzzleIndex + "_" + i + "_fixed", letters.get(i).fixed);
		}
		// The completed flag is worked out again on every save, so it turns false when a letter is
		// moved off.
		prefs.putBoolean(puzzleKey + puzzleIndex + "_is_completed", isSolved());
		prefs.apply();
	}

	public boolean isSolved()
	{
		for (int y = 0; y < 10; ++y)
		{
			for (int x = 0; x < 10; ++x)
			{
				int index = indexAt(x, y);
				if (index != -1)
				{
					int index2 = indexOfLetter(index);
					// Returns false at the first square that is empty or holds a wrong letter;
					// with no cells at all the puzzle counts as solved.
					if (index2 == -1 || cells.get(index).letter != letters.get(index2).letter)
					{
						return false;
					}
				}
			}
		}
		return true;
	}

	// Moves the cursor step by step; true when it reaches a cell without a placed letter.
	public boolean advanceCursor(Point cursor, int dx, int dy)
	{
		// The cursor is changed in place and moved before the first test, so the start square is
		// never checked. The loop stops with false at the grid edge or on a gap with no cell, and
		// the cursor is left on that spot.
		while (inBounds(cursor.x += dx, cursor.y += dy))
		{
			int index = indexAt(cursor.x, cursor.y);
			if (index == -1)
				break;

			if (indexOfLetter(index) == -1)
				return true;
		}
		return false;
	}

	public boolean inBounds(int x, int y) {
		return x >= 0 && x < 10 && y >= 0 && y < 10;
	}
}
