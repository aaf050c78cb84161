/*
 * Runs at each cycle boundary of the spinner's animator and freezes the finished cycle as the
 * starting point of the next one.
 */
package raltalix.ucstash.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SpinnerAnimatorListener extends AnimatorListenerAdapter {
    public final SpinnerDrawable spinner;
    public final SpinnerDrawable.Ring state;

    public SpinnerAnimatorListener(final SpinnerDrawable spinner,
                                   final SpinnerDrawable.Ring state) {
        this.spinner = spinner;
        this.state = state;
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
        final SpinnerDrawable spinnerDrawable = this.spinner;
        final SpinnerDrawable.Ring ringState = this.state;
        // Forces the final pose at time 1, which updateRing skips for ordinary frames, before that
        // pose is copied into the previous values.
        spinnerDrawable.updateRing(1f, ringState, true);
        ringState.previousStartTrim = ringState.startTrim;
        ringState.previousEndTrim = ringState.endTrim;
        ringState.previousRotation = ringState.rotation;
        // After the 666 ms shrink begun by start(), the animator is restarted at the full 1332 ms
        // cycle, and the restart runs onAnimationStart, which resets baseRotation to 0.
        if (spinnerDrawable.restarting) {
            spinnerDrawable.restarting = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            return;
        }
        // Each completed cycle adds one to baseRotation, so the canvas rotation keeps advancing
        // 216 degrees per cycle.
        spinnerDrawable.baseRotation += 1f;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        this.spinner.baseRotation = 0f;
    }
}
