package ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps an edge-to-edge screen's content, and its floating button if it has one, clear of the
 * system bars.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int extraPadding;
    public final View content;
    public final View button;
    public final int buttonMargin;

    /**
     * Pads the view the listener is set on by the bars plus extraPadding pixels.
     */
    public InsetsListener(final int extraPadding) {
        this.extraPadding = extraPadding;
        this.content = null;
        this.button = null;
        this.buttonMargin = 0;
    }

    /**
     * Pads content by the bars and lifts the button above them.
     */
    public InsetsListener(final View content, final View button) {
        this.extraPadding = 0;
        this.content = content;
        this.button = button;
        this.buttonMargin = ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).bottomMargin;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull final View view, @NonNull final WindowInsetsCompat insets) {
        final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        final View target = content != null ? content : view;
        target.setPadding(bars.left + extraPadding, bars.top + extraPadding, bars.right + extraPadding, bars.bottom + extraPadding);
        if (button != null) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            params.bottomMargin = buttonMargin + bars.bottom;
            button.setLayoutParams(params);
        }
        return insets;
    }
}
