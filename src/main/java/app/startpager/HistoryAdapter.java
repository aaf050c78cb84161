/*
 * Drives a RecyclerView whose first row is an account header with three totals and whose other
 * rows are history entries, so position p shows entry p−1. Each entry row gets a status colour and
 * icon, an amount, a formatted date and a footer that a tap on the card toggles. The footer's ID
 * can be copied through one shared CopyIdListener, which caches the clipboard service in this
 * adapter. The header totals live in the stat fields: bindHeader stores them and, when given a
 * binding, writes them. findHeaderBinding recovers that binding from the first laid-out child, so
 * totals can be pushed without a rebind.
 */
package app.startpager;

import android.content.ClipboardManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CardTextBinding;
import app.ui.binding.QuadTextBinding;

import raltalix.ucstash.R;
import raltalix.ucstash.act.StartActivity;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import raltalix.ucstash.helper.StringUtils;

import fenledex.lib.ucdata.UcEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pay.PayMethodMapper;

import views.ViewFinder;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<UcEntry> items;
    public final LayoutInflater inflater;
    public final Drawable ucIcon;
    public final Drawable copyIcon;
    /**
     * Indexed by status: 0 pending, 1 failed, 2 success. The constructor replaces these defaults
     * with theme colours.
     */
    public final int[] statusColors = new int[]{
            0xff2196f3,
            0xffe33038,
            0xff6cbe77,
    };
    /**
     * Set on attach; findHeaderBinding returns null until then.
     */
    public RecyclerView recyclerView;
    /**
     * One listener shared by every footer; it reads and fills the clipboard field below.
     */
    public final CopyIdListener copyListener = new CopyIdListener(this);
    /**
     * Written into the header's first text on every header bind; null shows empty text.
     */
    public String headerText = null;
    public final View.OnClickListener itemClickListener;

    /**
     * The last header totals, kept so a rebind of row 0 redraws them.
     */
    public long statFirst = 0;
    public long statSecond = 0;
    public long statThird = 0;

    /**
     * Filled by CopyIdListener on the first copy.
     */
    public ClipboardManager clipboard;

    public HistoryAdapter(@NonNull final StartActivity activity, final ArrayList items, final ToggleVisibilityListener toggleVisibilityListener) {

        final Resources res = activity.getResources();
        final Resources.Theme theme = activity.getTheme();

        this.ucIcon = ResourcesCompat.getDrawable(res, R.drawable.ic_uc, theme);
        this.copyIcon = ResourcesCompat.getDrawable(res, R.drawable.ic_copy, theme);
        // Icons are drawn at 80% of their intrinsic size when used in spans: a 40×40 icon gets
        // 32×32 bounds.
        if (this.ucIcon != null) this.ucIcon.setBounds(0, 0, Math.round(this.ucIcon.getIntrinsicWidth() * 0.8f), Math.round(this.ucIcon.getIntrinsicHeight() * 0.8f));
        if (this.copyIcon != null) this.copyIcon.setBounds(0, 0, Math.round(this.copyIcon.getIntrinsicWidth() * 0.8f), Math.round(this.copyIcon.getIntrinsicHeight() * 0.8f));

        this.statusColors[1] = ResourcesCompat.getColor(res, R.color.colorRed, theme);
        this.statusColors[0] = ResourcesCompat.getColor(res, R.color.colorBlue, theme);
        this.statusColors[2] = ResourcesCompat.getColor(res, R.color.colorGreen, theme);

        this.inflater = LayoutInflater.from(activity);
        // Kept by reference, so changes to the caller's list show after a notify call.
        this.items = items;
        this.itemClickListener = toggleVisibilityListener;
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // 69 is the header type from getItemViewType; any other type builds an entry card.
        if (viewType == 69) {
            final QuadTextBinding binding = QuadTextBinding.bind(this.inflater.inflate(R.layout.layout_acc_header, parent, false));
            return new HeaderViewHolder(binding);
        } else {
            final View root = this.inflater.inflate(R.layout.layout_history_item, parent, false);
            // missingId follows the lookup in progress, so the exception names the first absent
            // view.
            int missingId = R.id.indicatorView;
            final AppCompatImageView indicator = (AppCompatImageView) ViewFinder.find(R.id.indicatorView, root);
            if (indicator != null) {
                missingId = androidx.core.R.id.text;
                final MaterialTextView text = (MaterialTextView) ViewFinder.find(androidx.core.R.id.text, root);
                if (text != null) {
                    missingId = androidx.core.R.id.text2;
                    final MaterialTextView text2 = (MaterialTextView) ViewFinder.find(androidx.core.R.id.text2, root);
                    if (text2 != null) {
                        missingId = R.id.text3;
                        final MaterialTextView text3 = (MaterialTextView) ViewFinder.find(R.id.text3, root);
                        if (text3 != null) {
                            missingId = R.id.text4;
                            final MaterialTextView text4 = (MaterialTextView) ViewFinder.find(R.id.text4, root);
                            if (text4 != null) {
                                missingId = R.id.text5;
                                final MaterialTextView text5 = (MaterialTextView) ViewFinder.find(R.id.text5, root);
                                if (text5 != null) {
                                    final CardTextBinding card = new CardTextBinding((MaterialCardView) root, indicator, text, text2, text3, text4, text5);
                                    // Every entry card gets the item click listener, which toggles
                                    // its footer.
                                    return new ItemViewHolder(card, this.itemClickListener);
                                }
                            }
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType gives position 0 the header type, so the cast below matches the holder
        // built for it.
        if (holder instanceof HeaderViewHolder || position == 0) {
            final HeaderViewHolder header = (HeaderViewHolder) holder;
            final QuadTextBinding binding = header.binding;
            if (binding != null) binding.first.setText(this.headerText);
            // Passes the stored totals back in, so the header is redrawn from the last values set.
            this.bindHeader(binding, this.statFirst, this.statSecond, this.statThird);
        } else {
            final ItemViewHolder item = (ItemViewHolder) holder;
            final CardTextBinding binding = item.binding;
            // Offset by one to skip the header row.
            final UcEntry model = items.get(position - 1);
            // The binding goes in the row's tag so ToggleVisibilityListener can reach the footer
            // from the clicked card.
            holder.itemView.setTag(binding);
            // Selected text views are what TextView needs to run marquee scrolling when ellipsize
            // is set to marquee.
            binding.amountText.setSelected(true);
            binding.dateText.setSelected(true);
            binding.txIdText.setSelected(true);
            binding.labelText.setSelected(true);
            binding.footerText.setSelected(true);

            // The leading space is covered by the copy icon span over 0..1, and the no-break space
            // pads the end.
            final String idText = " ID: " + model.orderId + "\u00A0";
            final SpannableString spannable = new SpannableString(idText);
            spannable.setSpan(new ImageSpan(this.copyIcon), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.footerText.setText(spannable, TextView.BufferType.SPANNABLE);
            // Tapping the footer copies the ID through the shared listener.
            binding.footerText.setOnClickListener(this.copyListener);

            // Keeps the low 32 bits and prints them unsigned: an int count of -1 shows as
            // 4294967295.
            String valueString = Long.toString(0x0ffffffffL & model.count, 10);
            // Any mapped value other than 1 or 2 falls to the pending branch.
            final int status = PayMethodMapper.ordinal(model.status);
            final int color;
            final int iconRes;
            switch (status) {
                case 1: // FAILED
                    color = this.statusColors[1];
                    iconRes = R.drawable.ic_status_fail;
                    break;
                case 2: // SUCCESS
                    color = this.statusColors[2];
                    iconRes = R.drawable.ic_status_success;
                    // Only successful entries get a plus sign, so 60 shows as "+60".
                    valueString = "+".concat(valueString);
                    break;
                default: // PENDING
                    color = this.statusColors[0];
                    iconRes = R.drawable.ic_status_pending;
                    break;
            }
            // One tint colours both the card stroke and the status icon.
            final ColorStateList tint = ColorStateList.valueOf(color);

            binding.amountText.setText(valueString);
            binding.amountText.setTextColor(color);
            binding.card.setStrokeColor(tint);
            binding.statusIcon.setImageResource(iconRes);
            ImageViewCompat.setImageTintList(binding.statusIcon, tint);
            // The timestamp is in seconds and Date needs milliseconds: 1700 becomes 1700000 ms.
            binding.dateText.setText(StringUtils.dateFormat.format(new Date(model.timestamp * 1000L)));
            binding.txIdText.setText("TxID: " + model.number + " - " + model.txId);
            binding.labelText.setText(model.label);
        }
    }

    @Nullable
    public final QuadTextBinding findHeaderBinding() {
        // Returns null when not attached or when there are no rows.
        if (recyclerView == null || getItemCount() < 1) return null;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return null;
        // Takes the first laid-out child. A root that is not a LinearLayoutCompat is rejected, and
        // any failure while binding comes back as null.
        final View root = layoutManager.getChildAt(0);
        if (!(root instanceof LinearLayoutCompat)) return null;
        try {
            return QuadTextBinding.bind(root);
        } catch (final Throwable t) {
            return null;
        }
    }

    /**
     * The totals are saved first, even when binding is null, so the next rebind of row 0 shows
     * them.
     */
    public final void bindHeader(@Nullable QuadTextBinding binding, final long first, final long second, final long third) {
        statFirst = first;
        statSecond = second;
        statThird = third;

        if (binding == null) return;
        binding.first.setSelected(true);
        binding.second.setSelected(true);
        binding.third.setSelected(true);
        binding.fourth.setSelected(true);

        // The same ImageSpan instance is set on all three strings.
        final ImageSpan span = new ImageSpan(ucIcon);

        // Of the two leading spaces, the first is covered by the icon span and the second
        // separates it from the number: third = 120 shows icon, space, "120". third goes to the
        // second view, second to the third and first to the fourth.
        final SpannableString thirdString = new SpannableString("  " + third);
        thirdString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.second.setText(thirdString, TextView.BufferType.SPANNABLE);

        final SpannableString secondString = new SpannableString("  " + second);
        secondString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.third.setText(secondString, TextView.BufferType.SPANNABLE);

        final SpannableString firstString = new SpannableString("  " + first);
        firstString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.fourth.setText(firstString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public final int getItemViewType(final int position) {
        // onCreateViewHolder checks only for 69, so 420 just means an entry row.
        final int type;
        // the first row is the account header
        if (position == 0) {
            type = 69;
        } else {
            type = 420;
        }
        return type;
    }

    @Override
    public final int getItemCount() {
        // Plus one for the header, so an empty or null list still shows the header.
        return (items == null ? 0 : items.size()) + 1;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CardTextBinding binding;

        /**
         * A null listener leaves the row with no click handler.
         */
        public ItemViewHolder(@NonNull final CardTextBinding binding, final View.OnClickListener clickListener) {
            super(binding.card);
            this.binding = binding;
            if (clickListener != null) this.itemView.setOnClickListener(clickListener);
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final QuadTextBinding binding;

        public HeaderViewHolder(@NonNull final QuadTextBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
