/*
 * Runs a two-page purchase screen for the package passed in the launching intent. The first page
 * takes a source and a destination account card plus an account number; the second takes a
 * screenshot or a transaction ID, then hands a DownloadRecord and the model on to
 * UCBuyFlowEndActivity. onCreate builds both page bindings from one inflated layout, fills the
 * package details into each, and routes every clickable view to onClick. refreshNextButton gates
 * the floating next button and is called after text changes, card picks, page switches and loaded
 * screenshots. On the first page it also rebuilds the step guide, chosen from six static
 * EntryStore guides by the pair code from getPaymentType, whenever that code changes.
 */
package raltalix.ucstash.act;

import app.ui.binding.FabLayoutBinding;
import app.ui.binding.FilterCardBinding;
import app.ui.binding.InputCardBinding;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import raltalix.ucstash.R;
import raltalix.ucstash.models.UCModel;
import raltalix.ucstash.tools.widgets.CompoundTextView;
import raltalix.ucstash.tools.widgets.LockableNestedScrollView;

import fenledex.lib.ads.AdsApp;

import fenledex.lib.ucdata.DownloadRecord;

import raltalix.ucstash.helper.EntryStore;
import raltalix.ucstash.helper.UploadToggleListener;
import raltalix.ucstash.helper.StringUtils;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import images.ImageLoader;
import sizes.ImageSizes;
import callbacks.ImageLoadListener;
import views.ViewFinder;
import validation.NumberValidator;
import listeners.HeightUpdateListener;
import ui.InsetsListener;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener so that one onClick handles the FAB, the expandable instruction
 * card, the upload card, the row toggle and every account card.
 */
