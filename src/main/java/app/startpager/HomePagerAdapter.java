/*
 * Feeds a two-page ViewPager2 with a home page and an account page, both built with their views
 * already inflated when the adapter is constructed. The home page asks ApiRequest for purchasable
 * UCModel items and event banners, and fades the banner pager as the page scrolls; the account
 * page asks for an entry history with three header totals. Both pages share the uid, the stored
 * pin and the StartActivity, whose loading dialog each refresh shows and dismisses. Each refresh
 * empties its list in onPreExecute, sends the request in call, and refills the list and notifies
 * the adapters in onPostExecute. The ad views hide themselves when loading or display fails.
 */
package app.startpager;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import raltalix.ucstash.R;
import raltalix.ucstash.UCApp;
import raltalix.ucstash.act.StartActivity;
import raltalix.ucstash.models.EventModel;
import raltalix.ucstash.models.UCModel;
import raltalix.ucstash.tools.widgets.DotsIndicator;

import app.ui.binding.AdListBinding;
import app.ui.binding.AdRecyclerBinding;
import app.ui.binding.QuadTextBinding;

import raltalix.ucstash.helper.StringUtils;

import task.ApiRequest;
import task.AsyncUtils;
import task.TaskCallback;
import task.TaskResult;

import fenledex.lib.ucdata.ConsentResponse;
import fenledex.lib.ucdata.ItemBatch;
import fenledex.lib.ucdata.UcEntry;

import views.ViewFinder;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are fixed: position 0 is the HomeFragment and position 1 the AccountFragment, and
 * createFragment hands out these same instances rather than creating new ones.
 */
public final class HomePagerAdapter extends FragmentStateAdapter {

    /**
     * Filled by the constructor, which either sets both slots or throws.
     */
    public final Fragment[] fragments = new Fragment[2];
    
