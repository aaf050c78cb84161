/*
 * Shows one small rounded dot per ViewPager2 page in a horizontal container, painting the dot at
 * the pager's current item with selectedDotColor and the rest with dotsColor. Index i of dots is
 * always the image inside the container's child i. refreshDots is the central resync, posted to
 * the view's message queue. It matches the dot count to the adapter, recolours every dot, resets
 * widths and reattaches the page-change callback. It runs on attach to window and from
 * AdapterObserver on any adapter change.
 */
package raltalix.ucstash.tools.widgets;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import raltalix.ucstash.R;

import callbacks.PageChangeCallback;

import java.util.ArrayList;

public final class DotsIndicator extends FrameLayout {
    public static final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    public final LinearLayoutCompat container;
    /**
     * Each entry is the image view inside the SquareFrameLayout at the same container index;
     * additions and removals must touch both.
     */
    public final ArrayList<AppCompatImageView> dots = new ArrayList<>(0);
    public final AdapterObserver dataObserver = new AdapterObserver();

    public final float dotSize;
    public final float dotMargin;
    public final float dotRadius;
    public final float dotPadding;
    public final float selectedScale;

    public int dotsColor;
    public int selectedDotColor;

    // ViewPager
    @Nullable
    public ViewPager2 viewPager;

    public PageChangeCallback pageChangeCallback;

    public RecyclerView.AdapterDataObserver changeObserver;

    public DotsIndicator(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsIndicator(@NonNull final Context context,
                         @Nullable final AttributeSet attrs,
                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources resources = context.getResources();

        dotSize = resources.getDimension(R.dimen._4sdp);
        dotMargin = resources.getDimension(R.dimen._2sdp);
        // A radius of a third of the dot size is under half of it, so each dot is a rounded square
        // rather than a circle.
        dotRadius = dotSize / 3;
        dotsColor = 0xff888888;
        selectedDotColor = 0xffcccccc;
        selectedScale = 2.5f;
        dotPadding = 2;

        container = new LinearLayoutCompat(context);

        addView(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // In the layout editor five dots are shown with the first selected; refreshDots then
        // returns at once because no pager is set.
        if (isInEditMode()) {
            addDots(5);
            refreshDots();
        }
    }

    public static void syncDotCount(final DotsIndicator indicator) {
        if (indicator.viewPager == null) {
            return;
        }

        // Example: 3 dots for 5 pages adds 2; 7 dots for 5 pages removes the last 2 from both the
        // container and the list.
        final int count = indicator.getAdapterCount();
        final int dots = indicator.dots.size();
        if (dots < count) {
            indicator.addDots(count - dots);
        } else if (dots > count) {
            final int extraDots = dots - count;
            for (int i = 0; i < extraDots; i++) {
                indicator.container.removeViewAt(indicator.container.getChildCount() - 1);
                indicator.dots.remove(indicator.dots.size() - 1);
            }
        }
    }

    public static void attachPageListener(final DotsIndicator indicator) {
        // Without a pager or with an empty adapter no callback is registered and any earlier one
        // stays as it was.
        final boolean canScroll = indicator.viewPager != null
                && indicator.viewPager.getAdapter() != null
                && indicator.viewPager.getAdapter().getItemCount() > 0;
        if (!canScroll) {
            return;
        }
        // clean old pageChangeCallback
        if (indicator.pageChangeCallback != null) {
            indicator.viewPager.unregisterOnPageChangeCallback(indicator.pageChangeCallback);
        }

        indicator.pageChangeCallback = new PageChangeCallback(indicator);
        indicator.viewPager.registerOnPageChangeCallback(indicator.pageChangeCallback);

        // Called once right away with the current item and zero offset and pixels, rather than
        // waiting for the first scroll event.
        indicator.pageChangeCallback.onPageScrolled(indicator.getCurrentItem(), 0, 0);
    }

    public static void setViewWidth(@NonNull final View view, final float width) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams == null) {
            return;
        }

        // Rounded to whole pixels; a view with no layout params is left unchanged.
        layoutParams.width = Math.round(width);

        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

    private int getAdapterCount() {
        // Expects viewPager to be non-null; its caller syncDotCount checks that first.
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
    }

    private int getCurrentItem() {
        // -1 when no pager is set, which matches no dot index, so every dot takes dotsColor.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    public final void addDots(final int count) {
        for (int i = 0; i < count; i++) {
            final Context context = getContext();

            final SquareFrameLayout frameLayout = new SquareFrameLayout(context);
            frameLayout.setClipToPadding(false);
            frameLayout.setClipChildren(false);

            final AppCompatImageView dot = new AppCompatImageView(context);

            frameLayout.addView(dot);

            // The cast holds because adding a view to a FrameLayout gives it
            // FrameLayout.LayoutParams when it had none.
            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) dot.getLayoutParams();


            frameLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            layoutParams.width = layoutParams.height = (int) dotSize;
            layoutParams.setMargins((int) dotMargin, 0, (int) dotMargin, 0);

            final GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(dotRadius);
            // In the editor the first new dot is selected; otherwise a dot is selected when the
            // current item equals the loop index i, which counts from 0 within this call.
            drawable.setColor((isInEditMode() ? i == 0 : getCurrentItem() == i) ? selectedDotColor : dotsColor);

            dot.setBackgroundDrawable(drawable);
            // With dotPadding 2 this is 2 px left and right and 4 px top and bottom.
            frameLayout.setPadding(Math.round(0.8f * dotPadding),
                    Math.round(2 * dotPadding),
                    Math.round(0.8f * dotPadding),
                    Math.round(2 * dotPadding));

            dot.setElevation(dotPadding);
            dots.add(dot);

            container.addView(frameLayout);
        }
    }

