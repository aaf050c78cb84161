/*
 * Holds the twelve views of a details layout, from the root and a button down to seven text views,
 * as final references set once in the constructor. Nothing here finds or inflates views, so the
 * caller must pass views already found in the same layout.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class DetailsBinding {
    @NonNull
    public final LinearLayoutCompat root;
    /**
     * No listener is attached to button here; any click handling is set by whoever holds this
     * binding.
     */
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayoutCompat container;
    @NonNull
    public final MaterialTextView title;
    @NonNull
    public final MaterialTextView subtitle;
    @NonNull
    public final MaterialTextView label;
    @NonNull
    public final MaterialTextView value;
    @NonNull
    public final MaterialTextView description;
    @NonNull
    public final MaterialTextView footer;
    @NonNull
    public final MaterialTextView note;

    /**
     * Arguments come in field-declaration order and are stored as given. root and container
     * share a type, as do the seven text views, so a swapped argument still compiles.
     */
    public DetailsBinding(@NonNull LinearLayoutCompat root, @NonNull MaterialButton button, @NonNull AppCompatImageView icon, @NonNull NestedScrollView scrollView, @NonNull LinearLayoutCompat container, @NonNull MaterialTextView title, @NonNull MaterialTextView subtitle, @NonNull MaterialTextView label, @NonNull MaterialTextView value, @NonNull MaterialTextView description, @NonNull MaterialTextView footer, @NonNull MaterialTextView note) {
        // Assignments follow parameter order one for one, so a new view needs a field, a parameter
        // and an assignment added in the same position.
        this.root = root;
        this.button = button;
        this.icon = icon;
        this.scrollView = scrollView;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.value = value;
        this.description = description;
        this.footer = footer;
        this.note = note;
    }

}
