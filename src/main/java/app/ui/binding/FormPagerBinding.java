package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Bundles a form with a pager. Name and email each have a TextInputEditText for reading text and a
 * TextInputLayout for hints and errors; set each on the right one.
 */
public final class FormPagerBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final MaterialButton cancelButton;
    @NonNull
    public final MaterialButton saveButton;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final LinearLayoutCompat fieldsLayout;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final MaterialTextView hint;
    @NonNull
    public final ViewPager2 pager;

    /**
     * All eleven views are required. Nothing here checks that they come from the same inflated
     * layout, so the caller must pass matching ones.
     */
    public FormPagerBinding(@NonNull FrameLayout root, @NonNull MaterialButton cancelButton, @NonNull MaterialButton saveButton, @NonNull NestedScrollView scrollView, @NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput, @NonNull LinearLayoutCompat fieldsLayout, @NonNull TextInputLayout nameLayout, @NonNull TextInputLayout emailLayout, @NonNull MaterialTextView hint, @NonNull ViewPager2 pager) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.scrollView = scrollView;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.fieldsLayout = fieldsLayout;
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.hint = hint;
        this.pager = pager;
    }

}
