/*
 * Holds one puzzle: its four words, a 10 by 10 letter grid, the size the words use, and its list
 * index and language. The static puzzles list is shared by the loader and the screens. The loader
 * calls computeSize and then fillGrid after parsing. prepareGameState rebuilds a GameState from a
 * puzzle. It makes one cell per distinct square, numbers the word starts in reading order, sorts
 * words and tiles, and restores saved tile positions and the cursor from preferences.
 */
package app.crossword;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Puzzle
{
	public Word[] words = new Word[4];
	public char[] grid = new char[10 * 10];
	public Point size = new Point();
	public int index;
	public String languageCode;
	public static ArrayList<Puzzle> puzzles = new ArrayList<>();

	/**
	 * With vertical set, letters run down the rows, otherwise across the columns. A crossing
	 * square is written twice, and the later word's letter stays.
	 */
	public void fillGrid()
	{
		for (Word word : words)
		{
			for (int i = 0; i < word.answer.length(); i++)
			{
				if (word.vertical) {
					// The grid is row-major, so square (column, row) is at row * 10 + column.
					grid[((word.row + i)) * 10 + (word.column)] = word.answer.charAt(i);
				} else {
					grid[(word.row) * 10 + (word.column + i)] = word.answer.charAt(i);
				}
			}
		}
	}

	public void computeSize()
	{
		// The size starts at 1 by 1. Only across words widen it and only down words make it
		// taller: an across word at column 2 with 5 letters gives size.x = 7.
		size.y = 1;
		size.x = 1;
		for (Word word : words)
		{
			if (word.vertical) {
				size.y = Math.max(size.y, word.row + word.answer.length());
			} else {
				size.x = Math.max(size.x, word.column + word.answer.length());
			}
		}
	}

	public static void prepareGameState(Context context, Puzzle puzzle, GameState state)
	{
		//setup cells
		state.cells.clear();
		state.letters.clear();
		state.words.clear();
		state.puzzleKey = puzzle.languageCode;
		state.puzzleIndex = puzzle.index;
		// This scratch grid uses the same x + y * 10 layout to find which squares already have a
		// cell.
		Cell[] stateGrid = new Cell[100];

		for (int i = 0; i < puzzle.words.length; ++i)
		{
			state.words.add(puzzle.words[i]);

			int xc = puzzle.words[i].column;
			int yc = puzzle.words[i].row;
			boolean vertical = puzzle.words[i].vertical;
			String answer = puzzle.words[i].answer;

			for (int j = 0; j < answer.length(); j++)
			{
				// A square shared by two words gets only one cell, and the first word in the array
				// sets its letter.
				if (stateGrid[xc + yc * 10] == null)
				{
					Cell cell = new Cell();
					cell.column = xc;
					cell.row = yc;
					cell.letter = answer.charAt(j);
					state.cells.add(cell);
					stateGrid[xc + yc * 10] = cell;
				}

				if (vertical) {
					yc++;
				} else {
					xc++;
				}
			}
		}

        /* Numbering */
		int counter = 1;
		// A row-major scan numbers the starts in reading order. When an across word and a down
		// word start on one square, both get that square's number. The numbers are written into
		// the puzzle's own Word objects, which state.words shares.
		for (int y = 0; y < 10; ++y)
		{
			for (int x = 0; x < 10; ++x)
			{
				if (stateGrid[x + y * 10] != null)
				{
					for (int i = 0; i < puzzle.words.length; ++i)
					{
						Word word = puzzle.words[i];
						if (word.column == x && word.row == y)
						{
							if (stateGrid[x + y * 10].number == 0)
							{
								stateGrid[x + y * 10].number = counter;
								word.number = counter;
								counter += 1;
							}
							else
							{
								word.number = stateGrid[x + y * 10].number;
							}
						}
					}
				}
			}
		}

        /* Sort the words by their number */
		Collections.sort(state.words, new Comparator<Word>() {
			@Override public int compare(Word lhs, Word rhs) {
				// Key is number * 2, plus 1 when vertical, so with equal numbers the other word
				// sorts first. Number 2 gives 4 and 5.
				int i = lhs.number * 2 + (lhs.vertical ? 1 : 0);
				int j = rhs.number * 2 + (rhs.vertical ? 1 : 0);
				return i == j ? 0 : i > j ? 1 : -1;
			}
		});

        /* Create the letter list */
		for (Cell cell : state.cells)
		{
			Cell c = new Cell();
			c.letter = cell.letter;
			state.letters.add(c);
		}

		// Collections.sort is stable and the cells always come in the same order, so a tile's
		// index stays the same between runs and matches its saved "_index" keys.
		Collections.sort(state.letters, new Comparator<Cell>() {
			@Override public int compare(Cell lhs, Cell rhs) {
				return lhs.letter == rhs.letter ? 0 : lhs.letter > rhs.letter ? 1 : -1;
			}
		});

		for (int i = 0; i < state.letters.size(); ++i)
		{
			Cell cell = state.letters.get(i);
			// Tiles are laid out in tray rows of ten: tile 13 goes to row 1, column 3.
			cell.row = i / 10;
			cell.column = i % 10;
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        /* Load user inputs... */
		for (int i = 0; i < state.letters.size(); ++i)
		{
			// With nothing saved, a tile gets cellIndex -1 (not placed) and is not fixed.
			state.letters.get(i).cellIndex = prefs.getInt(state.puzzleKey + state.puzzleIndex + "_" + i + "_index", -1);
			state.letters.get(i).fixed = prefs.getBoolean(state.puzzleKey + state.puzzleIndex + "_" + i + "_fixed", false);
		}
		state.cursor.x = prefs.getInt(state.puzzleKey + state.puzzleIndex + "_cursor_x", -1);
		state.cursor.y = prefs.getInt(state.puzzleKey + state.puzzleIndex + "_cursor_y", -1);
		state.lastDirection = prefs.getInt(state.puzzleKey + state.puzzleIndex + "_last_dir", 0);

        /* Set the initial cursor position if none was saved... */
		if ((state.cursor.x == -1 || state.cursor.y == -1) && state.words.size() > 0)
		{
			state.cursor.x = state.words.get(0).column;
			state.cursor.y = state.words.get(0).row;
		}
	}

}
