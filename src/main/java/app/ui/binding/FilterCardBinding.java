/*
 * Holds fourteen views of a filter card: a root, the card, a text input with its layout, two rows,
 * a toggle group, a compound text view, four text views and two images. FabLayoutBinding keeps one
 * of these as headerBinding, and the constructor copies each argument into its same-named field
 * without checks.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import raltalix.ucstash.tools.widgets.CompoundTextView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FilterCardBinding {
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final MaterialCardView card;
    /**
     * input holds the typed text; hints and error messages belong on inputLayout, the
     * TextInputLayout field.
     */
    @NonNull
    public final TextInputEditText input;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final LinearLayoutCompat firstRow;
    @NonNull
    public final LinearLayoutCompat secondRow;
    /**
     * Checked buttons and change listeners of toggleGroup are managed by callers, not by this
     * class.
     */
    @NonNull
    public final MaterialButtonToggleGroup toggleGroup;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final MaterialTextView title;
    @NonNull
    public final CompoundTextView compound;
    @NonNull
    public final MaterialTextView captionText;
    @NonNull
    public final MaterialTextView valueText;
    @NonNull
    public final MaterialTextView actions;
    @NonNull
    public final AppCompatImageView badge;

    /**
     * rootView, firstRow and secondRow are all LinearLayoutCompat, and icon and badge are both
     * AppCompatImageView, so swapped arguments within either group still compile.
     */
    public FilterCardBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialCardView card, @NonNull TextInputEditText input, @NonNull AppCompatImageView icon, @NonNull LinearLayoutCompat firstRow, @NonNull LinearLayoutCompat secondRow, @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull TextInputLayout inputLayout, @NonNull MaterialTextView title, @NonNull CompoundTextView compound, @NonNull MaterialTextView captionText, @NonNull MaterialTextView valueText, @NonNull MaterialTextView actions, @NonNull AppCompatImageView badge) {
        this.rootView = rootView;
        this.card = card;
        this.input = input;
        this.icon = icon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.toggleGroup = toggleGroup;
        this.inputLayout = inputLayout;
        this.title = title;
        this.compound = compound;
        this.captionText = captionText;
        this.valueText = valueText;
        this.actions = actions;
        this.badge = badge;
    }

}
