package raltalix.ucstash.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that can be locked, which dims it to 60% alpha and intercepts every touch so no
 * child view gets any.
 */
public final class LockableNestedScrollView extends NestedScrollView {
    public boolean locked = false;

    public LockableNestedScrollView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull final MotionEvent event) {
        // While locked, interception is forced, so the whole gesture goes to this view's own
        // onTouchEvent instead of its children.
        return locked || super.onInterceptTouchEvent(event);
    }

    public void setLocked(final boolean locked) {
        setAlpha(locked ? 0.6f : 1);

        this.locked = locked;
    }
}
