/*
 * Combines a frame root, a floating action button and a lockable scroll view with two nested card
 * bindings, so a screen reaches the inner card views through bodyBinding and headerBinding.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import raltalix.ucstash.tools.widgets.LockableNestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabLayoutBinding {
    @NonNull
    public final FrameLayout rootView;
    /**
     * bodyBinding holds an InputCardBinding and headerBinding a FilterCardBinding; the field names
     * do not follow the type names.
     */
    @NonNull
    public final InputCardBinding bodyBinding;
    @NonNull
    public final FilterCardBinding headerBinding;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final LockableNestedScrollView scrollView;

    public FabLayoutBinding(@NonNull FrameLayout rootView, @NonNull InputCardBinding bodyBinding, @NonNull FilterCardBinding headerBinding, @NonNull FloatingActionButton fab, @NonNull LockableNestedScrollView scrollView) {
        this.rootView = rootView;
        this.bodyBinding = bodyBinding;
        this.headerBinding = headerBinding;
        this.fab = fab;
        this.scrollView = scrollView;
    }

}
