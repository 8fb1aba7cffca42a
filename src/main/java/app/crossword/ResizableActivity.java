/*
 * Base activity that works out a square cell size from the root view's size, runs full screen and
 * hides the navigation bar while it has focus. setupLayoutListener looks up R.id.root, so it must
 * be called after the content view is set. onCellSizeChanged runs only when the cell size changes,
 * while onLayoutChanged runs on every change of the root size.
 */
package app.crossword;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import style_7.minicrosswords_7.R;

public abstract class ResizableActivity extends Activity
{
	public Point screenSize = new Point();
	public int cellSize, extraCount;
	public int lastCellSize;
	public void onLayoutChanged() {}
	public void onCellSizeChanged() {}

	public void setupLayoutListener()
	{
		((ViewGroup) findViewById(R.id.root)).addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override public void onLayoutChange(View view, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				// right and bottom are used as width and height, which holds while the root starts
				// at 0,0.
				if (screenSize.x != right || screenSize.y != bottom)
				{
					screenSize.x = right;
					screenSize.y = bottom;

					// Fit ten cells across and topRows + 15 rows down.
					int newSizeX = (int)(right / 10f);
					// topRows is 3, so a 1080x1920 root gives min(108, 1920 / 18 = 106) =
					// 106 px per cell.
					int newSizeY = bottom / (GameData.topRows + 15);
					if (Math.min(newSizeX, newSizeY) != cellSize)
					{
						int newCellSize = Math.min(newSizeX, newSizeY);
						if (newCellSize != cellSize)
						{
							cellSize = newCellSize;
							onCellSizeChanged();
						}
					}
					// This runs even when the cell size stays the same, for example on a size
					// change that keeps the same minimum.
					onLayoutChanged();
				}
			}
		});
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The flags are set again each time focus returns, so the navigation bar hides again
		// after, for example, a dialog closes.
		if (hasFocus)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
