/*
 * Prepares an animator that raises a view's alpha from its current value to 1 after a 500 ms
 * delay; callers start it.
 */
package app.crossword;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeAnimator
{
	public ObjectAnimator fadeAnimator;
	public FadeAnimator(View view)
	{
		fadeAnimator = new ObjectAnimator();
		fadeAnimator.setTarget(view);
		fadeAnimator.setPropertyName("alpha");
		fadeAnimator.setFloatValues(1.0f);
		fadeAnimator.setStartDelay(500);
	}
}
