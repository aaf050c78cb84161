/*
 * Animator listener that, when an animation ends, writes a fixed height into a shared LayoutParams
 * object, so the params finish exactly at the target value.
 */
package raltalix.ucstash.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public final class HeightResetListener extends AnimatorListenerAdapter {
    public final ViewGroup.LayoutParams params;
    public final int targetHeight;

    public HeightResetListener(final ViewGroup.LayoutParams params, final int targetHeight) {
        this.params = params;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onAnimationEnd(@NonNull final Animator animation, final boolean isReverse) {
        super.onAnimationEnd(animation, isReverse);
        // Only the params object changes; no layout is requested here, so the new height takes
        // effect at the view's next layout pass.
        params.height = targetHeight;
    }
}
