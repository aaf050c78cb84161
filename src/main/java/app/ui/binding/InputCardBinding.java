/*
 * Holds fifteen views of an input card: a text field with its TextInputLayout, start and end
 * icons, four rows, four text views and a badge. FabLayoutBinding keeps one as bodyBinding next to
 * a FilterCardBinding, and the two share field names such as card, input, inputLayout,
 * captionText, valueText, actions and badge, so code touching both must go through the right
 * parent field.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the input card layout. rootView, row, detailRow, footerRow and userRow are all
 * LinearLayoutCompat, so swapping two of them in the constructor still compiles. Match each
 * argument to its field by name.
 */
public final class InputCardBinding {
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextInputEditText input;
    /**
     * startIcon, endIcon and badge are all AppCompatImageView, another group where argument order
     * alone decides which field gets which view.
     */
    @NonNull
    public final AppCompatImageView startIcon;
    @NonNull
    public final AppCompatImageView endIcon;
    @NonNull
    public final LinearLayoutCompat row;
    @NonNull
    public final LinearLayoutCompat detailRow;
    @NonNull
    public final LinearLayoutCompat footerRow;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final MaterialTextView captionText;
    @NonNull
    public final MaterialTextView valueText;
    @NonNull
    public final MaterialTextView actions;
    @NonNull
    public final AppCompatImageView badge;
    /**
     * userRow is the last parameter even though it is another row, so it sits apart from row,
     * detailRow and footerRow in the argument list.
     */
    @NonNull
    public final LinearLayoutCompat userRow;

    public InputCardBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialCardView card, @NonNull TextInputEditText input, @NonNull AppCompatImageView startIcon, @NonNull AppCompatImageView endIcon, @NonNull LinearLayoutCompat row, @NonNull LinearLayoutCompat detailRow, @NonNull LinearLayoutCompat footerRow, @NonNull TextInputLayout inputLayout, @NonNull MaterialTextView titleText, @NonNull MaterialTextView captionText, @NonNull MaterialTextView valueText, @NonNull MaterialTextView actions, @NonNull AppCompatImageView badge, @NonNull LinearLayoutCompat userRow) {
        this.rootView = rootView;
        this.card = card;
        this.input = input;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.row = row;
        this.detailRow = detailRow;
        this.footerRow = footerRow;
        this.inputLayout = inputLayout;
        this.titleText = titleText;
        this.captionText = captionText;
        this.valueText = valueText;
        this.actions = actions;
        this.badge = badge;
        this.userRow = userRow;
    }

}
