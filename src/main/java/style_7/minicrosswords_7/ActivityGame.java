/*
 * Runs one crossword level on screen: grid cells, a pool of letter tiles below the grid, four clue
 * buttons, a cursor, coin controls and celebration sprites, all drawn from the static board state.
 * onCreate builds the views and tags each with its animators, and the layout callbacks then draw
 * and place them. Taps change the board by placing or removing tiles, moving the cursor or opening
 * a letter for a coin, then animate the matching views and save progress. Each view list is
 * indexed in step with the board list it mirrors. After a placement, autoFillStep picks the next
 * empty cell and celebrateIfSolved checks whether the level is done.
 */
package style_7.minicrosswords_7;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.crossword.Cell;
import app.crossword.FadeAnimator;
import app.crossword.GameData;
import app.crossword.GameState;
import app.crossword.MoveAnimator;
import app.crossword.PulseAnimator;
import app.crossword.ResizableActivity;
import app.crossword.ShakeAnimator;
import app.crossword.Word;
import app.ui.util.ScreenUtils;
import app.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ActivityGame extends ResizableActivity {
    /**
     * Static, so the puzzle state outlives this activity instance and is read and changed by every
     * handler below; it must already hold the level before onCreate runs.
     */
    public static GameState board = new GameState();
    /**
     * Grid extent in cells (largest column and row plus one), computed once in onCreate and used
     * by cellX and cellY to center a grid smaller than ten cells.
     */
    public Point gridSize;
    /**
     * Cell view i shows board.cells.get(i); the index is also stored as the view's plain tag.
     */
    public ArrayList<ImageView> cellViews = new ArrayList();
    /**
     * Letter view i shows board.letters.get(i), whether the tile sits in the pool or on a cell.
     */
    public ArrayList<ImageView> letterViews = new ArrayList();
    /**
     * One marker per board cell, same indexing as cellViews; a marker is shown only where a letter
     * opened with a coin sits.
     */
    public ArrayList<ImageView> markerViews = new ArrayList();
    /**
     * Exactly four clue buttons; button i shows board.words.get(i), so the board needs at least
     * four words.
     */
    public ImageButton[] clueButtons = new ImageButton[4];
    public ImageView cursorView;
    public ImageView coinIcon;
    public ImageView coinsLabel;
    public ImageButton addCoinsButton;
    public ImageButton openLetterButton;
    public ImageButton helpButton;
    public ImageButton clearButton;
    public ImageView openLetterMarker;
    public ImageView levelLabel;
    /**
     * True once the board is solved; it blocks cell, clue, tile and most button input, and turns a
     * tap on the root layout into closing the activity.
     */
    public boolean finished;
    public ImageView[] sparkleViews = new ImageView[14];
    /**
     * Palette for the sparkle stars; one entry is picked at random per sparkle each time the
     * bitmaps are rebuilt.
     */
    public int[] sparkleColors = new int[]{16711680, 16744448, 16776960, 8453888, 65280, 65408, 65535, 33023, 255, 8388863, 16711935, 16711808};
    /**
     * Three reward coin sprites; their count is also the number of coins granted after a completed
     * video ad.
     */
    public ImageView[] coinViews = new ImageView[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as the platform requires.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.game);
        RelativeLayout root = (RelativeLayout)this.findViewById(R.id.root);

        int i;
        for(i = 0; i < board.cells.size(); ++i) {
            ImageView cellView = new ImageView(this);
            // The plain tag carries the cell index back to the click handler.
            cellView.setTag(i);
            cellView.setSoundEffectsEnabled(true);
            this.cellViews.add(cellView);
            root.addView(cellView);
            cellView.setTag(R.id.anim_scale, new PulseAnimator(cellView));
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a cell only moves the cursor there when that cell has no tile on it;
                    // lastDirection 0 means the next auto step chooses a direction afresh.
                    if (!ActivityGame.this.finished) {
                        int cellIndex = (Integer)v.getTag();
                        int letterIndex = ActivityGame.board.indexOfLetter(cellIndex);
                        if (letterIndex == -1) {
                            Cell cell = ActivityGame.board.cells.get(cellIndex);
                            ActivityGame.board.lastDirection = 0;
                            ActivityGame.this.moveCursor(cell.column, cell.row);
                        }

                    }
                }
            });
        }

        for(i = 0; i < this.clueButtons.length; ++i) {
            ImageButton button = new ImageButton(this);
            this.clueButtons[i] = button;
            button.setSoundEffectsEnabled(true);
            button.setBackgroundDrawable(null);
            button.setTag(i);
            button.setPadding(0, 0, 0, 0);
            root.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ActivityGame.this.finished) {
                        int clueIndex = (Integer)v.getTag();
                        // The clue's first cell; if no board cell exists there, the cursor is left
                        // alone but the highlight below still runs.
                        int clueStartX = ActivityGame.board.words.get(clueIndex).column;
                        int clueStartY = ActivityGame.board.words.get(clueIndex).row;
                        int answerStartIndex = ActivityGame.board.indexAt(clueStartX, clueStartY);
                        if (answerStartIndex != -1) {
                            Point guidedCursorPos = new Point(clueStartX, clueStartY);
                            boolean goDown = ActivityGame.board.words.get(clueIndex).vertical;
                            int forwardX;
                            int forwardY;
                            // The start point is stepped back one cell against the word's
                            // direction so that advanceCursor, moving forward along the word, can
                            // reach the word's first cell.
                            if (goDown) {
                                --guidedCursorPos.y;
                                forwardX = 0;
                                forwardY = 1;
                            } else {
                                --guidedCursorPos.x;
                                forwardX = 1;
                                forwardY = 0;
                            }

                            // Only if advanceCursor finds a spot is the direction remembered (2
                            // for a down word, 1 for an across word) and the cursor moved to the
                            // position it left in guidedCursorPos.
                            if (ActivityGame.board.advanceCursor(guidedCursorPos, forwardX, forwardY)) {
                                ActivityGame.board.lastDirection = ActivityGame.board.words.get(clueIndex).vertical ? 2 : 1;
                                ActivityGame.this.moveCursor(guidedCursorPos.x, guidedCursorPos.y);
                            }
                        }

                        // Pulse every cell of the clue's answer, one after another
                        int currentClueX = ActivityGame.board.words.get(clueIndex).column;
                        int currentClueY = ActivityGame.board.words.get(clueIndex).row;
                        boolean goDown = ActivityGame.board.words.get(clueIndex).vertical;
                        int forwardX = goDown ? 0 : 1;
                        // XOR with 1 flips 0 and 1, so exactly one of the two steps is 1: across
                        // gives (1, 0) and down gives (0, 1).
                        int forwardY = forwardX ^ 1;
                        // Grows by one per cell, so the pulses ripple along the word in order; for
                        // a five-letter word the delays are 0 through 4.
                        int highlightDelay = 0;

                        // The walk stops at the grid edge or at the first position with no cell,
                        // which ends the word.
                        while(ActivityGame.board.inBounds(currentClueX, currentClueY)) {
                            int cellIndex = ActivityGame.board.indexAt(currentClueX, currentClueY);
                            if (cellIndex == -1) {
                                break;
                            }

                            PulseAnimator cellScaleAnim = (PulseAnimator)ActivityGame.this.cellViews.get(cellIndex).getTag(R.id.anim_scale);
                            cellScaleAnim.playPulse(highlightDelay);
                            PulseAnimator markerScaleAnim = (PulseAnimator)ActivityGame.this.markerViews.get(cellIndex).getTag(R.id.anim_scale);
                            markerScaleAnim.playPulse(highlightDelay);
                            int letterIndex = ActivityGame.board.indexOfLetter(cellIndex);
                            if (letterIndex != -1) {
                                PulseAnimator letterScaleAnim = (PulseAnimator)ActivityGame.this.letterViews.get(letterIndex).getTag(R.id.anim_scale);
                                letterScaleAnim.playPulse(highlightDelay);
                            }

                            // The cursor view also pulses when it sits on the cell being
                            // highlighted, so it keeps pace with the cell under it.
                            if (ActivityGame.board.cursor.x == currentClueX && ActivityGame.board.cursor.y == currentClueY) {
                                PulseAnimator cursorScaleAnim = (PulseAnimator)ActivityGame.this.cursorView.getTag(R.id.anim_scale);
                                cursorScaleAnim.playPulse(highlightDelay);
                            }

                            currentClueX += forwardX;
                            currentClueY += forwardY;
                            ++highlightDelay;
                        }
                    }

                }
            });
        }

        // The cursor view is added after the cells and clue buttons, so it draws over them; the
        // tiles added later draw over the cursor.
        root.addView(this.cursorView = new ImageView(this));
        MoveAnimator cursorTranslateAnim = new MoveAnimator(this.cursorView);
        this.cursorView.setTag(R.id.anim_trans, cursorTranslateAnim);
        PulseAnimator cursorScaleAnim = new PulseAnimator(this.cursorView);
        this.cursorView.setTag(R.id.anim_scale, cursorScaleAnim);
        this.coinIcon = (ImageView)this.findViewById(R.id.coin);
        this.coinsLabel = (ImageView)this.findViewById(R.id.coins);
        this.addCoinsButton = (ImageButton)this.findViewById(R.id.add_coins);
        this.openLetterButton = (ImageButton)this.findViewById(R.id.open_letter);
        this.openLetterMarker = (ImageView)this.findViewById(R.id.open_letter_marker);
        this.helpButton = (ImageButton)this.findViewById(R.id.help);
        this.clearButton = (ImageButton)this.findViewById(R.id.clear);
        this.levelLabel = (ImageView)this.findViewById(R.id.level);
        for(i = 0; i < board.letters.size(); ++i) {
            ImageView letterView = new ImageView(this);
            letterView.setTag(i);
            letterView.setSoundEffectsEnabled(true);
            this.letterViews.add(letterView);
            root.addView(letterView);
            letterView.setTag(R.id.anim_hint, new ShakeAnimator(letterView));
            letterView.setTag(R.id.anim_trans, new MoveAnimator(letterView));
            letterView.setTag(R.id.anim_scale, new PulseAnimator(letterView));
            letterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ActivityGame.this.finished) {
                        ShakeAnimator hintAnim = (ShakeAnimator)v.getTag(R.id.anim_hint);

                        // Running shake animators are cancelled first so that quick repeated taps
                        // restart the shake instead of stacking on top of it.
                        for (ObjectAnimator animator : hintAnim.animators) {
                            if (animator.isRunning()) {
                                animator.cancel();
                            }
                        }

                        // Every tap shakes the tile, including a fixed tile that cannot move.
                        hintAnim.amplitude = 10;
                        hintAnim.animateStep();
                        int letterIndex = (Integer)v.getTag();
                        Cell letter = ActivityGame.board.letters.get(letterIndex);
                        // Tiles opened with a coin are fixed and never leave their cell.
                        if (!letter.fixed) {
                            MoveAnimator translateAnim = (MoveAnimator)v.getTag(R.id.anim_trans);
                            if (letter.cellIndex != -1) {
                                // Take the letter back out of the grid
                                Cell cell = ActivityGame.board.cells.get(letter.cellIndex);
                                letter.cellIndex = -1;
                                // The tile's own column and row give its home slot in the pool,
                                // which gridCellX and gridCellY turn into pixels.
                                translateAnim.moveTo(ActivityGame.this.gridCellX(letter.column), ActivityGame.this.gridCellY(letter.row));
                                // The cursor jumps to the cell just emptied so the next tile
                                // tapped fills it again.
                                ActivityGame.this.moveCursor(cell.column, cell.row);
                            } else {
                                // Put the letter into the empty cell under the cursor
                                int cellIndex = ActivityGame.board.indexAt(ActivityGame.board.cursor.x, ActivityGame.board.cursor.y);
                                // A tile is placed only when the cursor is on a cell that holds no
                                // tile; otherwise the tap just shakes it.
                                if (cellIndex != -1 && ActivityGame.board.indexOfLetter(cellIndex) == -1) {
                                    letter.cellIndex = cellIndex;
                                    Cell cell = ActivityGame.board.cells.get(cellIndex);
                                    translateAnim.moveTo(ActivityGame.this.cellX(cell.column), ActivityGame.this.cellY(cell.row));
                                    // The cursor advances before the solved check, and both run
                                    // only after a tile was actually placed.
                                    ActivityGame.this.autoFillStep();
                                    ActivityGame.this.celebrateIfSolved();
                                }
                            }

                            // Progress is saved after any tap on a movable tile, even when nothing
                            // was placed.
                            ActivityGame.board.saveProgress(ActivityGame.this);
                        }
                    }

                }
            });
        }

        // Markers are added after the tiles, so an opened-letter marker draws over the tile in its
        // cell.
        for(i = 0; i < board.cells.size(); ++i) {
            ImageView markerView = new ImageView(this);
            markerView.setTag(i);
            this.markerViews.add(markerView);
            root.addView(markerView);
            markerView.setTag(R.id.anim_alpha, new FadeAnimator(markerView));
            markerView.setTag(R.id.anim_scale, new PulseAnimator(markerView));
        }

        for(i = 0; i < this.sparkleViews.length; ++i) {
            this.sparkleViews[i] = new ImageView(this);
            root.addView(this.sparkleViews[i]);
        }

        for(i = 0; i < this.coinViews.length; ++i) {
            this.coinViews[i] = new ImageView(this);
            root.addView(this.coinViews[i]);
        }

        // Grid extent in cells, at least 1 x 1
        Point size = new Point(1, 1);
        // With an empty cell list the size stays at the 1 x 1 starting value, so the centering
        // math never uses zero.
        for (Cell cell : board.cells) {
            size.x = Math.max(size.x, cell.column + 1);
            size.y = Math.max(size.y, cell.row + 1);
        }
        this.gridSize = size;
        // A level reopened after it was solved starts finished, so input stays blocked and a tap
        // on the background closes it.
        this.finished = board.isSolved();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityGame.this.finished) {
                    ActivityGame.this.finish();
                }

            }
        });
        Intent result = new Intent();
        // The level index travels back to the calling activity in the "level" extra.
        result.putExtra("level", board.puzzleIndex);
        // The level is returned even when the user simply backs out.
        this.setResult(RESULT_OK, result);
        // Sizing and placement wait for the layout callbacks, because cellSize and screenSize are
        // unknown until layout.
        this.setupLayoutListener();
    }

    /**
     * Top edge of the clue area: one cell plus a margin that centers the whole stack of topRows
     * plus 14 rows vertically, never less than one twelfth of a cell. For example, with a screen
     * height of 1600, cellSize 80 and topRows 2, the stack is 16 * 80 = 1280, the margin is
     * max((1600 - 80 - 1280) / 2, 6) = 120, and the result is 200.
     */
    public int verticalMargin() {
        int gridHeight = (GameData.topRows + 14) * this.cellSize;
        int margin = Math.max((this.screenSize.y - this.cellSize - gridHeight) / 2, this.cellSize * 1 / 12);
        return this.cellSize + margin;
    }

    @Override
    public void onLayoutChanged() {
        int i;
        for(i = 0; i < this.cellViews.size(); ++i) {
            ImageView cellView = (ImageView)this.cellViews.get(i);
            Cell cell = board.cells.get(i);
            cellView.setX((float)this.cellX(cell.column));
            cellView.setY((float)this.cellY(cell.row));
        }

        for(i = 0; i < this.letterViews.size(); ++i) {
            ImageView letterView = (ImageView)this.letterViews.get(i);
            Cell letter = board.letters.get(i);
            // cellIndex -1 means the tile is in the pool at its home slot; otherwise it sits on
            // that board cell.
            if (letter.cellIndex == -1) {
                letterView.setX((float)this.gridCellX(letter.column));
                letterView.setY((float)this.gridCellY(letter.row));
            } else {
                Cell cell = board.cells.get(letter.cellIndex);
                letterView.setX((float)this.cellX(cell.column));
                letterView.setY((float)this.cellY(cell.row));
            }
        }

        for(i = 0; i < this.clueButtons.length; ++i) {
            // In landscape the clues line up with the ten-cell grid column; in portrait they start
            // at the left screen edge, matching the bitmap widths chosen in onCellSizeChanged.
            this.clueButtons[i].setX((float)(this.screenSize.x >= this.screenSize.y ? this.horizontalMargin() : 0));
            // Buttons are stacked three quarters of a cell apart, so the 2/3-cell-high images
            // leave a small gap between rows.
            this.clueButtons[i].setY((float)(this.cellSize * 3 / 4 * i + this.verticalMargin()));
        }

        // When the cursor is not on a board cell, the view is parked one cell above and left of
        // the screen corner, out of sight.
        if (board.indexAt(board.cursor.x, board.cursor.y) != -1) {
            this.cursorView.setX((float)this.cellX(board.cursor.x));
            this.cursorView.setY((float)this.cellY(board.cursor.y));
        } else {
            this.cursorView.setX((float)(-this.cellSize));
            this.cursorView.setY((float)(-this.cellSize));
        }

        for(i = 0; i < this.markerViews.size(); ++i) {
            int letterIndex = board.indexOfLetter(i);
            // A marker is fully visible only where a fixed tile (one opened with a coin) sits;
            // every other marker is made transparent.
            boolean opened = letterIndex != -1 && board.letters.get(letterIndex).fixed;
            Cell cell = board.cells.get(i);
            this.markerViews.get(i).setAlpha(opened ? 1.0F : 0.0F);
            this.markerViews.get(i).setX((float)this.cellX(cell.column));
            this.markerViews.get(i).setY((float)this.cellY(cell.row));
        }

        for (ImageView sparkleView : this.sparkleViews) {
            // Sparkles and reward coins stay hidden until an animation shows them.
            sparkleView.setVisibility(View.GONE);
        }

        // Like the sparkles, the three reward coins stay hidden until an animation shows them.
        for (ImageView coinView : this.coinViews) {
            coinView.setVisibility(View.GONE);
        }

    }

    /**
     * Left offset that centers a ten-cell-wide area on the screen; for example (1080 - 10 * 100) /
     * 2 = 40.
     */
    public int horizontalMargin() {
        int gridWidth = 10 * this.cellSize;
        return (this.screenSize.x - gridWidth) / 2;
    }

    /**
     * Centers a grid narrower than ten cells inside the ten-cell area. With horizontalMargin 40,
     * cellSize 100 and gridSize.x 5, the offset is 40 + 5 * 100 / 2 = 290, so column 2 starts at
     * 490.
     */
    public int cellX(int x) {
        int margin = this.horizontalMargin() + (10 - this.gridSize.x) * this.cellSize / 2;
        return margin + x * this.cellSize;
    }

    public int cellY(int y) {
        // The grid sits below topRows rows of clues and is centered vertically in a ten-row block
        // the same way cellX centers it horizontally.
        int margin = this.verticalMargin() + GameData.topRows * this.cellSize + (10 - this.gridSize.y) * this.cellSize / 2;
        return margin + y * this.cellSize;
    }

    /**
     * Pixel position of a tile's home slot in the pool; unlike cellX it is not centered by
     * gridSize.
     */
    public int gridCellX(int x) {
        int margin = this.horizontalMargin();
        return margin + x * this.cellSize;
    }

    public int gridCellY(int y) {
        // The pool starts below the clue rows and the full ten-row grid block, with an extra gap
        // of a twelfth of a cell.
        int margin = this.verticalMargin() + (GameData.topRows + 10) * this.cellSize;
        int offset = this.cellSize * 1 / 12;
        return margin + offset + y * this.cellSize;
    }

    @Override
    public void onCellSizeChanged() {
        int texW;
        // Bitmaps are rebuilt only when the cell size is known and has changed; recording
        // lastCellSize first makes repeat calls at the same size do nothing.
        if (this.cellSize != 0 && this.cellSize != this.lastCellSize) {
            this.lastCellSize = this.cellSize;

            int i;
            for(i = 0; i < this.cellViews.size(); ++i) {
                // Each cell is drawn with its clue number, so cell bitmaps depend on the board as
                // well as the size.
                this.cellViews.get(i).setImageBitmap(ViewUtils.createFramedBitmap(this.cellSize, -463387, -10341594, board.cells.get(i).number));
            }

            for(i = 0; i < this.letterViews.size(); ++i) {
                this.letterViews.get(i).setImageBitmap(ViewUtils.createTileBitmap(this.cellSize, this.cellSize, -463387, -10341594, "" + board.letters.get(i).letter, true, new int[]{4, 16, 4, 16}));
            }

            // Clue bitmaps span the full screen width in portrait and ten cells in landscape,
            // matching the x position used in onLayoutChanged.
            texW = this.screenSize.x;
            if (texW >= this.screenSize.y) {
                texW = this.cellSize * 10;
            }

            for(i = 0; i < this.clueButtons.length; ++i) {
                ImageButton button = this.clueButtons[i];
                Word clue = board.words.get(i);
                // The label reads number, clue text and answer length, e.g. "3 Large cat (4)" for
                // a four-letter answer.
                ViewUtils.setStatefulButtonImage(this, button, texW, this.cellSize * 2 / 3, -463387, -10341594, clue.number + " " + clue.clue + " (" + clue.answer.length() + ")", false, new int[]{2, 8, 2, 8});
            }

            ImageView imageView = this.cursorView;
            texW = this.cellSize;
            Bitmap cursorBitmap = Bitmap.createBitmap(texW, texW, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cursorBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(-10341594);
            // The emboss light blur radius scales with the bitmap, at 2% of the cell size.
            EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1.0F, 1.0F, 1.0F}, 0.5F, 4.0F, (float)texW * 0.02F);
            paint.setMaskFilter(emboss);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize((float)texW * 0.8F);
            paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            // The baseline sits half the height of the digit 0 below the center, so the underscore
            // shares the vertical placement of a centered digit.
            paint.getTextBounds("0", 0, 1, bounds);
            ViewUtils.drawEmbossedText(canvas, "_", texW / 2, (float)texW / 2.0F + (float)bounds.height() / 2.0F, paint);
            imageView.setImageBitmap(cursorBitmap);
            imageView = this.coinIcon;
            texW = this.cellSize;
            String coinSymbol = GameData.coinSymbol;
            Bitmap tileBitmap = ViewUtils.createTileBitmap(texW, texW, -463387, -10341594, "", false, new int[]{8, 8, 8, 2});
            Bitmap coinBitmap = ViewUtils.createCircleLetterBitmap(texW, coinSymbol, -28624);
            // The coin disk is drawn onto the tile bitmap itself, so the tile and coin become one
            // image.
            Canvas coinCanvas = new Canvas(tileBitmap);
            coinCanvas.drawBitmap(coinBitmap, 0.0F, 0.0F, (Paint)null);
            imageView.setImageBitmap(tileBitmap);
            // The coin count label is cell-sized, so it is redrawn at the new size here as well.
            this.refreshCoinCount();
            ImageButton imageButton = this.addCoinsButton;
            texW = this.cellSize;
            ViewUtils.setStatefulButtonImage(this, imageButton, texW, texW, -463387, -10341594, "+", true, new int[]{8, 8, 2, 8});
            imageButton = this.openLetterButton;
            texW = this.cellSize;
            ViewUtils.setStatefulButtonImage(this, imageButton, texW, texW, -463387, -10341594, "□", true, new int[]{8, 8, 8, 2});
            imageButton = this.helpButton;
            texW = this.cellSize;
            ViewUtils.setStatefulButtonImage(this, imageButton, texW, texW, -463387, -10341594, "?", true, new int[]{8, 8, 8, 8});
            imageButton = this.clearButton;
            texW = this.cellSize;
            ViewUtils.setStatefulButtonImage(this, imageButton, texW, texW, -463387, -10341594, "×", true, new int[]{8, 8, 2, 8});
            this.openLetterMarker.setImageBitmap(ViewUtils.createRoundButtonBitmap(this.cellSize, -28624));
            imageView = this.levelLabel;
            texW = this.cellSize;
            // The level number is shown counting from one, while puzzleIndex counts from zero.
            tileBitmap = ViewUtils.createTileBitmap(2 * texW, texW * 2 / 3, -463387, -10341594, "" + (board.puzzleIndex + 1), true, new int[]{8, 8, 2, 2});
            imageView.setImageBitmap(tileBitmap);

            for(i = 0; i < this.markerViews.size(); ++i) {
                this.markerViews.get(i).setImageBitmap(ViewUtils.createRoundButtonBitmap(this.cellSize, -28624));
            }

            // Tint the star picture with a random color for each sparkle
            Bitmap starBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.star);
            Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // One paint and one canvas are reused for every sparkle, each time pointed at a fresh
            // bitmap.
            Canvas starCanvas = new Canvas();
            Random random = new Random();
            ImageView[] startViewArray = this.sparkleViews;
            int sparkleCount = startViewArray.length;

            for(i = 0; i < sparkleCount; ++i) {
                ImageView sparkleView = startViewArray[i];
                texW = this.cellSize;
                // Star bitmaps are one and a half cells square; the star image is scaled to fill
                // them.
                Bitmap starSheet = Bitmap.createBitmap(texW + texW / 2, texW + texW / 2, Bitmap.Config.ARGB_8888);
                starCanvas.setBitmap(starSheet);
                int startColor = this.sparkleColors[random.nextInt(this.sparkleColors.length)];
                // OR-ing in the top byte makes the picked color fully opaque before its channels
                // are read.
                startColor |= -16777216;
                // A 4 x 5 color matrix with the picked red, green and blue fractions on the
                // diagonal and alpha passed through, so each star pixel is multiplied channel by
                // channel by the picked color.
                float[] startData = new float[]{(float)Color.red(startColor) / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, (float)Color.green(startColor) / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, (float)Color.blue(startColor) / 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
                ColorMatrix startMatrix = new ColorMatrix(startData);
                ColorFilter cf = new ColorMatrixColorFilter(startMatrix);
                starPaint.setColorFilter(cf);
                starCanvas.drawBitmap(starBitmap, (Rect)null, new Rect(0, 0, starSheet.getWidth(), starSheet.getHeight()), starPaint);
                sparkleView.setImageBitmap(starSheet);
            }

            ImageView[] coins = this.coinViews;

            for(i = 0; i < coins.length; ++i) {
                ImageView coinView = coins[i];
                coinView.setImageBitmap(ViewUtils.createCircleLetterBitmap(this.cellSize, GameData.coinSymbol, -28624));
            }
        }

    }

    /**
     * Redraws the coin counter from the shared GameData.coins value; callers run it after every
     * change to the count.
     */
    public void refreshCoinCount() {
        int coinsImage = this.cellSize;
        Bitmap labelBitmap = ViewUtils.createTileBitmap(coinsImage, coinsImage, -463387, -10341594, GameData.coins + "", true, new int[]{8, 8, 8, 8});
        this.coinsLabel.setImageBitmap(labelBitmap);
    }

    /**
     * The board's cursor changes at once, while the view glides to the cell; the move is also
     * written to preferences so the level can restore it.
     */
    public void moveCursor(int x, int y) {
        board.cursor.x = x;
        board.cursor.y = y;
        MoveAnimator cursorTranslateAnim = (MoveAnimator)this.cursorView.getTag(R.id.anim_trans);
        cursorTranslateAnim.moveTo(this.cellX(x), this.cellY(y));
        // Remember cursor position and direction for this level
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Keys are prefixed with puzzleKey followed by the level index, so each level keeps its
        // own cursor and direction.
        editor.putInt(board.puzzleKey + board.puzzleIndex + "_cursor_x", board.cursor.x);
        editor.putInt(board.puzzleKey + board.puzzleIndex + "_cursor_y", board.cursor.y);
        editor.putInt(board.puzzleKey + board.puzzleIndex + "_last_dir", board.lastDirection);
        // apply writes in the background, so moving the cursor does not wait on storage.
        editor.apply();
    }

    /**
     * Steps from (x, y) one cell at a time by (dx, dy), skipping cells that already hold a tile,
     * and moves the cursor to the first empty one. It returns false, leaving the cursor alone,
     * when it runs off the grid or reaches a position with no cell, which ends the word.
     */
    public boolean tryMoveAlong(int x, int y, int dx, int dy) {
        while (true) {
            x += dx;
            y += dy;
            if (!board.inBounds(x, y)) {
                return false;
            }

            int cellIndex = board.indexAt(x, y);
            if (cellIndex == -1) {
                break;
            }

            int letterIndex = board.indexOfLetter(cellIndex);
            if (letterIndex == -1) {
                this.moveCursor(x, y);
                return true;
            }
        }

        return false;
    }

    /**
     * Picks where the cursor goes after a tile lands. It keeps moving along the current direction
     * if possible; with no direction set, it follows the only clue starting at a numbered cell, or
     * else the direction with more room ahead. As a last resort it takes the first empty cell in
     * row order. If the grid has no empty cell, the cursor stays put.
     */
    public void autoFillStep() {
        int cellIndex = board.indexAt(board.cursor.x, board.cursor.y);
        if (cellIndex != -1) {
            // lastDirection 1 means across and 2 means down; a successful step ends the search
            // here.
            if (board.lastDirection == 1 && this.tryMoveAlong(board.cursor.x, board.cursor.y, 1, 0)) {
                return;
            }

            if (board.lastDirection == 2 && this.tryMoveAlong(board.cursor.x, board.cursor.y, 0, 1)) {
                return;
            }

            Cell cell = board.cells.get(cellIndex);
            int matchingClues;
            // When the remembered direction is blocked, it is only cleared, and the search falls
            // through to the full-grid scan below without trying the other direction.
            if (board.lastDirection != 0) {
                board.lastDirection = 0;
            } else {
                // A numbered cell with exactly one clue of that number (a word going only across
                // or only down) sets the direction; when both words share the number, this step is
                // skipped.
                if (cell.number > 0) {
                    matchingClues = 0;
                    Word singleClue = null;
                    Iterator clueIterator = board.words.iterator();

                    while(clueIterator.hasNext()) {
                        Word clue = (Word)clueIterator.next();
                        if (clue.number == cell.number) {
                            ++matchingClues;
                            singleClue = clue;
                        }
                    }

                    if (matchingClues == 1) {
                        boolean downClue = singleClue.vertical;
                        int fillDX = downClue ? 0 : 1;
                        int fillDY = fillDX ^ 1;
                        // The walk starts one cell past the numbered cell, which the cursor
                        // already occupies.
                        int fillX = cell.column + fillDX;
                        int fillY = cell.row + fillDY;

                        while(board.inBounds(fillX, fillY)) {
                            int fillIndex = board.indexAt(fillX, fillY);
                            if (fillIndex == -1) {
                                break;
                            }

                            if (board.indexOfLetter(fillIndex) == -1) {
                                board.lastDirection = singleClue.vertical ? 2 : 1;
                                this.moveCursor(fillX, fillY);
                                return;
                            }

                            fillX += fillDX;
                            fillY += fillDY;
                        }
                    }
                }

                // Follow the direction with more empty cells ahead
                Point horizontalPos = new Point(cell.column, cell.row);
                Point verticalPos = new Point(cell.column, cell.row);
                Point highlightPos = new Point(cell.column, cell.row);

                // These loops count how many times advanceCursor can step from the cell across and
                // down; the counts only compare the two directions.
                int horizontalSteps;
                for(horizontalSteps = 0; board.advanceCursor(horizontalPos, 1, 0); ++horizontalSteps) {
                }

                int verticalSteps;
                for(verticalSteps = 0; board.advanceCursor(verticalPos, 0, 1); ++verticalSteps) {
                }

                // Ties go across. With 3 steps across and 3 down the cursor moves across; when
                // both counts are 0 neither branch runs and the grid scan decides.
                if (horizontalSteps > 0 && horizontalSteps >= verticalSteps) {
                    board.lastDirection = 1;
                    board.advanceCursor(highlightPos, 1, 0);
                    this.moveCursor(highlightPos.x, highlightPos.y);
                    return;
                } else if (verticalSteps > 0 && verticalSteps >= horizontalSteps) {
                    board.lastDirection = 2;
                    board.advanceCursor(highlightPos, 0, 1);
                    this.moveCursor(highlightPos.x, highlightPos.y);
                    return;
                }
            }
        }

        // Scans a fixed 10 x 10 area row by row, so the first empty cell in reading order wins.
        for(int y = 0; y < 10; ++y) {
            for(int x = 0; x < 10; ++x) {
                int emptyIndex = board.indexAt(x, y);
                if (emptyIndex != -1) {
                    int letterIndex = board.indexOfLetter(emptyIndex);
                    if (letterIndex == -1) {
                        this.moveCursor(x, y);
                        return;
                    }
                }
            }
        }

    }

    /**
     * Handles the fixed buttons by view id. Adding coins, or opening a letter with no coins left,
     * breaks out of the switch to offer a video ad; every other path returns before that.
     */
    public void onClick(View view) {
        // The same counter i serves as the loop index in the clear and open-letter branches; each
        // branch uses it only once, starting from zero.
        int i = 0;
        switch (view.getId()) {
            case R.id.add_coins:
                if (this.finished) {
                    return;
                }
                break;
            case R.id.clear:
                if (this.finished) {
                    return;
                }
                for (; i < board.letters.size(); ++i) {
                    Cell letter = board.letters.get(i);
                    // Clearing sends back only tiles the player placed; fixed tiles stay on the
                    // board.
                    if (!letter.fixed && letter.cellIndex != -1) {
                        letter.cellIndex = -1;
                        ((MoveAnimator)this.letterViews.get(i).getTag(R.id.anim_trans)).moveTo(this.gridCellX(letter.column), this.gridCellY(letter.row));
                    }
                }
                // Only the tiles are saved here; the cursor and direction keep their stored
                // values.
                board.saveProgress(this);
                return;
            case R.id.help:
                this.startActivity(new Intent(this, ActivityHelp.class));
                return;
            case R.id.open_letter:
                if (this.finished) {
                    return;
                }
                // With no coins, the case breaks to the ad offer below. With coins but the cursor
                // off the grid or no matching tile found, it returns without spending anything.
                if (GameData.coins > 0) {
                    int cellIndex = board.indexAt(board.cursor.x, board.cursor.y);
                    if (cellIndex != -1) {
                        // Send a wrongly placed letter back to the pool first
                        int placedIndex = board.indexOfLetter(cellIndex);
                        if (placedIndex != -1) {
                            // A cell already holding an opened letter cannot be opened again, so
                            // no coin is spent.
                            if (board.letters.get(placedIndex).fixed) {
                                return;
                            }
                            MoveAnimator placedAnim = (MoveAnimator)this.letterViews.get(placedIndex).getTag(R.id.anim_trans);
                            board.letters.get(placedIndex).cellIndex = -1;
                            placedAnim.moveTo(this.gridCellX(board.letters.get(placedIndex).column), this.gridCellY(board.letters.get(placedIndex).row));
                        }
                        Cell cell = board.cells.get(cellIndex);
                        // Only a tile in the pool or on a wrong square is taken; opened and rightly placed tiles stay.
                        for (; i < board.letters.size(); ++i) {
                            Cell tile = board.letters.get(i);
                            // Takes the first tile whose letter matches the cell's answer and that
                            // is either in the pool or on a cell with a different answer. A
                            // matching tile sitting on a wrong cell elsewhere is pulled from
                            // there, leaving that cell empty.
                            if (cell.letter == tile.letter && (tile.cellIndex == -1 || board.cells.get(tile.cellIndex).letter != cell.letter)) {
                                tile.fixed = true;
                                tile.cellIndex = cellIndex;
                                ((MoveAnimator)this.letterViews.get(i).getTag(R.id.anim_trans)).moveTo(this.cellX(cell.column), this.cellY(cell.row));
                                FadeAnimator markerAnim = (FadeAnimator)this.markerViews.get(cellIndex).getTag(R.id.anim_alpha);
                                // Cancelling before start replays the marker fade from its
                                // beginning even if an earlier fade is still running.
                                if (markerAnim.fadeAnimator.isRunning()) {
                                    markerAnim.fadeAnimator.cancel();
                                }
                                markerAnim.fadeAnimator.start();
                                // Exactly one coin is spent per opened letter, and the new total
                                // is stored before the label redraws.
                                GameData.coins--;
                                GameData.saveCoins(this);
                                this.refreshCoinCount();
                                this.autoFillStep();
                                board.saveProgress(this);
                                this.celebrateIfSolved();
                                return;
                            }
                        }
                    }
                    return;
                }
                break;
            default:
                return;
        }
        this.showWatchAdDialog();
    }

    public void showWatchAdDialog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "is_alert" flag means the explanation dialog is shown only once; later taps start
        // the ad activity straight away.
        if (prefs.getBoolean("is_alert", false)) {
            this.startActivityForResult(new Intent(this, AdsVideoYandex.class), 1);
        } else {
            // The flag is stored before the user answers, so choosing "no" also skips the dialog
            // next time.
            prefs.edit().putBoolean("is_alert", true).apply();
            (new AlertDialog.Builder(this)).setTitle(android.R.string.dialog_alert_title).setMessage(R.string.watch_video_ads).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityGame.startVideoAd(ActivityGame.this);
                }
            }).setNegativeButton(R.string.no, null).show();
        }
    }

    /**
     * Static helper used by the dialog's button; request code 1 matches the direct launch above.
     */
    public static void startVideoAd(ActivityGame parent)  {
        parent.startActivityForResult(new Intent(parent, AdsVideoYandex.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so any child activity returning RESULT_OK grants the
        // reward.
        if (resultCode == RESULT_OK) {
            // The reward starts three seconds after returning, so the coins fly in once the game
            // screen is showing again.
            this.coinViews[0].postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One coin is granted per reward sprite, three in all, and saved before the
                    // animation starts.
                    GameData.coins += ActivityGame.this.coinViews.length;
                    GameData.saveCoins(ActivityGame.this);

                    for(int i = 0; i < ActivityGame.this.coinViews.length; ++i) {
                        ImageView coinView = ActivityGame.this.coinViews[i];
                        Point screenSize = ActivityGame.this.screenSize;
                        coinView.setVisibility(View.VISIBLE);
                        int targetX = 0;
                        int targetY = 0;
                        Random random = new Random();
                        // Each coin starts at a random point either on the bottom edge or on the
                        // right edge, then glides toward the top-left corner where the coin icon
                        // sits.
                        if (random.nextBoolean()) {
                            coinView.setX((float)random.nextInt(screenSize.x));
                            coinView.setY((float)screenSize.y);
                        } else {
                            coinView.setX((float)screenSize.x);
                            coinView.setY((float)random.nextInt(screenSize.y));
                        }

                        ScreenUtils.glideTo(coinView, targetX, targetY, 5000, 0);
                        // Only one delayed label refresh is posted, timed to the 5000 glide
                        // length, so the counter updates as the coins arrive.
                        if (i == 0) {
                            ActivityGame.this.coinViews[0].postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityGame.this.refreshCoinCount();
                                }
                            }, 5000L);
                        }
                    }

                }
            }, 3000L);
        }

    }

    /**
     * Updates finished from the board on every placement, so input is locked as soon as the last
     * correct tile lands. The celebration runs half a second later.
     */
    public void celebrateIfSolved() {
        this.finished = board.isSolved();
        if (this.finished) {
            this.coinIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (ImageView sparkleView : ActivityGame.this.sparkleViews) {
                        Point screenSize = ActivityGame.this.screenSize;
                        BitmapDrawable drawable = (BitmapDrawable)sparkleView.getDrawable();
                        int spriteW = drawable.getBitmap().getWidth();
                        // Each sparkle appears in the screen center and then glides out past a
                        // random edge.
                        ScreenUtils.showCentered(sparkleView, screenSize);
                        int startX;
                        int startY;
                        Random random = new Random();
                        // Half the sparkles leave through the top or bottom edge and half through
                        // the left or right. The range starts one sprite width before zero, so
                        // with a width of 1080 and a sprite of 150, x falls between -150 and 1079.
                        if (random.nextBoolean()) {
                            startX = random.nextInt(screenSize.x + spriteW) - spriteW;
                            startY = random.nextBoolean() ? -spriteW : screenSize.y;
                        } else {
                            startX = random.nextBoolean() ? -spriteW : screenSize.x;
                            startY = random.nextInt(screenSize.y + spriteW) - spriteW;
                        }

                        // Glide length is random between 3000 and 5999, so the sparkles scatter at
                        // different speeds.
                        ScreenUtils.glideTo(sparkleView, startX, startY, random.nextInt(3000) + 3000, 0);
                    }

                    boolean anyOpened = false;
                    for (Cell letter : ActivityGame.board.letters) {
                        // OR-ing the fixed flags tells whether any letter in the level was opened
                        // with a coin.
                        anyOpened |= letter.fixed;
                    }

                    // Bonus coin when no letter was opened with coins
                    if (!anyOpened) {
                        ++GameData.coins;
                        GameData.saveCoins(ActivityGame.this);
                        ImageView coinView = ActivityGame.this.coinViews[0];
                        Point screenSize = ActivityGame.this.screenSize;
                        ScreenUtils.showCentered(coinView, screenSize);
                        // The bonus coin glides from the center to the top-left corner, and the
                        // label refresh is delayed by the same 6000 so the count changes on
                        // arrival.
                        ScreenUtils.glideTo(coinView, 0, 0, 6000, 0);
                        ActivityGame.this.coinViews[0].postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityGame.this.refreshCoinCount();
                            }
                        }, 6000L);
                    }

                }
            }, 500L);
        }

    }
}