    /**
     * Inflates both layouts without a parent, checks every required child view and fills the
     * fragments' fields. The nested checks follow a fixed order; when a lookup returns null, that
     * branch stores its id in missingId and falls through to the throw, so the exception names the
     * first missing view.
     */
    public HomePagerAdapter(@NonNull final StartActivity activity, final String uid) {
        super(activity);
        
        final LayoutInflater inflater = activity.getLayoutInflater();
        
        // The stored pin, null when none was saved, is sent as the pass parameter of both refresh
        // requests.
        final String pass = UCApp.getPreferences(activity).getString("pin", null);
        
        HomeFragment homeFragment = new HomeFragment();
        final View homeRoot = inflater.inflate(R.layout.frag_home, null, false);
        
        // id of the first view the layout is missing
        int missingId = R.id.adView;
        
        // A missing ad view leaves missingId at its initial R.id.adView, which the final throw
        // then reports.
        final MaxAdView homeAdView = (MaxAdView) ViewFinder.find(R.id.adView, homeRoot);
        if (homeAdView != null) {
            final LinearLayoutCompat listContainer = (LinearLayoutCompat) ViewFinder.find(R.id.content, homeRoot);
            if (listContainer != null) {
                final DotsIndicator dotsIndicator = (DotsIndicator) ViewFinder.find(R.id.indicatorView, homeRoot);
                if (dotsIndicator != null) {
                    final NestedScrollView scrollView = (NestedScrollView) ViewFinder.find(R.id.nestedScroll, homeRoot);
                    if (scrollView != null) {
                        // The layout root itself is the SwipeRefreshLayout, so frag_home must have
                        // one as its root or this cast throws ClassCastException; the same object
                        // fills two slots of the binding.
                        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) homeRoot;
                        final RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.rvItems, homeRoot);
                        if (recyclerView != null) {
                            final FrameLayout emptyContainer = (FrameLayout) ViewFinder.find(android.R.id.text1, homeRoot);
                            if (emptyContainer != null) {
                                final ViewPager2 pager = (ViewPager2) ViewFinder.find(R.id.viewPager, homeRoot);
                                if (pager != null) {
                                    AdListBinding homeViews = new AdListBinding(refreshLayout, homeAdView, listContainer,
                                            dotsIndicator, scrollView, refreshLayout, recyclerView, emptyContainer, pager);
                                    
                                    homeFragment.activity = activity;
                                    homeFragment.homeViews = homeViews;
                                    
                                    final Window window = activity.getWindow();
                                    final Resources res = activity.getResources();
                                    
                                    // Prefers the platform's status_bar_height dimension; when it
                                    // is not found (identifier 0), the height is the gap between
                                    // the top of the content view and the top of the visible
                                    // window frame.
                                    final int identifier = res.getIdentifier("status_bar_height", "dimen", "android");
                                    final int statusBarHeight;
                                    if (identifier > 0) {
                                        statusBarHeight = res.getDimensionPixelSize(identifier);
                                    } else {
                                        final Rect rect = new Rect();
                                        window.getDecorView().getWindowVisibleDisplayFrame(rect);
                                        statusBarHeight = window.findViewById(android.R.id.content).getTop() - rect.top;
                                    }
                                    // HomeScrollListener adds scrollOffset when it pins the empty
                                    // container; a height of zero or less falls back to 50 px,
                                    // while a 63 px status bar is used as is.
                                    homeFragment.scrollOffset = statusBarHeight <= 0 ? 50 : statusBarHeight;
                                    
                                    homeFragment.uid = uid;
                                    homeFragment.pass = pass;
                                    
                                    this.fragments[0] = homeFragment;
                                    
                                    // The account layout is checked the same way, but only its ad
                                    // view and its list are required.
                                    final AccountFragment accountFragment = new AccountFragment();
                                    final View accountRoot = inflater.inflate(R.layout.frag_account, null, false);
                                    final MaxAdView accountAdView = (MaxAdView) ViewFinder.find(R.id.adView, accountRoot);
                                    if (accountAdView != null) {
                                        final RecyclerView accountRecycler = (RecyclerView) ViewFinder.find(R.id.rvItems, accountRoot);
                                        if (accountRecycler != null) {
                                            accountFragment.accountViews = new AdRecyclerBinding((SwipeRefreshLayout) accountRoot,
                                                    accountAdView, accountRecycler);
                                            accountFragment.activity = activity;
                                            accountFragment.uid = uid;
                                            accountFragment.pass = pass;
                                            
                                            this.fragments[1] = accountFragment;
                                            return;
                                        }
                                        // Reached when the account list is missing; when the
                                        // account ad view is missing instead, missingId still
                                        // holds R.id.adView from its initialization.
                                        missingId = R.id.rvItems;
                                    }
                                    throw new NullPointerException("Missing required view with ID: "
                                            .concat(accountRoot.getResources().getResourceName(missingId)));
                                }
                                missingId = R.id.viewPager;
                            } else {
                                missingId = android.R.id.text1;
                            }
                        } else {
                            missingId = R.id.rvItems;
                        }
                    } else {
                        missingId = R.id.nestedScroll;
                    }
                } else {
                    missingId = R.id.indicatorView;
                }
            } else {
                missingId = R.id.content;
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(homeRoot.getResources().getResourceName(missingId)));
    }
    
    /**
     * Returns the prebuilt instance for position 0 or 1, and any other position throws
     * ArrayIndexOutOfBoundsException; because the same objects come back each time, a recreated
     * page reuses the fields and views set in the constructor.
     */
    @Override
    @NonNull
    public Fragment createFragment(final int position) {
        return this.fragments[position];
    }
    
    @Override
    public int getItemCount() {
        // Always 2, the length of the fixed array.
        return this.fragments.length;
    }
    
    /**
     * Home page. Its view comes from the binding built in the adapter constructor, so homeViews,
     * activity, uid and pass must be set before the fragment is attached.
     */
    public static final class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
        
        public static final int initialPosition = 0;
        
        /**
         * Backing list of UCModel objects for the home RecyclerView, handed to UcItemAdapter;
         * every change to it here is followed by a notify call on homeAdapter.
         */
        public final ArrayList items = new ArrayList(0);
        
        public AdListBinding homeViews;
        
        public StartActivity activity;
        /**
         * Both adapters are created in onViewCreated, and onRefresh dereferences them, so a
         * refresh can run only after the view has been created.
         */
        public EventPagerAdapter pagerAdapter;
        public UcItemAdapter homeAdapter;
        
        public String pass;
        public String uid;
        
        public int scrollOffset = 0;
    
        @Override
        @NonNull
        public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
            // Returns the view inflated in the adapter constructor instead of inflating one with
            // the given inflater; container is not used.
            return this.homeViews.refreshLayout;
        }
        
        @Override
        public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
            
            final Resources res = this.getResources();
            final Resources.Theme theme = this.activity.getTheme();
            
            // The listener is set before loadAd, so that the outcome of this first load is what
            // shows or hides the ad view.
            this.homeViews.adView.setListener(new AdViewListener(this.homeViews.adView));
            this.homeViews.adView.loadAd();
            
            // Measures the content container at its natural height; that height becomes maxOffset,
            // the scroll distance over which HomeScrollListener fades the banner pager from opaque
            // to transparent.
            this.homeViews.listContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // location is shared with HomeScrollListener and with both posted runnables; index 1
            // holds the empty container's y in the window, and a value of zero or less means it
            // was not yet read from a laid-out view, so each of them reads it again.
            final int[] location = new int[2];
            final float maxOffset = Math.abs((float) this.homeViews.listContainer.getMeasuredHeight());
            this.homeViews.emptyContainer.getLocationInWindow(location);
            
            // Pull-to-refresh calls onRefresh on this fragment.
            this.homeViews.innerRefreshLayout.setOnRefreshListener(this);
            this.homeViews.scrollView.setOnScrollChangeListener(new HomeScrollListener(this, location, maxOffset));
            
            // Keeps up to five event pages on each side of the current one alive offscreen.
            this.homeViews.pager.setOffscreenPageLimit(5);
            this.homeViews.pager.setAdapter(this.pagerAdapter = new EventPagerAdapter(this.activity));
            // Swiping is enabled only when there is more than one event page; onPostExecute
            // recomputes this after each refresh.
            this.homeViews.pager.setUserInputEnabled(this.pagerAdapter.getItemCount() > 1);
    
            this.homeViews.dotsIndicator.setDotsColor(ResourcesCompat.getColor(res, R.color.colorPrimary, theme));
            this.homeViews.dotsIndicator.setSelectedDotColor(ResourcesCompat.getColor(res, R.color.colorAccent, theme));
            
            // attach the dots indicator to the pager
            final DotsIndicator dotsIndicator = this.homeViews.dotsIndicator;
            // Dots show only for two or more pages, and the pager is hidden when there are none;
            // with one event the pager shows without dots.
            final RecyclerView.AdapterDataObserver changeObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    final int itemCount = HomeFragment.this.pagerAdapter.getItemCount();
                    HomeFragment.this.homeViews.dotsIndicator.setVisibility(itemCount > 1 ? View.VISIBLE : View.GONE);
                    HomeFragment.this.homeViews.pager.setVisibility(itemCount <= 0 ? View.GONE : View.VISIBLE);
                }
            };
            final RecyclerView.AdapterDataObserver dotsObserver = dotsIndicator.dataObserver;
            final ViewPager2 pager = this.homeViews.pager;
            // If the indicator already had a pager and a page callback, that callback is
            // unregistered from this pager before the indicator is attached again.
            if (dotsIndicator.viewPager != null && dotsIndicator.pageChangeCallback != null) {
                pager.unregisterOnPageChangeCallback(dotsIndicator.pageChangeCallback);
            }
            dotsIndicator.changeObserver = changeObserver;
            dotsIndicator.viewPager = pager;
            // The adapter set above is required at this point; with no adapter the attach step
            // throws IllegalStateException.
            final RecyclerView.Adapter pagerAdapter = pager.getAdapter();
            if (pagerAdapter == null) {
                throw new IllegalStateException("You have to set an adapter to the view pager before initializing the dots indicator !");
            }
            try {
                // Unregistering first keeps the indicator's observer registered exactly once when
                // this runs again for the same adapter.
                pagerAdapter.unregisterAdapterDataObserver(dotsObserver);
            } catch (Exception ignored) {
                // observer was not registered yet
            }
            pagerAdapter.registerAdapterDataObserver(dotsObserver);
            dotsIndicator.refreshDots();
            
            // Taps on home items go to BuyClickListener, which reads the UCModel from the tapped
            // view's tag.
            this.homeViews.recyclerView.setAdapter(this.homeAdapter = new UcItemAdapter(this.activity, this.items, new BuyClickListener(this)));
            
            // measure view and refresh
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.removeCallbacks(this);
                 
                    // Once the first layout pass has run, reads the empty container's position
                    // again if it was still unset.
                    if(location[1] <= 0) {
                        HomeFragment.this.homeViews.emptyContainer.getLocationInWindow(location);
                    }
                }
            });
            
            // The first load starts 100 ms after the view is created, once the adapters above
            // exist; the position is read again just before it.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.removeCallbacks(this);
                 
                    if(location[1] <= 0) {
                        HomeFragment.this.homeViews.emptyContainer.getLocationInWindow(location);
                    }
                    
                    HomeFragment.this.onRefresh();
                 
                }
            }, 100);
        }
    
        @Override
        public void onRefresh() {
            // Each refresh is one TaskCallback: onPreExecute empties the screen, call sends
            // request 1 with uid and pass, and onPostExecute fills the list and event pages from
            // the ConsentResponse.
            AsyncUtils.execute(new TaskCallback() {
                
                @Override
                public void onPreExecute() {
                    // Shows the swipe spinner even when the refresh did not come from a swipe, as
                    // with the delayed first load.
                    if(HomeFragment.this.homeViews != null) {
                        HomeFragment.this.homeViews.innerRefreshLayout.setRefreshing(true);
                    }
                    
                    if(!HomeFragment.this.activity.loadingDialog.isShowing()) {
                        HomeFragment.this.activity.loadingDialog.show();
                    }
                    
                    // The count is read before the list is cleared so that the removal notice
                    // covers every row shown; four rows give notifyItemRangeRemoved(0, 4).
                    final int oldHomeSize = HomeFragment.this.homeAdapter.getItemCount();
                    
                    HomeFragment.this.items.clear();
                    
                    if(oldHomeSize > 0) {
                        HomeFragment.this.homeAdapter.notifyItemRangeRemoved(0, oldHomeSize);
                    }
                    
                    // Event pages are dropped the same way: the old count is taken first, then the
                    // list is emptied and set to null, and onPostExecute rebuilds it from the new
                    // events.
                    final EventPagerAdapter epa = HomeFragment.this.pagerAdapter;
                    
                    final int oldCount = epa.getItemCount();
                    
                    if(epa.fragments != null) {
                        epa.fragments.clear();
                    }
                    
                    epa.fragments = null;
                    
                    if(oldCount > 0) {
                        epa.notifyItemRangeRemoved(0, oldCount);
                    }
                    epa.notifyDataSetChanged();
                    
                }
    
                @Override
                public Object call() {
                    return ApiRequest.request(
                            1,
                            new ApiRequest.RequestParam("uid", HomeFragment.this.uid),
                            new ApiRequest.RequestParam("pass", HomeFragment.this.pass));
                }
    
                @Override
                public void onPostExecute(final Object result) {
                    // Expects a TaskResult whose data is a ConsentResponse or null.
                    TaskResult taskResult = (TaskResult) result;
                    final ConsentResponse response = (ConsentResponse) taskResult.data;
                    
                    // A failed request shows the server error. A successful request whose
                    // accepted is null or false shows the setup error. Otherwise no message is
                    // shown.
                    String msg = taskResult.failed
                            ? HomeFragment.this.getString(R.string.error_server)
                            : response.accepted == null || !response.accepted 
                                ? HomeFragment.this.getString(R.string.error_setup_uid) : null;
                    
                    // A blank message, including the null left when the response was accepted,
                    // shows no toast.
                    if (!StringUtils.isBlank(msg)) {
                         
                        Toast.makeText(HomeFragment.this.activity, msg, Toast.LENGTH_SHORT).show();
                    }
                    
                    // Any rows still present are removed before the new ones are inserted as one
                    // range; three UCModels in the response give notifyItemRangeInserted(0, 3).
                    final int oldHomeSize = HomeFragment.this.items.size();
                    final ArrayList backingList = HomeFragment.this.items;
                    
                    if (oldHomeSize > 0) {
                        backingList.clear();
                        HomeFragment.this.homeAdapter.notifyItemRangeRemoved(0, oldHomeSize);
                    }
                    
                    // A null response or a null ucModels list leaves the home list empty.
                    final List<UCModel> ucModels = response == null ? null : response.ucModels;
    
                    if (ucModels != null) {
                        backingList.addAll(ucModels);
                    }
    
                    final int newHomeSize = backingList.size();
    
                    if (newHomeSize > 0) {
                        HomeFragment.this.homeAdapter.notifyItemRangeInserted(0, newHomeSize);
                    }
                    
                    final EventPagerAdapter epa = HomeFragment.this.pagerAdapter;
                    
                    final int oldCount = epa.getItemCount();
                    
                    if(epa.fragments != null) {
                        epa.fragments.clear();
                    }
                    epa.fragments = null;
                    
                    if(oldCount > 0) {
                        epa.notifyItemRangeRemoved(0, oldCount);
                    }
                    epa.notifyDataSetChanged();
                    
                    
                    // One EventFragment is built per event, in response order; the list is created
                    // only when the first event arrives, so a response with no events leaves
                    // fragments null.
                    final List<EventModel> events = response == null ? null : response.events;
                    
                    if (events != null) {
                        for (EventModel event : events) {
                            final EventPagerAdapter.EventFragment eventFragment = new EventPagerAdapter.EventFragment();
                            eventFragment.event = event;
                            if (epa.fragments == null) {
                                epa.fragments = new ArrayList<>(1);
                            }
                            epa.fragments.add(eventFragment);
                        }
                    }
                    
                    // Recomputed from the rebuilt pages, so swiping is allowed only for two or
                    // more events.
                    HomeFragment.this.homeViews.pager.setUserInputEnabled(HomeFragment.this.pagerAdapter.getItemCount() > 1);
                    
                    // Notifies the pager adapter's observers of the new page list, including the
                    // dots indicator's observer registered in onViewCreated.
                    HomeFragment.this.pagerAdapter.notifyDataSetChanged();
    
                    
                    // The dialog is shared with the account page, so it is dismissed only while it
                    // is still showing.
                    if (HomeFragment.this.activity.loadingDialog.isShowing()) {
                        HomeFragment.this.activity.loadingDialog.dismiss();
                    }
    
                    if (HomeFragment.this.homeViews != null) {
                        HomeFragment.this.homeViews.innerRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        
    }
    
    /**
     * Account page: shows the entry history from request 2 and a header with the uid and three
     * totals. Like HomeFragment, its view is the prebuilt binding, so accountViews, activity, uid
     * and pass must be set before it is attached.
     */
    public static final class AccountFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
        
        public static final int initialPosition = 0;
        
        /**
         * Backing list of UcEntry objects handed to HistoryAdapter; each change to it is followed
         * by a notify call on adapter.
         */
        public final ArrayList items = new ArrayList(0);
        
        public AdRecyclerBinding accountViews;
        
        public StartActivity activity;
        public HistoryAdapter adapter;
        
        /**
         * The last ItemBatch received, null when the request returned no data. The header
         * totals are read from it.
         */
        public ItemBatch response;
        
        public String pass;
        public String uid;
    
        @Override
        @NonNull
        public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
            return this.accountViews.refreshLayout;
        }
    
        @Override
        public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
            
            // A swipe on the root calls onRefresh.
            this.accountViews.refreshLayout.setOnRefreshListener(this);
    
            this.accountViews.adView.setListener(new AdViewListener(this.accountViews.adView));
            this.accountViews.adView.loadAd();
    
            // Tells the RecyclerView that adapter changes do not alter its own size, so it need
            // not measure itself again when rows change.
            this.accountViews.recyclerView.setHasFixedSize(true);
    
            this.accountViews.recyclerView.setAdapter(this.adapter = new HistoryAdapter(this.activity, this.items, new ToggleVisibilityListener()));
    
            if(this.adapter != null) {
                // Resets the header to zero totals until data arrives. headerText is kept on
                // the adapter and also set on the current binding, which may be null if the header
                // row is not bound yet.
                this.adapter.bindHeader(this.adapter.findHeaderBinding(), 0, 0, 0);
                // The header shows the uid through the acc_info_puid format string.
                final String headerText = this.getString(R.string.acc_info_puid, this.uid);
                final QuadTextBinding headerBinding = this.adapter.findHeaderBinding();
                this.adapter.headerText = headerText;
                if (headerBinding != null) {
                    headerBinding.first.setText(headerText);
                }
            }
    
            // The first history load starts 100 ms after the view is created.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.removeCallbacks(this);
    
                    AccountFragment.this.onRefresh();
    
                }
            }, 100);
            
        }
    
        @Override
        public void onRefresh() {
            
            // Same three steps as the home refresh, but with request 2 and an ItemBatch result,
            // and with no event pager to reset.
            AsyncUtils.execute(new TaskCallback() {
                
                @Override
                public void onPreExecute() {
                    if(AccountFragment.this.accountViews != null) {
                        AccountFragment.this.accountViews.refreshLayout.setRefreshing(true);
                    }
    
                    if(!AccountFragment.this.activity.loadingDialog.isShowing()) {
                        AccountFragment.this.activity.loadingDialog.show();
                    }
    
                    // The count is taken before the list is cleared, so the removal range matches
                    // the rows shown.
                    final int oldHistorySize = AccountFragment.this.adapter.getItemCount();
    
                    AccountFragment.this.items.clear();
    
                    if(oldHistorySize > 0) {
                        AccountFragment.this.adapter.notifyItemRangeRemoved(0, oldHistorySize);
                    }
                }
    
                @Override
                public Object call() {
                    return ApiRequest.request(
                            2,
                            new ApiRequest.RequestParam("uid", AccountFragment.this.uid),
                            new ApiRequest.RequestParam("pass", AccountFragment.this.pass));
                }
    
                @Override
                public void onPostExecute(final Object result) {
                    final TaskResult taskResult = (TaskResult) result;
                    // The batch is stored in response even when it is null, so the header always
                    // reads the latest result.
                    final ItemBatch history = AccountFragment.this.response = (ItemBatch) taskResult.data;
    
                    // Unlike the home page, only a failed request shows a message; an empty batch
                    // shows nothing.
                    if (taskResult.failed) {
                        Toast.makeText(AccountFragment.this.activity, R.string.error_server, Toast.LENGTH_SHORT).show();
                    }
    
                    final int oldHistorySize = AccountFragment.this.items.size();
                    final ArrayList backingList = AccountFragment.this.items;
    
                    if (oldHistorySize > 0) {
                        backingList.clear();
                        AccountFragment.this.adapter.notifyItemRangeRemoved(0, oldHistorySize);
                    }
    
                    // A null batch or a null items list leaves the history empty.
                    final List<UcEntry> ucEntries = history == null ? null : history.items;
    
                    if (ucEntries != null) {
                        backingList.addAll(ucEntries);
                    }
    
                    final int newHistorySize = backingList.size();
    
                    if (newHistorySize > 0) {
                        AccountFragment.this.adapter.notifyItemRangeInserted(0, newHistorySize);
                    }
    
                    if(AccountFragment.this.adapter != null) {
                        // A non-null totals array must hold at least three values, bound to the
                        // header in order; a missing array resets the header to zeros.
                        final long[] totals = AccountFragment.this.response == null ? null : AccountFragment.this.response.totals;
                        QuadTextBinding headerBinding = AccountFragment.this.adapter.findHeaderBinding();
                        if(totals == null) {
                            AccountFragment.this.adapter.bindHeader(headerBinding, 0,0,0);
                        } else {
                            AccountFragment.this.adapter.bindHeader(headerBinding, totals[0], totals[1], totals[2]);
                        }
                    }
                    
                    if (AccountFragment.this.activity.loadingDialog.isShowing()) {
                        AccountFragment.this.activity.loadingDialog.dismiss();
                    }
    
                    if (AccountFragment.this.accountViews != null) {
                        AccountFragment.this.accountViews.refreshLayout.setRefreshing(false);
                        
                        if(AccountFragment.this.adapter != null) {
                            // Scrolls back to the first row after each refresh, using the bound
                            // list or, when that is null, the adapter's recyclerView.
                            final RecyclerView recyclerView = AccountFragment.this.accountViews.recyclerView != null ? AccountFragment.this.accountViews.recyclerView : AccountFragment.this.adapter.recyclerView;
                            if (recyclerView != null) {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                // Uses the layout manager's scrollToPosition when there is one,
                                // and otherwise the RecyclerView's own call.
                                if(layoutManager != null) {
                                    layoutManager.scrollToPosition(0);
                                } else {
                                    recyclerView.scrollToPosition(0);
                                }
                                
                            }
                        }
                        
                    }
                }
            });
        }
    }
    
    /**
     * Shows the ad view when an ad loads or is displayed, and sets it to GONE when loading or
     * display fails; the other callbacks leave its visibility as it is.
     */
    public static final class AdViewListener implements MaxAdViewAdListener {
        public final View view;
        
        public AdViewListener(final MaxAdView adView) {
            this.view = adView;
        }
        
        @Override
        public void onAdLoaded(final MaxAd ad) {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
        }
        
        @Override
        public void onAdDisplayed(final MaxAd ad) {
            if (this.view != null) {
                this.view.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
        }
        
        @Override
        public void onAdHidden(final MaxAd ad) {
            // ignore
        }
        
        @Override
        public void onAdClicked(final MaxAd ad) {
            // ignore
        }
        
        @Override
        public void onAdExpanded(final MaxAd ad) {
            // ignore
        }
        
        @Override
        public void onAdCollapsed(final MaxAd ad) {
            // ignore
        }
    }
}
