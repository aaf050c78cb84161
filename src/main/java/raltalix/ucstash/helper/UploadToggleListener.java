/*
 * Switches the buy-flow upload card between a screenshot picker and a text input and keeps one
 * input source at a time. The constructor wires a picker launcher whose result goes through
 * CallbackDispatcher into pickedFile, plus an InputTextWatcher that fills pastedText. The toggle
 * group then calls onButtonChecked, which clears the source being left and shows the matching
 * panel. After each change the activity's next button is refreshed.
 */
package raltalix.ucstash.helper;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import app.ui.binding.FilterCardBinding;

import raltalix.ucstash.R;
import raltalix.ucstash.act.UCBuyFlowActivity;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;

public final class UploadToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final UCBuyFlowActivity activity;
    public final View urlPanel;
    public final View screenshotPanel;
    public final ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Tracks the last checked button, so onButtonChecked clears state only on a real switch.
     */
    public int selectedButtonId = R.id.btnScreenshot;
    public File pickedFile = null;
    public String pastedText = null;

    public UploadToggleListener(@NonNull final FilterCardBinding binding,
                                @NonNull final UCBuyFlowActivity activity) {
        this.activity = activity;
        // Child 0 of the second row is the screenshot panel and child 1 the URL panel, so the
        // child order in the layout matters.
        this.urlPanel = binding.secondRow.getChildAt(1);
        this.screenshotPanel = binding.secondRow.getChildAt(0);
        // Registered in the constructor because androidx requires registerForActivityResult to be
        // called before the activity is started.
        this.pickerLauncher = this.activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new CallbackDispatcher(this, this.activity, 0)
        );
        final InputTextWatcher textWatcher = new InputTextWatcher(this);
        final TextInputEditText editText = binding.input;
        editText.setTextInputLayoutFocusedRectEnabled(true);
        editText.addTextChangedListener(textWatcher);
        MaterialButtonToggleGroup toggleGroup = binding.toggleGroup;
        // Removes earlier listeners so that this instance is the only one reacting to toggles.
        toggleGroup.clearOnButtonCheckedListeners();
        toggleGroup.addOnButtonCheckedListener(this);
    }

    @Override
    public void onButtonChecked(@NonNull final MaterialButtonToggleGroup group,
                                final int checkedId, final boolean isChecked) {
        // Only check events are handled and uncheck events are ignored.
        if (!isChecked) return;
        if (activity == null) return;
        // The group's current id is read instead of checkedId. Leaving screenshot clears
        // pickedFile and blanks the preview, and returning clears pastedText even though the typed
        // text stays in the field.
        final int newChecked = group.getCheckedButtonId();
        if (selectedButtonId != newChecked) {
            if (newChecked == R.id.btnScreenshot) {
                pastedText = null;
            } else {
                pickedFile = null;
                activity.loadScreenshot(null);
            }
        }
        if (newChecked == R.id.btnScreenshot) {
            screenshotPanel.setVisibility(View.VISIBLE);
            urlPanel.setVisibility(View.GONE);
        } else {
            screenshotPanel.setVisibility(View.GONE);
            urlPanel.setVisibility(View.VISIBLE);
        }
        selectedButtonId = newChecked;
        if (activity != null) {
            activity.refreshNextButton();
        }
    }
}
