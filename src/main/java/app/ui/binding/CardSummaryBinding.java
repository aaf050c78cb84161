/*
 * Keeps direct references to a summary card, its icon and three text views, so callers can fill
 * them without repeated lookups; the constructor stores each argument unchanged.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class CardSummaryBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final MaterialTextView subtitleText;
    @NonNull
    public final MaterialTextView valueText;

    /**
     * titleText, subtitleText and valueText share a type, so only argument position decides which
     * view each field gets.
     */
    public CardSummaryBinding(@NonNull MaterialCardView card, @NonNull AppCompatImageView icon, @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView valueText) {
        this.card = card;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

}
