package app.crossword;

/**
 * A board square or a letter tile; on a tile, cellIndex is the cell it sits on, -1 if none.
 */
public class Cell
{
	public char letter;
	public int number;
	public int column, row;
	public int cellIndex = -1;
	public boolean fixed;
}
