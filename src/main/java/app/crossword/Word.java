/*
 * Holds one clue: the uppercased answer, the clue text, the start square, the direction, and the
 * number that prepareGameState assigns later.
 */
package app.crossword;

//- Information for words
public class Word
{
	public String answer;
	public String clue;
	public int number;
	public int column, row;
	public boolean vertical;

	// Parses a line of the form "column-row|answer|clue|direction".
	public Word(String data)
	{
		String[] parts = data.trim().split("\\|");
		String[] colrow = parts[0].split("-");

		column = Integer.parseInt(colrow[0].trim());
		row = Integer.parseInt(colrow[1].trim());
		answer = parts[1].toUpperCase();
		clue = parts[2];
		// A direction starting with 'd' means down; anything else means across. For example,
		// "2-0|cat|Pet|d" gives column 2, row 0, "CAT", down.
		vertical = parts[3].charAt(0) == 'd';
	}
}
