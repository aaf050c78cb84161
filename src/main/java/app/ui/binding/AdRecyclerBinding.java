package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxAdView;

/**
 * The root is a SwipeRefreshLayout, so refreshLayout is itself the pull-to-refresh control for this
 * screen.
 */
public final class AdRecyclerBinding {
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final MaxAdView adView;
    @NonNull
    public final RecyclerView recyclerView;

    public AdRecyclerBinding(@NonNull SwipeRefreshLayout refreshLayout, @NonNull MaxAdView adView, @NonNull RecyclerView recyclerView) {
        this.refreshLayout = refreshLayout;
        this.adView = adView;
        this.recyclerView = recyclerView;
    }

}
