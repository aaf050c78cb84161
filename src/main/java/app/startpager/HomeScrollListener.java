/*
 * Fades the home page's event pager and dots over the first maxOffset pixels of scrolling, then
 * pins the empty container near the top. It receives location and maxOffset from
 * HomeFragment.onViewCreated and shares the location array with it.
 */
package app.startpager;

import androidx.core.widget.NestedScrollView;

public final class HomeScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final HomePagerAdapter.HomeFragment homeFragment;
    public final int[] location;
    public final float maxOffset;

    public HomeScrollListener(HomePagerAdapter.HomeFragment homeFragment, int[] location, float maxOffset) {
        this.homeFragment = homeFragment;
        this.location = location;
        this.maxOffset = maxOffset;
    }

    @Override
    public void onScrollChange(final NestedScrollView scrollView, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {

        if (location[1] <= 0) {
            homeFragment.homeViews.emptyContainer.getLocationInWindow(location);
        }

        // With maxOffset 400, scrollY 100 gives alpha 0.75 and no translation; scrollY 500 gives
        // alpha 0, and with location[1] at 800 and scrollOffset at 63 the container moves by 500 -
        // 800 + 63 = -237.
        final float alpha = Math.min(1, Math.max(0, maxOffset - scrollY) / maxOffset);
        final float offset = alpha <= 0 ? scrollY - location[1] + homeFragment.scrollOffset : 0;

        homeFragment.homeViews.emptyContainer.setTranslationY(offset);

        homeFragment.homeViews.pager.setAlpha(alpha);

        homeFragment.homeViews.dotsIndicator.setAlpha(alpha);
    }
}
