/*
 * Keeps the views of a screen that joins a form, with UID and password fields, continue and login
 * buttons and a register link, to a ViewPager2 and an indicator row. All eleven fields are final
 * and set once in the constructor, so each instance stays bound to one set of views.
 */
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
 * Bundles a form with a pager. UID and password each have a TextInputEditText for reading text and a
 * TextInputLayout for hints and errors; set each on the right one.
 */
public final class FormPagerBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final MaterialButton continueButton;
    @NonNull
    public final MaterialButton loginButton;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final TextInputEditText uidInput;
    /**
     * indicatorLayout is a plain LinearLayoutCompat; nothing here fills it from pager, so the
     * caller must add and update the indicator views.
     */
    @NonNull
    public final LinearLayoutCompat indicatorLayout;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final TextInputLayout uidLayout;
    @NonNull
    public final MaterialTextView registerLink;
    @NonNull
    public final ViewPager2 pager;

    /**
     * Parameters list passwordInput before uidInput and passwordLayout before uidLayout; each pair
     * shares a type, so swapping them compiles and crosses the fields.
     */
    public FormPagerBinding(@NonNull FrameLayout root, @NonNull MaterialButton continueButton, @NonNull MaterialButton loginButton, @NonNull NestedScrollView scrollView, @NonNull TextInputEditText passwordInput, @NonNull TextInputEditText uidInput, @NonNull LinearLayoutCompat indicatorLayout, @NonNull TextInputLayout passwordLayout, @NonNull TextInputLayout uidLayout, @NonNull MaterialTextView registerLink, @NonNull ViewPager2 pager) {
        this.root = root;
        this.continueButton = continueButton;
        this.loginButton = loginButton;
        this.scrollView = scrollView;
        this.passwordInput = passwordInput;
        this.uidInput = uidInput;
        this.indicatorLayout = indicatorLayout;
        this.passwordLayout = passwordLayout;
        this.uidLayout = uidLayout;
        this.registerLink = registerLink;
        this.pager = pager;
    }

}
