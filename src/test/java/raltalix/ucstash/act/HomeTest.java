/*
 * Tests the home screen, StartActivity, with its two pages: packages and events, and the account
 * page with the order history. open builds the activity with a stored login and waits for both
 * pages to load and the loading dialog to close. home and account take the fragments from the
 * pager adapter at index 0 and 1. text forces a layout 480 pixels wide so a RecyclerView row
 * exists before its text is read. Some tests change the server property or add an order through
 * ApiRequest, so what the lists show depends on the server's data and the calls made before.
 */
package raltalix.ucstash.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.startpager.EventPagerAdapter;
import app.startpager.HistoryAdapter;
import app.startpager.HomePagerAdapter.AccountFragment;
import app.startpager.HomePagerAdapter.HomeFragment;
import app.ui.binding.CardTextBinding;
import fenledex.lib.ucdata.UcEntry;
import raltalix.ucstash.AppTest;
import raltalix.ucstash.R;
import raltalix.ucstash.tools.widgets.NestedScrollableHost;
import task.ApiRequest;
import task.ApiRequest.RequestParam;

public class HomeTest extends AppTest {
    static StartActivity open() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The two fragments load separately and the dialog is a third signal, so the wait covers
        // all three before any test reads the screen.
        waitFor(() -> !home(activity).items.isEmpty() && account(activity).response != null
                && !activity.loadingDialog.isShowing());
        return activity;
    }

    static HomeFragment home(StartActivity activity) {
        return (HomeFragment) activity.adapter.fragments[0];
    }

    static AccountFragment account(StartActivity activity) {
        return (AccountFragment) activity.adapter.fragments[1];
    }

    static String text(RecyclerView list, int row, int id) {
        // Without this explicit measure and layout, the list has no laid-out rows, and
        // findViewByPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    @Test
    public void homeScreenNeedsAStoredLoginThatTheServerTakes() throws Exception {
        // No login is stored yet, so the screen shows the missing-ID toast and finishes at once.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(activity.getString(R.string.error_uid), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A stored ID with the wrong password reaches the server, which refuses it. The screen
        // then shows the setup error and leaves the package list empty.
        storeLogin(UID, "changed-pass");
        StartActivity refused = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> refused.getString(R.string.error_setup_uid).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, home(refused).homeAdapter.getItemCount());
    }

    @Test
    public void arrowsSwitchAndHighlightThePages() throws Exception {
        storeLogin(UID, PASS);
        StartActivity activity = open();
        // The page change is posted, so the looper is idled before checking. The current page's
        // button gets a color filter and the other button's filter is cleared.
        activity.binding.accountButton.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, activity.binding.pager.getCurrentItem());
        assertNotNull(activity.binding.accountButton.getColorFilter());
        assertNull(activity.binding.homeButton.getColorFilter());
        activity.binding.homeButton.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, activity.binding.pager.getCurrentItem());
        assertNotNull(activity.binding.homeButton.getColorFilter());
        assertNull(activity.binding.accountButton.getColorFilter());
    }

    @Test
    public void homePageShowsPackagesEventsAndHidesTheBanner() throws Exception {
        storeLogin(UID, PASS);
        StartActivity activity = open();
        HomeFragment home = home(activity);
        // The server data gives six packages and two events; row 2 is the 660 UC package with its
        // 60 UC bonus.
        assertEquals(6, home.homeAdapter.getItemCount());
        assertEquals("660 UC", text(home.homeViews.recyclerView, 2, R.id.title));
        assertEquals("+60 UC", text(home.homeViews.recyclerView, 2, R.id.text));
        assertEquals("Rs. 2700", text(home.homeViews.recyclerView, 2, R.id.text2));
        assertEquals(2, home.pagerAdapter.getItemCount());
        waitFor(() -> home.homeViews.dotsIndicator.dots.size() == 2);
        assertEquals(View.GONE, home.homeViews.adView.getVisibility());

        // the dots follow the events pager as it is dragged to the next page
        List<AppCompatImageView> dots = home.homeViews.dotsIndicator.dots;
        // The current page's dot is the wider one. Dragging 90 % of a page width to the left moves
        // the wide dot to the second event before the drag ends.
        assertTrue(dots.get(0).getLayoutParams().width > dots.get(1).getLayoutParams().width);
        home.homeViews.pager.beginFakeDrag();
        home.homeViews.pager.fakeDragBy(-home.homeViews.pager.getWidth() * 0.9f);
        assertTrue(dots.get(1).getLayoutParams().width > dots.get(0).getLayoutParams().width);
        home.homeViews.pager.endFakeDrag();

        // the pager fades as the page scrolls
        NestedScrollView scroll = home.homeViews.scrollView;
        home.homeViews.listContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Scrolling down by half the list's natural height lowers the events pager's alpha below
        // 1.
        scroll.scrollTo(0, home.homeViews.listContainer.getMeasuredHeight() / 2);
        assertTrue(home.homeViews.pager.getAlpha() < 1f);

        // a tap on an event opens the viewer with its body and title
        EventPagerAdapter.EventFragment event = home.pagerAdapter.fragments.get(0);
        // The tap waits until the event's picture has loaded. The viewer it starts shows the title
        // in the action bar and loads the body, whose img src holds the event's imageUrl.
        waitFor(() -> event.binding.icon.getDrawable() instanceof BitmapDrawable);
        event.getView().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EventViewer viewer = Robolectric.buildActivity(EventViewer.class, intent).setup().get();
        assertEquals("Weekend Bonus", viewer.getSupportActionBar().getTitle().toString());
        WebView web = (WebView) ((NestedScrollView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + event.event.imageUrl));

        // pull to refresh with the server out of reach
        System.setProperty("ucstash.server", "http://127.0.0.1:9/");
        home.onRefresh();
        waitFor(() -> activity.getString(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, home.homeAdapter.getItemCount());
    }

    @Test
    public void scrollableHostTakesAnyChildAndAnyParent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollableHost host = new NestedScrollableHost(activity, null);
        host.addView(new HorizontalScrollView(activity));
        activity.setContentView(host);
        // A down event at 1,1 is sent twice. The host must not intercept it with no parent pager,
        // nor when its child is a HorizontalScrollView rather than a pager, and neither case may
        // throw.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertFalse("no pager above it", host.onInterceptTouchEvent(down));
        host.parentPager = new ViewPager2(activity);
        assertFalse("a child that is no pager", host.onInterceptTouchEvent(down));
    }

    @Test
    public void accountPageListsTheOrdersAndCopiesAnId() throws Exception {
        // Uses a different user from UID, so the order added here lands in that user's history.
        storeLogin("5234567890", "falcon2024");
        // The password is encoded with UidUtils before the direct API call, the same encoded form
        // that is passed as pass.
        String pass = raltalix.ucstash.helper.UidUtils.encode("falcon2024".getBytes());
        StartActivity activity = open();
        AccountFragment account = account(activity);
        int before = account.items.size();
        // Request 3 places an order directly through the API with the route, proof type, number,
        // TID, UC and price. The server answers with data true when it takes the order.
        assertTrue(ApiRequest.request(3, new RequestParam("uid", "5234567890"), new RequestParam("pass", pass),
                new RequestParam("route", "JC2EP"), new RequestParam("proof", "SUBMIT_TYPE_TXID"),
                new RequestParam("number", "03001234567"), new RequestParam("txid", "TX777"),
                new RequestParam("uc", 325), new RequestParam("price", 1350)).data.equals(true));

        // a return from the buy flow refreshes both pages
        activity.onActivityResult(2004, Activity.RESULT_OK, null);
        assertTrue(home(activity).homeViews.innerRefreshLayout.isRefreshing());
        assertTrue(account.accountViews.refreshLayout.isRefreshing());
        waitFor(() -> account.items.size() == before + 1 && !account.accountViews.refreshLayout.isRefreshing());
        activity.binding.pager.setCurrentItem(1, false);
        RecyclerView list = account.accountViews.recyclerView;
        assertEquals(View.GONE, account.accountViews.adView.getVisibility());
        // Row 0 is a header with the user's ID and a text ending in the UC count. Row 1 is the new
        // order: its UC, the number and TID joined by a dash, and the route name.
        assertEquals("PUBG UID: 5234567890", text(list, 0, R.id.text));
        assertTrue(text(list, 0, R.id.text3).endsWith("325"));
        assertEquals("325", text(list, 1, R.id.text));
        assertEquals("TxID: 03001234567 - TX777", text(list, 1, R.id.text3));
        assertEquals("JazzCash to EasyPaisa", text(list, 1, R.id.text4));

        // The row's binding is kept in its tag. A click on the row toggles the footer's
        // visibility, and a click on the footer copies the order ID of items[0], shown in row 1.
        // The amount text takes the first status color.
        View row = list.getLayoutManager().findViewByPosition(1);
        CardTextBinding binding = (CardTextBinding) row.getTag();
        int footer = binding.footerText.getVisibility();
        row.performClick();
        assertFalse(footer == binding.footerText.getVisibility());
        binding.footerText.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((UcEntry) account.items.get(0)).orderId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(((HistoryAdapter) list.getAdapter()).statusColors[0] == binding.amountText.getCurrentTextColor());
    }
}
