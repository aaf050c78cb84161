/*
 * Animates the buy flow's endIcon height. Each frame writes the animator's Integer value into one
 * LayoutParams object and applies it to the icon again.
 */
package listeners;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import raltalix.ucstash.act.UCBuyFlowActivity;

/**
 * Applies each animated height to the buy flow's logo.
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final UCBuyFlowActivity activity;
    public final ViewGroup.LayoutParams params;

    public HeightUpdateListener(final UCBuyFlowActivity activity, final ViewGroup.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        params.height = (Integer) animation.getAnimatedValue();
        // Setting params.height alone does not relayout the view; passing the params back through
        // setLayoutParams asks for the new height to be applied.
        activity.firstPageBinding.endIcon.setLayoutParams(params);
    }
}
