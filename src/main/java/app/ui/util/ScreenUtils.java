package app.ui.util;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import app.crossword.MoveAnimator;

public final class ScreenUtils {
    /**
     * The app's store page, which Rate opens and Share sends.
     */
    public static Uri storePageUri(Context context) {
        return Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /**
     * Shows the view centred on a screen of the given size.
     */
    public static void showCentered(View view, Point screen) {
        view.setVisibility(View.VISIBLE);
        view.setX((screen.x - view.getWidth()) / 2f);
        view.setY((screen.y - view.getHeight()) / 2f);
    }

    /**
     * Glides the view from where it stands to (x, y) in duration ms, after delay ms.
     */
    public static void glideTo(View view, int x, int y, int duration, int delay) {
        MoveAnimator animator = new MoveAnimator(view);
        animator.animatorSet.setDuration(duration);
        animator.animatorSet.setStartDelay(delay);
        animator.moveTo(x, y);
    }
}
