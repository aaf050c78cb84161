/*
 * Shows or hides a history card's footer on tap, reaching it through the CardTextBinding that the
 * adapter stores as the row's tag. Views without such a tag are ignored.
 */
package app.startpager;

import app.ui.binding.CardTextBinding;

import android.view.View;

public final class ToggleVisibilityListener implements View.OnClickListener {
    @Override
    public final void onClick(final View view) {
        final Object tag = view.getTag();
        if (!(tag instanceof CardTextBinding)) return;
        final View footerText = ((CardTextBinding) tag).footerText;
        footerText.setVisibility(footerText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
