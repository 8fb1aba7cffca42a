/*
 * Shows each loaded puzzle as a card with a thumbnail of its board and the player's saved letters.
 * Every bind builds a fresh GameState through prepareGameState and draws a framed bitmap for each
 * square. It then draws the letters of placed tiles, with a mark over fixed ones. The puzzle's
 * used size is centred in a bitmap ten cells square, and the card also gets its number, a
 * completed badge and a LevelClickListener. The cell and mark bitmaps are cached across binds and
 * made again when cellSize changes.
 */
package app.crossword;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.util.ViewUtils;
import style_7.minicrosswords_7.R;

public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder>
{
	// View holder for the card.
	public class PuzzleViewHolder extends RecyclerView.ViewHolder
	{
		public CardView cardView;
		public PuzzleViewHolder(CardView cardView) {
			super(cardView);
			this.cardView = cardView;
		}
	}

	public ArrayList<Puzzle> puzzles;

	public PuzzleAdapter(ArrayList<Puzzle> puzzles)
	{
		this.puzzles = puzzles;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(-10341594);
	}

	@Override public int getItemCount() {
		return puzzles.size();
	}

	public Bitmap cellBitmap, markBitmap;
	/**
	 * All thumbnail sizes scale from cellSize, in pixels. The cached bitmaps are checked against
	 * it on every bind.
	 */
	public int cellSize = 8;
	public Rect textBounds = new Rect();

	@Override public PuzzleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		CardView view = (CardView)LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card, viewGroup, false);
		return new PuzzleViewHolder(view);
	}

	@Override public void onBindViewHolder(PuzzleViewHolder holder, final int position)
	{
		final FrameLayout cardView = holder.cardView;
		Puzzle puzzle = puzzles.get(position);

		GameState state = new GameState();
		Puzzle.prepareGameState(cardView.getContext(), puzzle, state);

		try {
			// A width other than cellSize means the size has changed, so the old bitmap is
			// recycled and a new one drawn.
			if (cellBitmap == null || cellBitmap.getWidth() != cellSize) {
				if (cellBitmap != null) {
					cellBitmap.recycle();
				}
				cellBitmap = ViewUtils.createFramedBitmap(cellSize, -463387, -10341594, 0);
			}
			if (markBitmap == null || markBitmap.getWidth() != cellSize) {
				if (markBitmap != null) {
					markBitmap.recycle();
				}
				markBitmap = ViewUtils.createRoundButtonBitmap(cellSize, -28624);
			}

			Bitmap bitmap;
			// A new bitmap is made on each bind; cellSize 8 gives 80 by 80 pixels.
			bitmap = Bitmap.createBitmap(cellSize * 10, cellSize * 10, Bitmap.Config.ARGB_8888);

			// This centres the used area: size.x 6 with cellSize 8 gives xp = (80 - 48) / 2 = 16.
			int xp = (bitmap.getWidth() - cellSize * puzzle.size.x) / 2;
			int yp = (bitmap.getHeight() - cellSize * puzzle.size.y) / 2;

			Canvas canvas = new Canvas(bitmap);

			for (int i = 0; i < state.cells.size(); ++i) {
				Cell cell = state.cells.get(i);
				canvas.drawBitmap(cellBitmap, cell.column * cellSize + xp, cell.row * cellSize + yp, null);
			}

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(Typeface.DEFAULT_BOLD);

			if (paint.getTextSize() != cellSize * 0.8f)
			{
				paint.setTextSize(cellSize * 0.8f);
				// The height of "0" at this size is used below to centre letters vertically.
				paint.getTextBounds("0", 0, 1, textBounds);
			}

			for (int i = 0; i < state.letters.size(); ++i)
			{
				Cell cell = state.letters.get(i);
				// cellIndex is the index in state.cells where this tile sits; -1 means it is not
				// placed.
				if (cell.cellIndex != -1)
				{
					Cell pair = state.cells.get(cell.cellIndex);
					// With centred alignment, x is the middle of the square. The baseline is the
					// square's middle plus half the digit height.
					canvas.drawText(cell.letter + "", pair.column * cellSize + xp + cellSize / 2, pair.row * cellSize + yp + cellSize / 2 + textBounds.height() / 2, paint);
					if (cell.fixed) {
						canvas.drawBitmap(markBitmap, pair.column * cellSize + xp, pair.row * cellSize + yp, null);
					}
				}
			}

			((ImageView) cardView.findViewById(R.id.cw)).setImageBitmap(bitmap);
			((TextView) cardView.findViewById(R.id.number)).setText((position + 1) + "");
			((TextView) cardView.findViewById(R.id.number)).setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize + cellSize / 2);
			// Reads the same "_is_completed" key that GameState.saveProgress writes.
			boolean puzzleCompleted = PreferenceManager.getDefaultSharedPreferences(cardView.getContext())
					.getBoolean(puzzle.languageCode + puzzle.index + "_is_completed", false);

			View completed = cardView.findViewById(R.id.completed);

			completed.setVisibility(puzzleCompleted ? View.VISIBLE : View.GONE);

			// The listener keeps the position and looks the puzzle up only when the card is
			// clicked.
			cardView.setOnClickListener(new LevelClickListener(this, position));
		} catch (OutOfMemoryError error) {
			// A recycled card shows no image of the puzzle it held before, and opens this one.
			((ImageView) cardView.findViewById(R.id.cw)).setImageBitmap(null);
			((TextView) cardView.findViewById(R.id.number)).setText((position + 1) + "");
			cardView.setOnClickListener(new LevelClickListener(this, position));
		}
	}
}
