/*
 * Opens the puzzle at a list position. It fills the shared ActivityGame.board state, starts
 * ActivityGame with request code 1 and saves the position under a per-language key. On every
 * opening of a puzzle after the first, it shows the stored interstitial ad if there is one.
 */
package app.crossword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.ui.ads.AdManager;
import style_7.minicrosswords_7.ActivityGame;

public class LevelClickListener implements View.OnClickListener
{
	public final int position;
	public final PuzzleAdapter adapter;
	public LevelClickListener(PuzzleAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override public void onClick(View view) {
		GameState state = ActivityGame.board;
		Puzzle puzzle = adapter.puzzles.get(position);
		// The shared board is filled here, before the intent is sent, so the game screen reads
		// this puzzle's state.
		Puzzle.prepareGameState(view.getContext(), puzzle, state);
		Activity act = (Activity)view.getContext();
		Intent intent = new Intent(view.getContext(), ActivityGame.class);

		act.startActivityForResult(intent, 1);

		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit();
		// The key is per language, for example "en_position", so each language remembers its own
		// list position.
		prefs.putInt(puzzle.languageCode + "_position", position).apply();

		// The first opening of a puzzle shows no ad.
		if (PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean(puzzle.languageCode + puzzle.index + "_is_first", true)) {
			// The flag is cleared on first opening, so the branch below runs only from the second
			// opening on.
			PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putBoolean(puzzle.languageCode + puzzle.index + "_is_first", false).apply();
		} else {

			if (AdManager.interstitialAd != null) {
				AdManager.interstitialAd.show(act);
			}
		}
	}
}