    public final void updateDotColor(final int position) {
        final ImageView dot = dots.get(position);
        final Drawable background = dot.getBackground();
        final GradientDrawable drawable = background instanceof GradientDrawable
                ? (GradientDrawable) background : null;

        if (drawable != null) {
            // A background that is not a GradientDrawable keeps its colour and is only set again
            // and invalidated.
            if (position != getCurrentItem()) {
                drawable.setColor(dotsColor);
            } else {
                drawable.setColor(selectedDotColor);
            }
        }

        dot.setBackground(background);
        dot.invalidate();
    }

    public final void refreshDots() {
        if (viewPager == null) {
            return;
        }

        // Posting defers the resync until the current layout pass or adapter callback has
        // returned.
        post(new Runnable() {
            @Override
            public void run() {
                syncDotCount(DotsIndicator.this);

                for (int i = 0; i < dots.size(); i++) {
                    updateDotColor(i);
                }

                if (dots.size() > 0) {
                    // Dots before the current page are set back to dotSize wide; the current dot
                    // and those after it keep their width.
                    for (int i = 0; i < viewPager.getCurrentItem(); i++) {
                        setViewWidth(dots.get(i), dotSize);
                    }
                }

                attachPageListener(DotsIndicator.this);

                removeCallbacks(this);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshDots();
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A right-to-left layout is turned into a left-to-right one rotated 180 degrees; the next
        // layout sees LTR and skips this block.
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // RTL
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
            setRotation(180);
            requestLayout();
        }
    }

    public void setDotsColor(final int dotsColor) {
        // Setters recolour existing dots at once; dots added later read these fields in addDots.
        this.dotsColor = dotsColor;

        for (int i = 0; i < dots.size(); i++) {
            updateDotColor(i);
        }
    }

    public void setSelectedDotColor(final int selectedDotColor) {
        this.selectedDotColor = selectedDotColor;

        for (int i = 0; i < dots.size(); i++) {
            updateDotColor(i);
        }
    }

    /**
     * Forwards every adapter change to changeObserver, then rebuilds the dots. All range
     * events go through onChanged because the whole row is resynced anyway.
     */
    final class AdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // changeObserver is told first, and because refreshDots posts its work, it still sees
            // the dots as they were before this change.
            if (changeObserver != null) {
                changeObserver.onChanged();
            }

            refreshDots();
        }


        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            onChanged();
        }
    }
}
