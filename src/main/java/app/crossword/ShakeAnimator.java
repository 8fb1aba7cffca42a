/*
 * Rocks a view's rotation back and forth with a shrinking amplitude. Callers set amplitude and
 * call animateStep, and onAnimationEnd starts each next step. Starting from amplitude 3, the steps
 * rotate to 3, -2, 1 and 0 degrees, 75 ms each, and then stop.
 */
package app.crossword;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimator implements Animator.AnimatorListener
{
	public ObjectAnimator[] animators = new ObjectAnimator[2];
	public int activeIndex, amplitude = 0;
	public ShakeAnimator(View view)
	{
		for (int i = 0; i < animators.length; ++i)
		{
			animators[i] = new ObjectAnimator();
			animators[i].setTarget(view);
			animators[i].setPropertyName("rotation");
			animators[i].setDuration(75);
			animators[i].addListener(this);
		}
	}

	public final void animateStep()
	{
		// Only an end value is given, so each step turns from the view's current rotation.
		animators[activeIndex].setFloatValues(amplitude);
		animators[activeIndex].start();
	}

	@Override public void onAnimationStart(Animator animator) {

	}

	// Each step shrinks the amplitude by one and flips its sign until it reaches zero.
	@Override public void onAnimationEnd(Animator animator)
	{
		if (Math.abs(amplitude) > 0)
		{
			amplitude = amplitude > 0 ? amplitude - 1 : amplitude + 1;
			amplitude = -amplitude;
			// The other animator is used only if the current one still reports running during its
			// end callback; otherwise the same one starts again.
			if (animators[activeIndex].isRunning())
				activeIndex = activeIndex == 0 ? 1 : 0;
			animateStep();
		}
	}

	@Override public void onAnimationCancel(Animator animator) {

	}

	@Override public void onAnimationRepeat(Animator animator) {

	}
}
