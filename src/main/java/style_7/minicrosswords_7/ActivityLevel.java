/*
 * Shows the puzzles in a two-column grid under a banner ad. onCreate wires a PuzzleAdapter to
 * Puzzle.puzzles. Each new nonzero cell size resizes the thumbnails to half a cell, and the first
 * such size also scrolls to the position saved for the puzzle set's language. When a puzzle screen
 * returns, only the item it reports is redrawn.
 */
package style_7.minicrosswords_7;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mobile.ads.banner.BannerAdView;

import app.crossword.Puzzle;
import app.crossword.PuzzleAdapter;
import app.crossword.ResizableActivity;
import app.ui.util.ViewUtils;

public class ActivityLevel extends ResizableActivity {
public boolean positionRestored;
public PuzzleAdapter levelAdapter;


@Override
public void onCellSizeChanged() {
int cellSize = this.cellSize;
// Zero means there is no layout yet, and an unchanged size needs no redraw. For example, a cell of
// 80 gives 40-pixel thumbnails.
if (!(cellSize == 0 || cellSize == lastCellSize)) {
lastCellSize = cellSize;
levelAdapter.cellSize = cellSize / 2;
levelAdapter.notifyDataSetChanged();
// Scroll back to the position saved for this level set, only once
if (!this.positionRestored && Puzzle.puzzles.size() > 0) {
((RecyclerView) findViewById(R.id.rv)).scrollToPosition(PreferenceManager.getDefaultSharedPreferences(this).getInt(Puzzle.puzzles.get(0).languageCode + "_position", 0));
}
// This is set even when the list is empty, so later size changes never scroll.
this.positionRestored = true;
}
}


@Override
public void onCreate(Bundle bundle) {
super.onCreate(bundle);
setContentView(R.layout.level_selector);
ViewUtils.loadBannerAd((BannerAdView) findViewById(R.id.yandex_view), false);
RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
PuzzleAdapter adapter = new PuzzleAdapter(Puzzle.puzzles);
this.levelAdapter = adapter;
recyclerView.setAdapter(adapter);
recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
setupLayoutListener();
}


@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
super.onActivityResult(requestCode, resultCode, intent);
// The returned intent names the finished level, and -1 means there is nothing to refresh.
int intExtra = intent.getIntExtra("level", -1);
if (intExtra != -1) {
this.levelAdapter.notifyItemChanged(intExtra);
}
}
}
