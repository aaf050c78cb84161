/*
 * Drives the buy flow screens under Robolectric against the local server set up by AppTest: the
 * two-page order form, the end screen that submits the order, and the web checkout. open builds
 * the form for one fixed package and user. pick selects a paying card and a receiving card by tag.
 * secondPage fills page 1 with a valid number and moves on, so page 2 tests start from a known
 * state. Orders pass from the form to the end screen as a DownloadRecord extra. One test points
 * the server property at a socket that never answers, to hold the end screen in its processing
 * state.
 */
package raltalix.ucstash.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.applovin.mediation.ads.MaxAdView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenledex.lib.ucdata.DownloadRecord;
import raltalix.ucstash.AppTest;
import raltalix.ucstash.R;
import raltalix.ucstash.models.UCModel;

public class BuyFlowTest extends AppTest {
    /**
     * The package every test orders: size 2, 325 UC for Rs. 1350 with a 25 UC bonus. The expected
     * texts below are built from these numbers.
     */
    static final UCModel PACKAGE = new UCModel(2, 325, 1350, 25);
    /**
     * Eleven digits starting with 03, so the number check accepts it and the next button enables.
     */
    static final String NUMBER = "03001234567";

    static UCBuyFlowActivity open() {
        Intent intent = new Intent().putExtra("ucModel", PACKAGE).putExtra("uid", UID);
        return Robolectric.buildActivity(UCBuyFlowActivity.class, intent).setup().get();
    }

    static void pick(UCBuyFlowActivity activity, String from, String to) {
        // The first click chooses the paying service in the upper row and the second the receiving
        // one. Both are found by view tag, so the tags must match the strings the tests pass.
        activity.firstPageBinding.userRow.findViewWithTag(from).performClick();
        activity.firstPageBinding.row.findViewWithTag(to).performClick();
    }

    /** Page 1 filled in: JazzCash to EasyPaisa, the paying number typed, then on to page 2. */
    static UCBuyFlowActivity secondPage() {
        UCBuyFlowActivity activity = open();
        pick(activity, "jazzcash", "easypaisa");
        activity.firstPageBinding.input.setText(NUMBER);
        // The fab moves to page 2 only when both cards are picked and the number is valid; this
        // assertion guards every test built on this state.
        activity.binding.fab.performClick();
        assertTrue(activity.onSecondPage);
        return activity;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void firstPagePicksTheCardsAndShowsTheFilledGuide() {
        UCBuyFlowActivity activity = open();
        assertEquals("325 UC", text(activity.firstPageBinding.captionText));
        assertEquals("+25 UC", text(activity.secondPageBinding.valueText));
        assertEquals("Rs. 1350", text(activity.firstPageBinding.actions));
        // The guide footer stays hidden until both cards are picked. A fab click before that shows
        // a dialog instead of moving on.
        assertEquals(View.GONE, activity.firstPageBinding.footerRow.getVisibility());
        activity.binding.fab.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.onSecondPage);

        pick(activity, "jazzcash", "easypaisa");
        assertEquals(View.VISIBLE, activity.firstPageBinding.footerRow.getVisibility());
        // Once the route is known, the guide title is filled in with the price and the receiving
        // payment number.
        assertTrue(text(activity.firstPageBinding.titleText).startsWith("Send Rs. 1350/= to 03000000000"));
        LinearLayoutCompat steps = activity.firstPageBinding.detailRow;
        // Nine guide steps plus one ad view placed at index 3, so every step after it sits one
        // index further down. That puts the amount step at index 6 and the step naming the user's
        // ID at index 7.
        assertEquals(9 + 1, steps.getChildCount());
        assertTrue(steps.getChildAt(3) instanceof MaxAdView);
        assertEquals(activity.getString(R.string.jc_to_all_main), text(steps.getChildAt(0).findViewById(R.id.tvName)));
        assertEquals("Enter the amount Rs. 1350.", text(steps.getChildAt(6).findViewById(R.id.tvName)));
        assertTrue(text(steps.getChildAt(7).findViewById(R.id.tvName)).contains(UID));

        // The step list starts collapsed, and each click on the card toggles it between gone and
        // visible.
        assertEquals(View.GONE, steps.getVisibility());
        activity.firstPageBinding.card.performClick();
        assertEquals(View.VISIBLE, steps.getVisibility());
        activity.firstPageBinding.card.performClick();
        assertEquals(View.GONE, steps.getVisibility());

        // The number is checked as it is typed. A seven-digit number sets the error and disables
        // the fab; a valid one clears the error and enables it again.
        activity.firstPageBinding.input.setText("0300123");
        assertEquals(activity.getString(R.string.error_invalid_number), activity.firstPageBinding.inputLayout.getError());
        assertFalse(activity.binding.fab.isEnabled());
        activity.firstPageBinding.input.setText(NUMBER);
        assertNull(activity.firstPageBinding.inputLayout.getError());
        assertTrue(activity.binding.fab.isEnabled());
    }

