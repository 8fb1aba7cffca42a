/*
 * Makes a view pulse by scaling it to 70% and back. Each animator repeats once in reverse, so a
 * pulse lasts 2 × 200 = 400 ms after its delay.
 */
package app.crossword;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class PulseAnimator
{
	public ObjectAnimator scaleXAnimator = new ObjectAnimator();
	public ObjectAnimator scaleYAnimator = new ObjectAnimator();
	public AnimatorSet animatorSet = new AnimatorSet();

	public PulseAnimator(View view)
	{
		scaleXAnimator.setTarget(view);
		scaleXAnimator.setPropertyName("scaleX");
		scaleXAnimator.setRepeatCount(1);
		scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		scaleXAnimator.setFloatValues(0.7f);

		scaleYAnimator.setTarget(view);
		scaleYAnimator.setPropertyName("scaleY");
		scaleYAnimator.setRepeatCount(1);
		scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		scaleYAnimator.setFloatValues(0.7f);

		animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
		animatorSet.setDuration(200);
		animatorSet.setInterpolator(new DecelerateInterpolator());
	}

	/**
	 * The delay counts tenths of a second, so delay 3 waits 300 ms. A pulse already running is
	 * cancelled and started again.
	 */
	public void playPulse(int delay)
	{
		if (animatorSet.isRunning())
			animatorSet.cancel();

		animatorSet.setStartDelay(delay * 100);
		animatorSet.start();
	}
}
