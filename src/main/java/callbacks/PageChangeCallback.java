package callbacks;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import raltalix.ucstash.tools.widgets.DotsIndicator;

/**
 * Follows the pager with the dots: the current page's dot is selectedScale times as wide and
 * takes selectedDotColor; while scrolling, it hands both over to the next dot.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final DotsIndicator indicator;

    public PageChangeCallback(final DotsIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        final DotsIndicator indicator = this.indicator;
        for (int i = 0; i < indicator.dots.size(); i++) {
            // how far this dot is selected, from 0 to 1
            final float selected = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            final View dot = indicator.dots.get(i);
            DotsIndicator.setViewWidth(dot, indicator.dotSize * (1 + (indicator.selectedScale - 1) * selected));
            final Drawable background = dot.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor((Integer) DotsIndicator.colorEvaluator.evaluate(selected,
                        indicator.dotsColor, indicator.selectedDotColor));
            }
        }
    }
}
