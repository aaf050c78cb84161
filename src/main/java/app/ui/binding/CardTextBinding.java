package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds a card with an icon and five text views. All five are MaterialTextView, so argument order
 * alone decides which text ends up in titleText, statusText or footerText.
 */
public final class CardTextBinding {
    @NonNull
    public final MaterialCardView rootView;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final MaterialTextView subtitleText;
    @NonNull
    public final MaterialTextView detailText;
    @NonNull
    public final MaterialTextView statusText;
    @NonNull
    public final MaterialTextView footerText;

    public CardTextBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatImageView icon, @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText, @NonNull MaterialTextView detailText, @NonNull MaterialTextView statusText, @NonNull MaterialTextView footerText) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.statusText = statusText;
        this.footerText = footerText;
    }

}
