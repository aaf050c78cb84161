package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds a card with a status icon and five text views. All five are MaterialTextView, so argument order
 * alone decides which text ends up in amountText, labelText or footerText.
 */
public final class CardTextBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final AppCompatImageView statusIcon;
    @NonNull
    public final MaterialTextView amountText;
    @NonNull
    public final MaterialTextView dateText;
    @NonNull
    public final MaterialTextView txIdText;
    @NonNull
    public final MaterialTextView labelText;
    @NonNull
    public final MaterialTextView footerText;

    public CardTextBinding(@NonNull MaterialCardView card, @NonNull AppCompatImageView statusIcon, @NonNull MaterialTextView amountText, @NonNull MaterialTextView dateText, @NonNull MaterialTextView txIdText, @NonNull MaterialTextView labelText, @NonNull MaterialTextView footerText) {
        this.card = card;
        this.statusIcon = statusIcon;
        this.amountText = amountText;
        this.dateText = dateText;
        this.txIdText = txIdText;
        this.labelText = labelText;
        this.footerText = footerText;
    }

}
