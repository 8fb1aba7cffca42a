/*
 * Gathers every distinct non-space letter across all loaded answers, in the order first seen, and
 * makes one ImageView per letter. Each view is added at index 0 of the root frame layout, so it
 * sits behind children already there.
 */
package app.crossword;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import style_7.minicrosswords_7.R;

public class LetterViews
{
	public String alphabet;
	public ImageView[] letterViews;
	public boolean ready;

	public LetterViews(Activity activity)
	{
		FrameLayout frameLayout = (FrameLayout)activity.findViewById(R.id.root);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0);
		// Collect every distinct letter used in the loaded puzzles.
		StringBuilder sb = new StringBuilder();
		for (Puzzle puzzle : Puzzle.puzzles)
		{
			for (Word word : puzzle.words)
			{
				for (int i = 0; i < word.answer.length(); ++i)
				{
					// Answers are uppercased by Word, so one letter never appears twice in
					// different cases.
					if (word.answer.charAt(i) != ' ' && sb.indexOf(String.valueOf(word.answer.charAt(i))) == -1)
						sb.append(word.answer.charAt(i));
				}
			}
		}
		alphabet = sb.toString();
		// letterViews[i] belongs to alphabet.charAt(i).
		letterViews = new ImageView[alphabet.length()];
		for (int i = 0; i < alphabet.length(); ++i)
		{
			letterViews[i] = new ImageView(activity);
			frameLayout.addView(letterViews[i], 0, params);
		}
	}
}
