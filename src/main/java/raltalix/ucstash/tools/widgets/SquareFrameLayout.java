/*
 * Frame layout measured with its width spec in both dimensions, so its height is worked out from
 * the same limits as its width.
 */
package raltalix.ucstash.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(@NonNull final Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Passing widthMeasureSpec twice means an exact 20 px width also yields an exact 20 px
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
