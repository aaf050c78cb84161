/*
 * Groups the nine views of a screen with a banner ad, a scrollable list, an empty-state container
 * and a paged area, so callers reach each view through a final field without looking it up again.
 * The constructor copies its arguments and checks nothing, because @NonNull is read by tooling and
 * not enforced at runtime.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import raltalix.ucstash.tools.widgets.DotsIndicator;

import com.applovin.mediation.ads.MaxAdView;

/**
 * Holds two SwipeRefreshLayouts: refreshLayout and innerRefreshLayout are distinct instances. Refresh
 * state and listeners take effect only on the one they are set on.
 */
public final class AdListBinding {
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final MaxAdView adView;
    @NonNull
    public final LinearLayoutCompat listContainer;
    /**
     * dotsIndicator is stored separately from pager, and nothing here links the two, so the caller
     * must keep the dots in step with the pages.
     */
    @NonNull
    public final DotsIndicator dotsIndicator;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final SwipeRefreshLayout innerRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout emptyContainer;
    @NonNull
    public final ViewPager2 pager;

    /**
     * The two SwipeRefreshLayout parameters come first and sixth; swapping them still compiles and
     * quietly exchanges the outer and inner layouts.
     */
    public AdListBinding(@NonNull SwipeRefreshLayout refreshLayout, @NonNull MaxAdView adView, @NonNull LinearLayoutCompat listContainer, @NonNull DotsIndicator dotsIndicator, @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout innerRefreshLayout, @NonNull RecyclerView recyclerView, @NonNull FrameLayout emptyContainer, @NonNull ViewPager2 pager) {
        this.refreshLayout = refreshLayout;
        this.adView = adView;
        this.listContainer = listContainer;
        this.dotsIndicator = dotsIndicator;
        this.scrollView = scrollView;
        this.innerRefreshLayout = innerRefreshLayout;
        this.recyclerView = recyclerView;
        this.emptyContainer = emptyContainer;
        this.pager = pager;
    }

}