public final class UCBuyFlowActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Step guides, one per account pair. Each entry pairs a string resource, shown as step text,
     * with a drawable; each store's headers map fills placeholders in that text. They are static,
     * so the headers written by refreshNextButton stay in place and are shared by every instance
     * of this activity.
     */
    public static final EntryStore epToJcGuide = new EntryStore();
    public static final EntryStore epToEpGuide = new EntryStore();
    public static final EntryStore epToRaastGuide = new EntryStore();
    public static final EntryStore jcToJcGuide = new EntryStore();
    public static final EntryStore jcToEpGuide = new EntryStore();
    public static final EntryStore jcToRaastGuide = new EntryStore();

    static {
        // Filled once at class load, in display order. Each jcTo* guide opens with the same
        // jc_to_all_main step, which the ep* guides do not have.
        epToJcGuide.addEntry(R.string.ep_to_jc_1, R.drawable.ep_to_jc_1);
        epToJcGuide.addEntry(R.string.ep_to_jc_2, R.drawable.ep_to_jc_2);
        epToJcGuide.addEntry(R.string.ep_to_jc_3, R.drawable.ep_to_jc_3);
        epToJcGuide.addEntry(R.string.ep_to_jc_4, R.drawable.ep_to_jc_4);
        epToJcGuide.addEntry(R.string.ep_to_jc_5, R.drawable.ep_to_jc_5);
        epToJcGuide.addEntry(R.string.ep_to_jc_6, R.drawable.ep_to_jc_6);
        epToJcGuide.addEntry(R.string.ep_to_jc_7, R.drawable.ep_to_jc_7);
        epToEpGuide.addEntry(R.string.ep_to_ep_1, R.drawable.ep_to_ep_1);
        epToEpGuide.addEntry(R.string.ep_to_ep_2, R.drawable.ep_to_ep_2);
        epToEpGuide.addEntry(R.string.ep_to_ep_3, R.drawable.ep_to_ep_3);
        epToEpGuide.addEntry(R.string.ep_to_ep_4, R.drawable.ep_to_ep_4);
        epToEpGuide.addEntry(R.string.ep_to_ep_5, R.drawable.ep_to_ep_5);
        epToEpGuide.addEntry(R.string.ep_to_ep_6, R.drawable.ep_to_ep_6);
        epToRaastGuide.addEntry(R.string.ep_to_raast_1, R.drawable.ep_to_raast_1);
        epToRaastGuide.addEntry(R.string.ep_to_raast_2, R.drawable.ep_to_raast_2);
        epToRaastGuide.addEntry(R.string.ep_to_raast_3, R.drawable.ep_to_raast_3);
        epToRaastGuide.addEntry(R.string.ep_to_raast_4, R.drawable.ep_to_raast_4);
        epToRaastGuide.addEntry(R.string.ep_to_raast_5, R.drawable.ep_to_raast_5);
        epToRaastGuide.addEntry(R.string.ep_to_raast_6, R.drawable.ep_to_raast_6);
        epToRaastGuide.addEntry(R.string.ep_to_raast_7, R.drawable.ep_to_raast_7);
        jcToJcGuide.addEntry(R.string.jc_to_all_main, R.drawable.jc_to_all_main);
        jcToJcGuide.addEntry(R.string.jc_to_jc_1, R.drawable.jc_to_jc_1);
        jcToJcGuide.addEntry(R.string.jc_to_jc_2, R.drawable.jc_to_jc_2);
        jcToJcGuide.addEntry(R.string.jc_to_jc_3, R.drawable.jc_to_jc_3);
        jcToJcGuide.addEntry(R.string.jc_to_jc_4, R.drawable.jc_to_jc_4);
        jcToJcGuide.addEntry(R.string.jc_to_jc_5, R.drawable.jc_to_jc_5);
        jcToEpGuide.addEntry(R.string.jc_to_all_main, R.drawable.jc_to_all_main);
        jcToEpGuide.addEntry(R.string.jc_to_ep_1, R.drawable.jc_to_ep_1);
        jcToEpGuide.addEntry(R.string.jc_to_ep_2, R.drawable.jc_to_ep_2);
        jcToEpGuide.addEntry(R.string.jc_to_ep_3, R.drawable.jc_to_ep_3);
        jcToEpGuide.addEntry(R.string.jc_to_ep_4, R.drawable.jc_to_ep_4);
        jcToEpGuide.addEntry(R.string.jc_to_ep_5, R.drawable.jc_to_ep_5);
        jcToEpGuide.addEntry(R.string.jc_to_ep_6, R.drawable.jc_to_ep_6);
        jcToEpGuide.addEntry(R.string.jc_to_ep_7, R.drawable.jc_to_ep_7);
        jcToEpGuide.addEntry(R.string.jc_to_ep_8, R.drawable.jc_to_ep_8);
        jcToRaastGuide.addEntry(R.string.jc_to_all_main, R.drawable.jc_to_all_main);
        jcToRaastGuide.addEntry(R.string.jc_to_raast_1, R.drawable.jc_to_raast_1);
        jcToRaastGuide.addEntry(R.string.jc_to_raast_2, R.drawable.jc_to_raast_2);
        jcToRaastGuide.addEntry(R.string.jc_to_raast_3, R.drawable.jc_to_raast_3);
        jcToRaastGuide.addEntry(R.string.jc_to_raast_4, R.drawable.jc_to_raast_4);
        jcToRaastGuide.addEntry(R.string.jc_to_raast_5, R.drawable.jc_to_raast_5);
        jcToRaastGuide.addEntry(R.string.jc_to_raast_6, R.drawable.jc_to_raast_6);
        jcToRaastGuide.addEntry(R.string.jc_to_raast_7, R.drawable.jc_to_raast_7);
    }

    /**
     * Whole-screen binding. It stays null if onCreate leaves at the intent check, which is why
     * refreshNextButton checks it before use.
     */
    public FabLayoutBinding binding;
    public InputCardBinding firstPageBinding;
    public FilterCardBinding secondPageBinding;
    /**
     * Holds the second page's upload mode (selectedButtonId), the picked screenshot file, the
     * pasted text and the picker launcher; onClick and refreshNextButton read all of these.
     */
    public UploadToggleListener uploadHelper;
    /**
     * Last pair code seen by refreshNextButton, 0 meaning no complete pair. A mismatch with
     * getPaymentType is what triggers a guide rebuild.
     */
    public int paymentType = 0;
    /**
     * Highlight applied to the tapped card in each group. defaultCardColor is taken from the first
     * account card found in onCreate and restored on the card that loses selection.
     */
    public ColorStateList selectedCardColor;
    public ColorStateList defaultCardColor;
    /**
     * Whether the guide rows on the first page are shown; flipped by tapping the instruction card
     * and applied by updateInstructionsView.
     */
    public boolean instructionsExpanded = false;
    /**
     * Which page is visible; written only through setSecondPage. refreshNextButton and onClick
     * branch on it.
     */
    public boolean onSecondPage = false;
    /**
     * Highlighted card in the userAccContainer group, null until one is tapped; its tag gives the
     * source side of the pair code. payCard is the same for payAccContainer and gives the
     * destination side.
     */
    public MaterialCardView userCard;
    public MaterialCardView payCard;
    /**
     * Both come from the launching intent and are required; onCreate ends the task when either is
     * missing.
     */
    public String pubgUid;
    public UCModel ucModel;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Parcelable modelObj = intent.getParcelableExtra("ucModel");
        pubgUid = intent.getStringExtra("uid");
        // The instanceof check turns a missing extra, or a parcelable of another type, into a null
        // model.
        ucModel = modelObj instanceof UCModel ? (UCModel) modelObj : null;
        // Leaves before any view is built or set, so nothing is shown. The toast reuses the error
        // dialog's title string.
        if (ucModel == null || StringUtils.isEmpty(pubgUid)) {
            Toast.makeText(this, R.string.error_dialog_title, Toast.LENGTH_SHORT).show();
            // Ends this activity and also removes its task from the recents list.
            finishAndRemoveTask();
            return;
        }
        final Window window = getWindow();
        final Resources resources = getResources();
        final Resources.Theme theme = getTheme();
        if (window != null) {
            // Lets content draw behind the status and navigation bars. The InsetsListener
            // installed at the end of onCreate is what keeps the scroll view and FAB clear of
            // them.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
        }
        // Inflated without a parent; the root becomes the content view only after both pages are
        // filled in.
        final View view = getLayoutInflater().inflate(R.layout.activity_buy_flow, null, false);

        // Each required view is looked up inside its page container. A missing one fails at once
        // with an exception naming the resource, instead of failing later as a null view.
        final View container1 = ViewFinder.findChildViewById(R.id.container1, view);
        if (container1 == null)
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.container1)));
        // container1 must be a LinearLayoutCompat, or this cast throws ClassCastException.
        final LinearLayoutCompat firstPageRoot = (LinearLayoutCompat) container1;
        final MaterialCardView cvPaymentInstructions = (MaterialCardView) ViewFinder.findChildViewById(R.id.cvPaymentInstructions, container1);
        if (cvPaymentInstructions == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.cvPaymentInstructions)));
        final TextInputEditText etAccNum = (TextInputEditText) ViewFinder.findChildViewById(R.id.etAccNum, container1);
        if (etAccNum == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.etAccNum)));
        final AppCompatImageView ivInstructionsCollapse = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ivInstructionsCollapse, container1);
        if (ivInstructionsCollapse == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.ivInstructionsCollapse)));
        final AppCompatImageView logo = (AppCompatImageView) ViewFinder.findChildViewById(R.id.logo, container1);
        if (logo == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.logo)));
        final LinearLayoutCompat payAccContainer = (LinearLayoutCompat) ViewFinder.findChildViewById(R.id.payAccContainer, container1);
        if (payAccContainer == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.payAccContainer)));
        final LinearLayoutCompat payInstructionsContainer = (LinearLayoutCompat) ViewFinder.findChildViewById(R.id.payInstructionsContainer, container1);
        if (payInstructionsContainer == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.payInstructionsContainer)));
        final LinearLayoutCompat sendToContainer = (LinearLayoutCompat) ViewFinder.findChildViewById(R.id.sendToContainer, container1);
        if (sendToContainer == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.sendToContainer)));
        final TextInputLayout tilAccNum = (TextInputLayout) ViewFinder.findChildViewById(R.id.tilAccNum, container1);
        if (tilAccNum == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.tilAccNum)));
        final MaterialTextView tvSendInfo = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvSendInfo, container1);
        if (tvSendInfo == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.tvSendInfo)));
        // tvUCAmount, tvUCBonus, tvUCPrice and ucIcon exist in both containers, so each page gets
        // its own copy by searching only its container.
        final MaterialTextView firstUcAmount = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvUCAmount, container1);
        if (firstUcAmount == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.tvUCAmount)));
        final MaterialTextView firstUcBonus = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvUCBonus, container1);
        if (firstUcBonus == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.tvUCBonus)));
        final MaterialTextView firstUcPrice = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvUCPrice, container1);
        if (firstUcPrice == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.tvUCPrice)));
        final AppCompatImageView firstUcIcon = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ucIcon, container1);
        if (firstUcIcon == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.ucIcon)));
        final LinearLayoutCompat userAccContainer = (LinearLayoutCompat) ViewFinder.findChildViewById(R.id.userAccContainer, container1);
        if (userAccContainer == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container1.getResources().getResourceName(R.id.userAccContainer)));
        final InputCardBinding firstPage = new InputCardBinding(firstPageRoot, cvPaymentInstructions, etAccNum,
                ivInstructionsCollapse, logo, payAccContainer, payInstructionsContainer, sendToContainer, tilAccNum,
                tvSendInfo, firstUcAmount, firstUcBonus, firstUcPrice, firstUcIcon, userAccContainer);

        final View container2 = ViewFinder.findChildViewById(R.id.container2, view);
        if (container2 == null)
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.container2)));
        // The two toggle buttons are only checked for presence, not stored. Their IDs are later
        // compared with uploadHelper.selectedButtonId to tell screenshot mode from TID mode.
        if (ViewFinder.findChildViewById(R.id.btnScreenshot, container2) == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.btnScreenshot)));
        if (ViewFinder.findChildViewById(R.id.btnTID, container2) == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.btnTID)));
        final LinearLayoutCompat secondPageRoot = (LinearLayoutCompat) container2;
        final MaterialCardView cvUploadScreenshot = (MaterialCardView) ViewFinder.findChildViewById(R.id.cvUploadScreenshot, container2);
        if (cvUploadScreenshot == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.cvUploadScreenshot)));
        final TextInputEditText etTxID = (TextInputEditText) ViewFinder.findChildViewById(R.id.etTxID, container2);
        if (etTxID == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.etTxID)));
        final AppCompatImageView ivIcon = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ivIcon, container2);
        if (ivIcon == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.ivIcon)));
        final LinearLayoutCompat llInstructions = (LinearLayoutCompat) ViewFinder.findChildViewById(R.id.llInstructions, container2);
        if (llInstructions == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.llInstructions)));
        final LinearLayoutCompat llUploadContainer = (LinearLayoutCompat) ViewFinder.findChildViewById(R.id.llUploadContainer, container2);
        if (llUploadContainer == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.llUploadContainer)));
        final MaterialButtonToggleGroup tgUpload = (MaterialButtonToggleGroup) ViewFinder.findChildViewById(R.id.tgUpload, container2);
        if (tgUpload == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.tgUpload)));
        final TextInputLayout tilTxID = (TextInputLayout) ViewFinder.findChildViewById(R.id.tilTxID, container2);
        if (tilTxID == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.tilTxID)));
        final MaterialTextView tvInstructions1 = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvInstructions1, container2);
        if (tvInstructions1 == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.tvInstructions1)));
        final CompoundTextView tvInstructions2 = (CompoundTextView) ViewFinder.findChildViewById(R.id.tvInstructions2, container2);
        if (tvInstructions2 == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.tvInstructions2)));
        final MaterialTextView secondUcAmount = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvUCAmount, container2);
        if (secondUcAmount == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.tvUCAmount)));
        final MaterialTextView secondUcBonus = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvUCBonus, container2);
        if (secondUcBonus == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.tvUCBonus)));
        final MaterialTextView secondUcPrice = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvUCPrice, container2);
        if (secondUcPrice == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.tvUCPrice)));
        final AppCompatImageView secondUcIcon = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ucIcon, container2);
        if (secondUcIcon == null)
            throw new NullPointerException("Missing required view with ID: ".concat(container2.getResources().getResourceName(R.id.ucIcon)));
        final FilterCardBinding secondPage = new FilterCardBinding(secondPageRoot, cvUploadScreenshot, etTxID, ivIcon,
                llInstructions, llUploadContainer, tgUpload, tilTxID, tvInstructions1, tvInstructions2,
                secondUcAmount, secondUcBonus, secondUcPrice, secondUcIcon);

        // The FAB and scroll view are searched in the whole root, since they sit outside both page
        // containers.
        final FloatingActionButton fabNext = (FloatingActionButton) ViewFinder.findChildViewById(R.id.fabNext, view);
        if (fabNext == null)
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.fabNext)));
        final LockableNestedScrollView scrollView = (LockableNestedScrollView) ViewFinder.findChildViewById(R.id.lockableNestedView, view);
        if (scrollView == null)
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.lockableNestedView)));

        // The root is cast to FrameLayout, so the layout's top element must be one.
        binding = new FabLayoutBinding((FrameLayout) view, firstPage, secondPage, fabNext, scrollView);
        firstPageBinding = firstPage;
        secondPageBinding = secondPage;
        // Created after the bindings because it is given the second page binding;
        // refreshNextButton recreates it if it is ever null.
        uploadHelper = new UploadToggleListener(secondPageBinding, this);
        selectedCardColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.paymentSelectionColor, theme));
        final int colorGreenDark = ResourcesCompat.getColor(resources, R.color.colorGreenDark, theme);
        // Arrow icon placed in the send info text; it gets the same dark green as the highlighted
        // words.
        final Drawable originalDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_next, theme);
        // Masking with 0xffffffffL keeps the low 32 bits as a non-negative number, so a stored -1
        // would print as 4294967295 rather than -1.
        final String ucPriceStr = Long.toString(ucModel.price & 0xffffffffL, 10);
        // The format's fixed wording must stay exactly as it is, because the span offsets below
        // are counted from it.
        final SpannableString sendInfoText = new SpannableString(
                String.format(
                        "Send Rs. %s/= to 03000000000 then click \"Next \" button",
                        ucPriceStr
                )
        );
        if (originalDrawable != null) {
            // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set
            // to the intrinsic size first; the SRC_ATOP filter recolours the icon's opaque pixels.
            originalDrawable.setBounds(0, 0, originalDrawable.getIntrinsicWidth(), originalDrawable.getIntrinsicHeight());
            originalDrawable.setColorFilter(new PorterDuffColorFilter(colorGreenDark, PorterDuff.Mode.SRC_ATOP));
        }
        // The offsets below count past a price of ucLen digits. For a price of 300 (ucLen 3) they
        // cover 5–12 "Rs. 300", 18–29 the 11-digit number and 42–46 "Next", with 46–47 being the
        // space replaced by the icon. Changing the format string means recomputing every offset.
        final int ucLen = ucPriceStr.length();
        // highlights the amount, the payment number and "Next"; the space after "Next" becomes the arrow icon
        sendInfoText.setSpan(new ForegroundColorSpan(colorGreenDark), 5, ucLen + 9, 0);
        // The number span is both coloured and enlarged like the amount span. The "Next" span is
        // only coloured.
        sendInfoText.setSpan(new ForegroundColorSpan(colorGreenDark), ucLen + 15, ucLen + 26, 0);
        sendInfoText.setSpan(new ForegroundColorSpan(colorGreenDark), ucLen + 39, ucLen + 43, 0);
        sendInfoText.setSpan(new RelativeSizeSpan(1.2F), 5, ucLen + 9, 0);
        sendInfoText.setSpan(new RelativeSizeSpan(1.2F), ucLen + 15, ucLen + 26, 0);
        sendInfoText.setSpan(new ImageSpan(originalDrawable), ucLen + 43, ucLen + 44, 0);
        // This text stays hidden until refreshNextButton finds a complete account pair.
        firstPageBinding.titleText.setText(sendInfoText);
        final Integer bonus = ucModel.bonus;
        // The bonus text is shown on both pages only for a positive bonus; a null or zero bonus
        // hides it.
        final boolean hasBonus = bonus != null && bonus > 0;
        firstPageBinding.valueText.setVisibility(hasBonus ? View.VISIBLE : View.GONE);
        secondPageBinding.valueText.setVisibility(hasBonus ? View.VISIBLE : View.GONE);
        if (hasBonus) {
            // For a bonus of 60 both pages show "+60 UC".
            final String str = "+" + ucModel.bonus + " UC";
            firstPageBinding.valueText.setText(str);
            secondPageBinding.valueText.setText(str);
        }
        // Count and price go on both pages so the package stays visible after switching.
        final String str = ucModel.count + " UC";
        firstPageBinding.captionText.setText(str);
        secondPageBinding.captionText.setText(str);
        // Unlike the send info text, this price label uses the field's value directly.
        final String priceStr = "Rs. " + ucModel.price;
        firstPageBinding.actions.setText(priceStr);
        secondPageBinding.actions.setText(priceStr);
        // Both pages show the same icon resource from the model.
        firstPageBinding.badge.setImageResource(ucModel.getIconResId());
        secondPageBinding.badge.setImageResource(ucModel.getIconResId());
        // TextViews only scroll a marquee ellipsis while selected, so these labels are marked
        // selected. This matters if the layout sets a marquee ellipsize.
        firstPageBinding.valueText.setSelected(true);
        firstPageBinding.captionText.setSelected(true);
        firstPageBinding.actions.setSelected(true);
        secondPageBinding.valueText.setSelected(true);
        secondPageBinding.captionText.setSelected(true);
        secondPageBinding.actions.setSelected(true);
        final FrameLayout rootView = binding.rootView;
        // Every child of both card rows must be a MaterialCardView, or the cast throws.
        // defaultCardColor ends up as the first card's background and is used to restore every
        // card in both groups.
        for (int i = 0; i < firstPageBinding.userRow.getChildCount(); ++i) {
            final MaterialCardView card = (MaterialCardView) firstPageBinding.userRow.getChildAt(i);
            if (defaultCardColor == null) defaultCardColor = card.getCardBackgroundColor();
            card.setOnClickListener(this);
        }
        for (int i = 0; i < firstPageBinding.row.getChildCount(); ++i) {
            final MaterialCardView card = (MaterialCardView) firstPageBinding.row.getChildAt(i);
            if (defaultCardColor == null) defaultCardColor = card.getCardBackgroundColor();
            card.setOnClickListener(this);
        }
        final FloatingActionButton fab = binding.fab;
        // All clicks go to onClick, which compares the clicked view with the binding's views.
        fab.setOnClickListener(this);
        // Toggles the guide rows open and shut.
        firstPageBinding.card.setOnClickListener(this);
        // Each edit of the account number reruns refreshNextButton, which re-validates the number
        // and updates the FAB and the field error.
        firstPageBinding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The pair code does not change on typing, so this call does not rebuild the
                // guide; it only re-checks the number and the FAB.
                refreshNextButton();
            }

            @Override
            public final void afterTextChanged(@NonNull final Editable s) {
            }
        });
        // footerRow appears after the first source card is tapped, and titleText once a full pair
        // is chosen.
        firstPageBinding.footerRow.setVisibility(View.GONE);
        firstPageBinding.titleText.setVisibility(View.GONE);
        ((View) secondPageBinding.firstRow.getParent()).setOnClickListener(this);
        // Tapping this card opens the image picker for a screenshot.
        secondPageBinding.card.setOnClickListener(this);
        // Both instruction strings are resources holding HTML and are parsed in legacy mode.
        secondPageBinding.title.setText(HtmlCompat.fromHtml(resources.getString(R.string.c2_instructions_1), HtmlCompat.FROM_HTML_MODE_LEGACY));
        secondPageBinding.compound.setText(HtmlCompat.fromHtml(resources.getString(R.string.c2_instructions_2), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod, links in the parsed HTML would show but not respond to taps.
        secondPageBinding.compound.setMovementMethod(LinkMovementMethod.getInstance());
        // onSecondPage is still false here, so this shows the first page and runs the first
        // refresh. With no pair chosen, that leaves the FAB disabled at 0.6 alpha.
        setSecondPage(onSecondPage);
        // Window insets on the root are passed to InsetsListener together with the scroll view and
        // FAB, to match the edge-to-edge window set earlier.
        final InsetsListener insetsListener = new InsetsListener(binding.scrollView, fab);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
        setContentView(rootView);
    }

    /**
     * Shows exactly one page, then reruns refreshNextButton because the FAB rules differ per page.
     * onClick calls this with true once the first page is valid, and onBackPressed calls it with
     * false.
     */
    public final void setSecondPage(final boolean onSecondPage) {
        this.onSecondPage = onSecondPage;
        final FabLayoutBinding binding = this.binding;
        final View first = binding.bodyBinding.rootView;
        final View second = binding.headerBinding.rootView;
        if (onSecondPage) {
            first.setVisibility(View.GONE);
            second.setVisibility(View.VISIBLE);
        } else {
            first.setVisibility(View.VISIBLE);
            second.setVisibility(View.GONE);
        }
        refreshNextButton();
    }

    @Override
    public void onClick(@NonNull final View view) {
        final Object tag = view.getTag();
        final ViewParent viewParent = view.getParent();
        final FloatingActionButton nextButton = binding.fab;
        // Reused for two purposes: the selected upload button on the FAB path, and the card's
        // parent ID on the account card path.
        int viewId = -1;
        if (view == nextButton) {
            // Recomputes validity for the current page instead of trusting the FAB's enabled
            // state.
            final boolean next = refreshNextButton();
            if (!next) {
                // Shown whenever the current page is not complete; the page stays as it is.
                new MaterialAlertDialogBuilder(this)
                        .setCancelable(true)
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.error_dialog_msg)
                        .show();
            } else if (!onSecondPage) {
                setSecondPage(true);
            } else {
                // String.valueOf turns a null text into the literal "null", so both values are
                // always non-null here.
                final String tid = String.valueOf(secondPageBinding.input.getText());
                final String number = String.valueOf(firstPageBinding.input.getText());
                viewId = uploadHelper.selectedButtonId;
                // Screenshot button selected gives 3, TID button gives 2, and any other value,
                // including no selection, gives 1.
                final int uploadType =
                        viewId == R.id.btnScreenshot ? 3 :
                                viewId == R.id.btnTID ? 2 : 1;
                // The TID is rejected if it equals the entered account number, the uid or the
                // fixed payment number. The error goes on the TID field and the flow stops. These
                // checks run in every upload mode, screenshot mode included.
                if (TextUtils.equals(tid, number)) {
                    secondPageBinding.inputLayout.setError("Invalid TID! Cannot be your number.");
                    return;
                } else if (TextUtils.equals(tid, pubgUid)) {
                    secondPageBinding.inputLayout.setError("Invalid TID! Cannot be your PUBG ID.");
                    return;
                } else if (TextUtils.equals(tid, "03000000000")) {
                    secondPageBinding.inputLayout.setError("Invalid TID! Cannot be our payment number.");
                    return;
                }
                // The record carries the pair code and the account number from the first page.
                final DownloadRecord payModel = new DownloadRecord(getPaymentType(), number);
                // Mode 3 attaches the picked file and mode 2 the typed TID. Mode 1 leaves both
                // fields and submitType as the constructor set them.
                if (uploadType == 3) {
                    payModel.screenshot = uploadHelper.pickedFile;
                    payModel.submitType = 3;
                } else if (uploadType == 2) {
                    payModel.txId = tid;
                    payModel.submitType = 2;
                }
                // The result is set before starting the next screen, so a caller waiting on this
                // activity sees RESULT_OK.
                setResult(Activity.RESULT_OK);
                // NEW_TASK together with CLEAR_TASK starts the end screen in a fresh task and
                // clears the current one, which removes this activity as well.
                final Intent intent = new Intent(this, UCBuyFlowEndActivity.class)
                        .putExtra("payModel", payModel)
                        .putExtra("ucModel", ucModel)
                        .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else if (view == firstPageBinding.card) {
            // updateInstructionsView applies the flipped flag to the guide rows and the arrow
            // rotation.
            instructionsExpanded = !instructionsExpanded;
            updateInstructionsView();
        } else if (view == secondPageBinding.firstRow.getParent()) {
            // Child 3's visibility decides the new state, and children 4 and 5 follow it. firstRow
            // needs at least six children.
            final View textChild = secondPageBinding.firstRow.getChildAt(3);
            final int visibilityToSet = textChild.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            textChild.setVisibility(visibilityToSet);
            secondPageBinding.firstRow.getChildAt(4).setVisibility(visibilityToSet);
            secondPageBinding.firstRow.getChildAt(5).setVisibility(visibilityToSet);
        } else if (view == secondPageBinding.card) {
            final Intent intent;
            // API 33 and later use the system photo picker. Older versions fall back to the
            // document picker, limited to openable items.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE);
            }
            // The image MIME type is given both as the type and as EXTRA_MIME_TYPES; the flags ask
            // for read and persistable access to the chosen URI.
            intent.setType("image/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"})
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            try {
                // The old file is dropped before launching, so a cancelled or failed pick leaves
                // no stale screenshot behind.
                uploadHelper.pickedFile = null;
                uploadHelper.pickerLauncher.launch(intent);
            } catch (final Exception ignored) {
                // the picker could not be opened, nothing is picked
            }
        } else if (view instanceof MaterialCardView && tag instanceof String) {
            // The card's group is found from its parent's ID. Cards sitting anywhere else are
            // ignored and do not trigger a refresh.
            if (viewParent instanceof View) viewId = ((View) viewParent).getId();
            if (viewId != R.id.userAccContainer && viewId != R.id.payAccContainer) return;
            if (viewId == R.id.userAccContainer) {
                // The first source-card tap grows endIcon from its current layout height to the
                // _50sdp dimension over one second.
                final ViewGroup.LayoutParams lp = firstPageBinding.endIcon.getLayoutParams();
                final int initialHeight = lp.height;
                final int targetHeight = getResources().getDimensionPixelSize(R.dimen._50sdp);
                // After HeightResetListener pins the height to the target, later taps find it
                // equal and skip the animation.
                if (lp.height != targetHeight) {
                    final ValueAnimator animator = ValueAnimator.ofInt(initialHeight, targetHeight)
                            .setDuration(1000L);
                    animator.removeAllListeners();
                    animator.removeAllUpdateListeners();
                    animator.end();
                    // HeightUpdateListener receives each animated value together with lp.
                    // HeightResetListener writes targetHeight into lp when the run ends.
                    animator.addUpdateListener(new HeightUpdateListener(this, lp));
                    animator.addListener(new HeightResetListener(lp, targetHeight));
                    firstPageBinding.endIcon.clearAnimation();
                    animator.start();
                }
                // Only one card per group is highlighted at a time: the previous one goes back to
                // the default colour before the new one is marked.
                if (userCard != null) userCard.setCardBackgroundColor(defaultCardColor);
                userCard = (MaterialCardView) view;
                userCard.setCardBackgroundColor(selectedCardColor);
                // Revealed on the first source pick and never hidden again by this code.
                firstPageBinding.footerRow.setVisibility(View.VISIBLE);
            } else {
                if (payCard != null) payCard.setCardBackgroundColor(defaultCardColor);
                payCard = (MaterialCardView) view;
                payCard.setCardBackgroundColor(selectedCardColor);
            }
            // A new pick can change the pair code, so the guide and the FAB are re-evaluated.
            refreshNextButton();
        }
    }

    @Override
    public final void onBackPressed() {
        // On the second page, Back returns to the first page instead of leaving. Views keep their
        // contents, so the typed number and the picks survive.
        if (onSecondPage) setSecondPage(false);
        else super.onBackPressed();
    }

    /**
     * Returns whether the current page is complete and applies that to the FAB. On the first page
     * it also syncs paymentType, the visibility of the instruction card and title, and the guide
     * rows.
     */
    public final boolean refreshNextButton() {
        // Returns false before onCreate has built the bindings, or after an early exit from it.
        if (firstPageBinding == null) return false;
        if (binding == null) return false;
        boolean nextButtonEnabled = false;
        final FloatingActionButton nextButton = binding.fab;
        if (!onSecondPage) {
            final LinearLayoutCompat instructionsLayout = firstPageBinding.detailRow;
            // The pair code from the two selected cards; it is 0 until both groups have a
            // recognised pick.
            final int type = getPaymentType();
            final String amountStr = String.valueOf(firstPageBinding.input.getText());
            final boolean typeChanged = paymentType != type;
            final boolean hasType = type != 0;
            // The "null" check catches String.valueOf applied to a null text. The "" check only
            // repeats the empty check.
            final boolean hasAmount = !StringUtils.isEmpty(amountStr) &&
                    !amountStr.equalsIgnoreCase("") &&
                    !amountStr.equalsIgnoreCase("null");
            // Stored as soon as it differs, including a change back to 0. Re-picking a pair later
            // therefore rebuilds its guide.
            if (typeChanged) paymentType = type;
            firstPageBinding.card.setVisibility(hasType ? View.VISIBLE : View.GONE);
            firstPageBinding.titleText.setVisibility(hasType ? View.VISIBLE : View.GONE);
            // Reapplies instructionsExpanded, so hiding the card does not leave the rows in a
            // stale state.
            updateInstructionsView();
            // The guide is rebuilt only when the pair code changes to a non-zero value, not on
            // every keystroke.
            if (hasType && typeChanged) {
                // Clearing also removes the banner ad view added for the previous guide.
                instructionsLayout.removeAllViews();
                final EntryStore store;
                // Codes map 2 to jcToEpGuide, 3 to jcToRaastGuide, 4 to epToEpGuide, 5 to
                // epToJcGuide and 6 to epToRaastGuide. Code 1 and any other non-zero value use
                // jcToJcGuide.
                if (type == 2) store = jcToEpGuide;
                else if (type == 3) store = jcToRaastGuide;
                else if (type == 5) store = epToJcGuide;
                else if (type == 4) store = epToEpGuide;
                else if (type == 6) store = epToRaastGuide;
                else store = jcToJcGuide;
                final String formattedUCAmt = Long.toString(ucModel.price & 0xffffffffL, 10);
                // These values replace the {uc_amt} and {pubg_uid} placeholders in the step texts.
                // The store is static, so they overwrite values from any earlier instance.
                store.headers.put("uc_amt", formattedUCAmt);
                store.headers.put("pubg_uid", pubgUid);
                if (!store.entries.isEmpty()) {
                    final Context instructionsContext = instructionsLayout.getContext();
                    final Resources resources = instructionsContext.getResources();
                    final AdsApp adsApp;
                    // getInstance is called while holding the AdsApp class lock; its appLovinSdk
                    // field supplies the SDK for the banner view.
                    synchronized (AdsApp.class) {
                        adsApp = AdsApp.getInstance(instructionsContext, null, null, null, null, null, null, null);
                    }
                    final AppLovinSdk sdk = adsApp.appLovinSdk;
                    final LayoutInflater inflater = LayoutInflater.from(instructionsContext);
                    // Banners fill the guide's width, at the height of the banner_height
                    // dimension.
                    final ViewGroup.LayoutParams bannerLayoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            resources.getDimensionPixelSize(R.dimen.banner_height)
                    );
                    // Counts only rows that were added; skipped entries do not advance it.
                    int index = 0;
                    for (final EntryStore.Entry entry : store.entries) {
                        if (entry == null) continue;
                        // A resource value of -1 or 0 means no image.
                        final boolean hasRes = entry.value != -1 && entry.value != 0;
                        // A key counts as text when it is a non-empty String, or an Integer
                        // resource ID other than -1 or 0. A key of any other type counts as no
                        // text.
                        final boolean hasStr = entry.key instanceof String ? !TextUtils.isEmpty((String) entry.key) :
                                entry.key instanceof Integer && (int) entry.key != -1 && (int) entry.key != 0;
                        // Entries with neither image nor text add no row.
                        if (!hasRes && !hasStr) continue;
                        // Inflated against the guide layout so its layout params apply, but not
                        // attached; it is added explicitly below.
                        final View itemView = inflater.inflate(R.layout.item_guide, instructionsLayout, false);
                        final AppCompatImageView imageView = (AppCompatImageView) ViewFinder.findChildViewById(R.id.ivIcon, itemView);
                        if (imageView == null)
                            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(R.id.ivIcon)));
                        final MaterialTextView textView = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvName, itemView);
                        if (textView == null)
                            throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(R.id.tvName)));
                        // The item's root must be a LinearLayoutCompat, or this cast throws.
                        final LinearLayoutCompat linearLayout = (LinearLayoutCompat) itemView;
                        // An entry with only an image or only text shows just that part.
                        imageView.setVisibility(hasRes ? View.VISIBLE : View.GONE);
                        textView.setVisibility(hasStr ? View.VISIBLE : View.GONE);
                        if (hasRes) imageView.setImageResource(entry.value);
                        if (hasStr) {
                            // Integer keys are resolved as string resources; String keys are used
                            // as given.
                            String str = entry.key instanceof Integer ? resources.getString((int) entry.key) : (String) entry.key;
                            if (!store.headers.isEmpty()) {
                                for (final Map.Entry<String, String> header : store.headers.entrySet()) {
                                    // With a price of 300, "Pay {uc_amt}" becomes "Pay 300". Every
                                    // header is tried, and only those present in the text are
                                    // replaced.
                                    final String placeholder = "{" + header.getKey() + "}";
                                    if (str.contains(placeholder)) {
                                        // Pattern.quote makes the braces match literally rather
                                        // than as regex quantifiers.
                                        str = str.replaceAll(Pattern.quote(placeholder), header.getValue());
                                    }
                                }
                            }
                            // The text after replacement is parsed as HTML, so placeholders may
                            // sit inside markup.
                            textView.setText(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY));
                        }
                        instructionsLayout.addView(linearLayout);
                        // a banner ad follows the third guide step
                        if (index == 2) {
                            // One banner is created per rebuild and starts loading as soon as it
                            // is attached.
                            final MaxAdView adView = new MaxAdView("YOUR_AD_UNIT_ID", MaxAdFormat.BANNER, sdk, instructionsContext);
                            instructionsLayout.addView(adView, bannerLayoutParams);
                            adView.loadAd();
                        }
                        ++index;
                    }
                }
            }
            // A chosen pair and a non-empty number are both needed before the number itself is
            // checked.
            final boolean typeAndAmountCorrect = hasAmount && hasType;
            final boolean numbersValid = hasAmount && NumberValidator.isValid(firstPageBinding.input.getText());
            // The field error is only set or cleared while the field has text.
            if (hasAmount) firstPageBinding.inputLayout.setError(numbersValid ? null : getString(R.string.error_invalid_number));
            // Both flags are plain booleans that are already computed, so & gives the same result
            // as &&.
            nextButtonEnabled = typeAndAmountCorrect & numbersValid;
        } else {
            // Recreated if null so the checks below can read its state.
            if (uploadHelper == null) uploadHelper = new UploadToggleListener(secondPageBinding, this);
            // Screenshot mode needs a picked file that still exists as a regular file. Any other
            // mode needs non-empty pastedText from the upload helper.
            if (uploadHelper.selectedButtonId == R.id.btnScreenshot) {
                final File screenshotFile = uploadHelper.pickedFile;
                nextButtonEnabled = screenshotFile != null && screenshotFile.exists() && screenshotFile.isFile();
            } else nextButtonEnabled = !StringUtils.isEmpty(uploadHelper.pastedText);
        }
        // A disabled FAB is also dimmed to 0.6 alpha. The same value is returned to onClick.
        nextButton.setEnabled(nextButtonEnabled);
        nextButton.setAlpha(nextButtonEnabled ? 1 : 0.6F);
        return nextButtonEnabled;
    }

    /**
     * The source tag picks the family: one source gives 1 (same kind), 2 or 3, and the other gives
     * 5, 4 (same kind) or 6 for the same three destinations. Any missing card or unknown tag gives
     * 0.
     */
    public final int getPaymentType() {
        // Tags are lowercased with the English locale so the match does not depend on the device
        // language. A null tag becomes "null" and matches nothing.
        final String fromTag = userCard != null ? String.valueOf(userCard.getTag()).toLowerCase(Locale.ENGLISH) : null;
        final String toTag = payCard != null ? String.valueOf(payCard.getTag()).toLowerCase(Locale.ENGLISH) : null;
        if (TextUtils.equals(fromTag, "jazzcash")) {
            if (TextUtils.equals(toTag, "jazzcash")) return 1;
            if (TextUtils.equals(toTag, "easypaisa")) return 2;
            if (TextUtils.equals(toTag, "raast")) return 3;
        } else if (TextUtils.equals(fromTag, "easypaisa")) {
            if (TextUtils.equals(toTag, "jazzcash")) return 5;
            if (TextUtils.equals(toTag, "easypaisa")) return 4;
            if (TextUtils.equals(toTag, "raast")) return 6;
        }
        return 0;
    }

    /**
     * Does nothing before the first page binding exists.
     */
    public final void updateInstructionsView() {
        if (firstPageBinding == null) return;
        firstPageBinding.detailRow.setVisibility(instructionsExpanded ? View.VISIBLE : View.GONE);
        // The arrow points one way (270°) when expanded and the other (90°) when collapsed.
        firstPageBinding.startIcon.setRotation(instructionsExpanded ? 270 : 90);
    }

    /**
     * Shows a picked screenshot on the second page, then re-evaluates the FAB, since screenshot
     * mode depends on the file.
     */
    public final void loadScreenshot(@Nullable final File screenshotFile) {
        // Cleared first, so a null or non-file argument leaves the preview empty instead of
        // showing an older image.
        secondPageBinding.icon.setImageDrawable(null);
        if (screenshotFile != null && screenshotFile.isFile()) {
            final ImageLoader imageLoader;
            // The ImageLoader is obtained while holding both its class lock and its LOCK object;
            // it is sized with ImageSizes.size.
            synchronized (ImageLoader.class) {
                synchronized (ImageLoader.LOCK) {
                    imageLoader = ImageLoader.getInstance(this, ImageSizes.size);
                }
            }
            final AppCompatImageView icon = secondPageBinding.icon;
            // Loads by absolute path into the preview icon. The listener gets the file, the icon
            // and the loader's cache.
            imageLoader.load(
                    screenshotFile.getAbsolutePath(),
                    icon,
                    null,
                    new ImageLoadListener(screenshotFile, icon, imageLoader.cache)
            );
        }
        // Runs even when nothing was loaded, so a missing file disables the FAB in screenshot
        // mode.
        refreshNextButton();
    }
}
