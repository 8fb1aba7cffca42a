/*
 * Slides a view to a target x and y over 500 ms with deceleration, running the two axis animators
 * together.
 */
package app.crossword;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class MoveAnimator
{
	public ObjectAnimator xAnimator = new ObjectAnimator();
	public ObjectAnimator yAnimator = new ObjectAnimator();
	public AnimatorSet animatorSet = new AnimatorSet();

	public MoveAnimator(View view)
	{
		xAnimator.setTarget(view);
		xAnimator.setPropertyName("x");

		yAnimator.setTarget(view);
		yAnimator.setPropertyName("y");

		animatorSet.playTogether(xAnimator, yAnimator);
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new DecelerateInterpolator());
	}

	/**
	 * A running move is cancelled first. Because each animator is given only an end value, the new
	 * move starts from the view's current position.
	 */
	public void moveTo(int x, int y)
	{
		if (animatorSet.isRunning())
			animatorSet.cancel();

		xAnimator.setFloatValues(x);
		yAnimator.setFloatValues(y);
		animatorSet.start();
	}
}
