package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class CardRowBinding {
    @NonNull
    public final LinearLayoutCompat content;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final MaterialTextView label;

    /**
     * The card passed as rootView is not stored. Only content, icon and label are kept, so the card
     * cannot be reached from this binding.
     */
    public CardRowBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayoutCompat content, @NonNull AppCompatImageView icon, @NonNull MaterialTextView label) {
        this.content = content;
        this.icon = icon;
        this.label = label;
    }

}