    @Test
    public void paymentTypeAndGuideFollowBothCards() {
        UCBuyFlowActivity activity = open();
        // Each row gives the source tag, destination tag, expected payment type and expected step
        // count. The six routes map to types 1 to 6, and the child count is one above the step
        // count because of the ad view.
        String[][] cases = {
                {"jazzcash", "jazzcash", "1", "6"}, {"jazzcash", "easypaisa", "2", "9"}, {"jazzcash", "raast", "3", "8"},
                {"easypaisa", "easypaisa", "4", "6"}, {"easypaisa", "jazzcash", "5", "7"}, {"easypaisa", "raast", "6", "7"}};
        for (String[] c : cases) {
            // The same activity is reused for every row, so this also checks that picking new
            // cards replaces the guide steps rather than adding to them.
            pick(activity, c[0], c[1]);
            assertEquals(Integer.parseInt(c[2]), activity.getPaymentType());
            assertEquals(Integer.parseInt(c[3]) + 1, activity.firstPageBinding.detailRow.getChildCount());
        }
    }

    @Test
    public void secondPageChecksTheTxIdAndOpensTheEndScreen() {
        UCBuyFlowActivity activity = secondPage();
        // Back on page 2 returns to page 1 without finishing the activity, and the fab click then
        // brings page 2 back.
        activity.onBackPressed();
        assertFalse(activity.onSecondPage);
        activity.binding.fab.performClick();

        // Choosing the transaction-ID proof shows its input. The fab stays disabled while that
        // input is empty.
        activity.secondPageBinding.toggleGroup.check(R.id.btnTID);
        assertEquals(View.VISIBLE, activity.secondPageBinding.inputLayout.getVisibility());
        assertFalse(activity.binding.fab.isEnabled());
        // A TID equal to the paying number, the user's ID or the receiving number is refused with
        // the matching message, and no activity is started.
        String[][] refused = {{NUMBER, "your number"}, {UID, "your PUBG ID"}, {"03000000000", "our payment number"}};
        for (String[] tid : refused) {
            activity.secondPageBinding.input.setText(tid[0]);
            activity.binding.fab.performClick();
            assertEquals("Invalid TID! Cannot be " + tid[1] + ".", activity.secondPageBinding.inputLayout.getError());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        activity.secondPageBinding.input.setText("TX555");
        activity.binding.fab.performClick();
        // An accepted TID sets RESULT_OK on the form for the screen that opened it. It also starts
        // the end screen in a new task, carrying the order.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCBuyFlowEndActivity.class.getName(), end.getComponent().getClassName());
        assertTrue("the end screen replaces the buy flow's task", (end.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DownloadRecord order = (DownloadRecord) end.getSerializableExtra("payModel");
        // Type 2 is the second route in the table above. submitType 2 marks a TID proof, while the
        // screenshot test below expects 3.
        assertEquals(2, order.paymentType);
        assertEquals(NUMBER, order.number);
        assertEquals("TX555", order.txId);
        assertEquals(2, order.submitType);
    }

    @Test
    public void screenshotProofIsPickedAndPreviewed() throws Exception {
        UCBuyFlowActivity activity = secondPage();
        File png = new File(activity.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The card click opens a picker, and its result hands over the file URI. The image loads
        // in the background, so waitFor idles the looper until the preview holds a bitmap; only
        // then does the fab enable.
        assertFalse(activity.binding.fab.isEnabled());
        activity.secondPageBinding.card.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> activity.secondPageBinding.icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(activity.binding.fab.isEnabled());
        activity.binding.fab.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DownloadRecord order = (DownloadRecord) next.getSerializableExtra("payModel");
        assertEquals(3, order.submitType);
        // The order carries the picked file itself, so its path must match the file written to the
        // cache directory.
        assertEquals(png.getAbsolutePath(), order.screenshot.getAbsolutePath());

        // the end screen sends the picture as the proof
        storeLogin(UID, PASS);
        // The intent the form started is reused as it is, so the end screen receives exactly what
        // the form built. The stored login is needed for it to submit.
        UCBuyFlowEndActivity end = Robolectric.buildActivity(UCBuyFlowEndActivity.class, next).setup().get();
        waitFor(() -> Boolean.TRUE.equals(end.orderSuccess));
        // With a screenshot proof, the container stays gone after success, unlike the TID case
        // below where it is visible.
        assertEquals(View.GONE, end.binding.container.getVisibility());
    }

    @Test
    public void screenshotFromDownloadsIsCopiedToTheCache() throws Exception {
        UCBuyFlowActivity activity = secondPage();
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        // A provider for the Downloads documents authority is registered, so the picked URI is a
        // document URI rather than a file. Its bytes come only from the content resolver, so the
        // preview appears only if the activity reads and copies that stream.
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        Uri picked = DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "msf:42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        activity.secondPageBinding.card.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> activity.secondPageBinding.icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(activity.binding.fab.isEnabled());
    }

    static Intent endIntent(String txId) {
        // Builds the end screen's input directly, skipping the form: route 2, the fixed number, a
        // TID proof and the package.
        DownloadRecord order = new DownloadRecord(2, NUMBER);
        order.txId = txId;
        order.submitType = 2;
        return new Intent().putExtra("payModel", order).putExtra("ucModel", PACKAGE);
    }

    @Test
    public void endScreenSendsTheOrderAndShowsTheAnswer() throws Exception {
        storeLogin(UID, PASS);
        ActivityController<UCBuyFlowEndActivity> controller =
                Robolectric.buildActivity(UCBuyFlowEndActivity.class, endIntent("TX901")).setup();
        UCBuyFlowEndActivity activity = controller.get();
        // The description changes only after the server answers, so waitFor polls it while the
        // request runs in the background.
        waitFor(() -> "Successfully placed order!".equals(text(activity.binding.description)));
        assertEquals("EasyPaisa", text(activity.binding.label));
        assertEquals("Rs. 1350", text(activity.binding.note));
        assertEquals(UID, text(activity.binding.value));
        assertEquals("TX901", text(activity.binding.footer));
        assertEquals(View.VISIBLE, activity.binding.container.getVisibility());

        // The saved bundle is given to a fresh activity with the same intent. It must show success
        // right after setup, without waiting on the server.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        UCBuyFlowEndActivity restored = Robolectric.buildActivity(UCBuyFlowEndActivity.class, endIntent("TX901"))
                .setup(saved).get();
        assertEquals("Successfully placed order!", text(restored.binding.description));
        assertTrue(restored.orderSuccess);

        activity.binding.button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endScreenRefusesMissingExtrasAndHoldsBackWhileProcessing() throws Exception {
        // With no extras, the screen shows the generic error toast and finishes.
        UCBuyFlowEndActivity empty = Robolectric.buildActivity(UCBuyFlowEndActivity.class, new Intent()).setup().get();
        assertEquals("Unknown error occurred!", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        storeLogin(UID, PASS);
        // A socket with a backlog of 1 that nobody accepts on keeps the request pending. That
        // makes the processing text visible and makes back be refused with a toast.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("ucstash.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            UCBuyFlowEndActivity activity = Robolectric.buildActivity(UCBuyFlowEndActivity.class, endIntent("TX902")).setup().get();
            assertEquals("Processing order…", text(activity.binding.description));
            activity.onBackPressed();
            assertEquals("Please wait until order is processed!", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // Accepting the connection and closing it at once makes the request fail. That sets
            // orderSuccess to false and lets back finish the screen.
            silent.accept().close();
            silent.close();
            waitFor(() -> activity.orderSuccess != null);
            assertEquals("Order cannot be placed!", text(activity.binding.description));
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void webCheckoutLoadsTheStoreAndClosesWithOk() {
        Intent intent = new Intent().putExtra("ucModel", PACKAGE).putExtra("uid", UID);
        UCBuyActivity activity = Robolectric.buildActivity(UCBuyActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The checkout URL carries the user's ID and the package's UC count.
        assertEquals("https://ucstore.example/pubg/uc_stash.php?puid=" + UID + "&uca=325", shadowOf(web).getLastLoadedUrl());
        // A mail link is handed to another app, and the client returns true so the WebView does
        // not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        assertEquals("mailto:help@example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes starting an activity that has no handler fail. The client
        // must still return true for the link instead of throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue("no app for mail links", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        // CloseBridge.close sets RESULT_OK and finishes the activity.
        new UCBuyActivity.CloseBridge(activity).close();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
