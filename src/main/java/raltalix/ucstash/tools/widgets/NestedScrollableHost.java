/*
 * Wraps a scrollable child, preferably a ViewPager2, inside a parent ViewPager2 and decides per
 * gesture whether the parent may take the touch. Each intercepted event finds and caches the
 * nearest ancestor ViewPager2 and checks whether the child can scroll along that pager's axis at
 * all. If it can, the host tells its direct parent to stop or resume intercepting. The choice
 * compares the move from the down point, with movement on the pager's axis halved, against the
 * touch slop.
 */
package raltalix.ucstash.tools.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import raltalix.ucstash.R;

import static java.lang.Math.abs;
import static java.lang.Math.signum;

public final class NestedScrollableHost extends FrameLayout {
    public final int touchSlop;
    public ViewPager2 parentPager;
    public float downX = 0F, downY = 0F;

    public NestedScrollableHost(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollableHost(@NonNull final Context context,
                                @Nullable final AttributeSet attrs,
                                final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Distance in pixels a move must pass before it counts as a drag, scaled for screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Nullable
    private View getChild() {
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            // Uses the first child if it is a ViewPager2, otherwise looks up R.id.viewPager in the
            // subtree, and without one the first child itself.
            final View pager = child instanceof ViewPager2 ? child : findViewById(R.id.viewPager);
            return pager != null ? pager : child;
        }
        else return null;
    }

    public final boolean canChildScroll(final float delta, final int orientation) {
        // The sign is flipped because a positive finger delta reveals earlier content: delta -1
        // asks about scrolling forward (direction 1), delta 1 about scrolling back.
        final int direction = (int) -signum(delta);
        View child = getChild();

        if (child != null) {
            switch (orientation) {
                case ViewPager2.ORIENTATION_HORIZONTAL:
                    return child.canScrollHorizontally(direction);
                case ViewPager2.ORIENTATION_VERTICAL:
                    return child.canScrollVertically(direction);
            }
        }

        // Reached with no child or an orientation other than the two ViewPager2 constants, so
        // onInterceptTouchEvent throws when the host is empty.
        throw new IllegalArgumentException();
    }

    private ViewPager2 getParentViewPager() {
        // Cached only once found; while no ancestor ViewPager2 exists, the walk repeats on every
        // call.
        if (parentPager == null) {
            // traverse the view hierarchy until we find it
            View v = (View) getParent();

            while (v != null && !(v instanceof ViewPager2)) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }

            parentPager = v == null ? null : (ViewPager2) v;
        }

        return parentPager;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final ViewPager2 parentViewPager = getParentViewPager();

        if (parentViewPager != null) {
            final int orientation = parentViewPager.getOrientation();

            // Only handle the touch if the child can scroll in the same direction as the parent
            if (canChildScroll(-1F, orientation) || canChildScroll(1F, orientation)) {
                final ViewParent viewParent = getParent();

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        // Claiming the gesture on down gives the child first say until a move
                        // shows which way the finger is going.
                        viewParent.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float dx = ev.getX() - downX;
                        final float dy = ev.getY() - downY;
                        final boolean isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;

                        // Movement along the pager's axis counts half, so a diagonal drag leans
                        // toward perpendicular; e.g. on a horizontal pager dx 40 and dy 30 scale
                        // to 20 and 30, which releases the parents.
                        final float scaledDx =
                                abs(dx) * (isHorizontal ? .5f : 1);

                        final float scaledDy =
                                abs(dy) * (isHorizontal ? 1 : .5f);

                        if (scaledDx > touchSlop || scaledDy > touchSlop) {
                            // Gesture is perpendicular, allow all parents to intercept
                            if (isHorizontal == (scaledDy > scaledDx))
                                viewParent.requestDisallowInterceptTouchEvent(false);

                                // Gesture is parallel, query child if movement in that direction is possible
                            else {
                                // For a parallel drag the sign of the move picks the direction
                                // asked about: dx 80 and dy 10 on a horizontal pager scale to 40
                                // and 10, and the parents may intercept only if the child cannot
                                // scroll that way.
                                if (canChildScroll(isHorizontal ? dx : dy, orientation)) {
                                    // Child can scroll, disallow all parents to intercept
                                    viewParent.requestDisallowInterceptTouchEvent(true);
                                }
                                else viewParent.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                }
            }
        }

        // The host never forces interception itself; it only steers its parent through
        // requestDisallowInterceptTouchEvent.
        return super.onInterceptTouchEvent(ev);
    }
}
