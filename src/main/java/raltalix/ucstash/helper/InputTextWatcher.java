/*
 * Mirrors every edit of the upload text field into UploadToggleListener.pastedText and asks the
 * activity to re-check its next button, so the button state follows the typed text.
 */
package raltalix.ucstash.helper;

import android.text.Editable;
import android.text.TextWatcher;

public final class InputTextWatcher implements TextWatcher {
    public final UploadToggleListener owner;

    public InputTextWatcher(UploadToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // The whole current text is stored on each change, not just the changed range.
        owner.pastedText = String.valueOf(s);
        if (owner.activity != null) {
            owner.activity.refreshNextButton();
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
