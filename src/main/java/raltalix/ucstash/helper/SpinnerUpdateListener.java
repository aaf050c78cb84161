/*
 * Feeds each animator frame into the spinner. The animated value, which the animator keeps between
 * 0 and 1, becomes the cycle time for updateRing, and the drawable is then invalidated so draw
 * runs with the new pose.
 */
package raltalix.ucstash.helper;

import android.animation.ValueAnimator;

public final class SpinnerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpinnerDrawable spinner;
    public final SpinnerDrawable.Ring state;

    public SpinnerUpdateListener(final SpinnerDrawable spinner,
                                 final SpinnerDrawable.Ring state) {
        this.spinner = spinner;
        this.state = state;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final SpinnerDrawable spinnerDrawable = this.spinner;
        final SpinnerDrawable.Ring ringState = this.state;
        final float value = ((Float) animation.getAnimatedValue()).floatValue();
        spinnerDrawable.updateRing(value, ringState, false);
        spinnerDrawable.invalidateSelf();
    }
}
