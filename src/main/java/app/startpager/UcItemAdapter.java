/*
 * Shows UC purchase items as clickable cards in a RecyclerView. onCreateViewHolder inflates the
 * card layout, looks up its four child views and wraps them in a CardSummaryBinding, which the
 * view holder keeps and whose card gets the shared click listener. onBindViewHolder fills that
 * binding from the item at the given position and stores the item as the card's tag, so a listener
 * handed the card view can get the item back.
 */
package app.startpager;

import app.ui.binding.CardSummaryBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import raltalix.ucstash.R;
import raltalix.ucstash.act.StartActivity;
import raltalix.ucstash.models.UCModel;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

/**
 * Uses the raw adapter type, so onBindViewHolder casts each holder, which only works because
 * onCreateViewHolder returns nothing but UcItemViewHolder.
 */
public final class UcItemAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list reference itself, so changes the caller makes show up on the next
     * bind or notify.
     */
    public final List<UCModel> items;
    public final LayoutInflater inflater;
    public final View.OnClickListener clickListener;

    public UcItemAdapter(
            final StartActivity activity,
            final ArrayList<UCModel> items,
            final BuyClickListener listener
    ) {
        this.inflater = LayoutInflater.from(activity);
        // Stored as a plain View.OnClickListener, so BuyClickListener must implement that
        // interface.
        this.clickListener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final UcItemViewHolder ucItemViewHolder = (UcItemViewHolder) holder;
        final UCModel item = items.get(position);
        final CardSummaryBinding binding = ucItemViewHolder.binding;

        // The tag is reset on every bind, so a recycled card always points at its current item.
        ucItemViewHolder.itemView.setTag(item);

        binding.subtitleText.setSelected(true);
        binding.valueText.setSelected(true);

        binding.icon.setImageResource(item.getIconResId());

        final Integer bonus = item.bonus;
        final boolean hasBonus = bonus != null && bonus > 0;
        // Visibility is set both ways because a recycled row may still show an earlier title. A
        // null or non-positive bonus hides it. A bonus of 60 gives "+60 UC".
        binding.titleText.setVisibility(hasBonus ? View.VISIBLE : View.GONE);
        if (hasBonus) {
            binding.titleText.setText("+" + bonus + " UC");
        }
        // A count of 600 gives "600 UC", and a price of 80 gives "Rs. 80" on the next line.
        binding.valueText.setText(item.count + " UC");
        binding.subtitleText.setText("Rs. " + item.price);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.layout_uc_item, null, false);
        // missingId tracks each lookup, so the exception below names the first missing ID. Keep
        // both in the same order.
        int missingId = R.id.icon;
        final AppCompatImageView icon = (AppCompatImageView) ViewFinder.findChildViewById(R.id.icon, view);
        if (icon != null) {
            missingId = R.id.text;
            final MaterialTextView text = (MaterialTextView) ViewFinder.findChildViewById(R.id.text, view);
            if (text != null) {
                missingId = R.id.text2;
                final MaterialTextView text2 = (MaterialTextView) ViewFinder.findChildViewById(R.id.text2, view);
                if (text2 != null) {
                    missingId = R.id.title;
                    final MaterialTextView title = (MaterialTextView) ViewFinder.findChildViewById(R.id.title, view);

                    if (title != null) {
                        final MaterialCardView root = (MaterialCardView) view;
                        return new UcItemViewHolder(new CardSummaryBinding(root, icon, text, text2, title), clickListener);
                    }
                }
            }
        }
        // Reached when any lookup returns null, naming the last ID tried.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static final class UcItemViewHolder extends RecyclerView.ViewHolder {
        public final CardSummaryBinding binding;

        public UcItemViewHolder(@NonNull final CardSummaryBinding binding, final View.OnClickListener clickListener) {
            super(binding.card);
            this.binding = binding;
            // With a null listener the cards get no click handler.
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }
    }
}
