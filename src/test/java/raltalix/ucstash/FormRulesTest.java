/*
 * Checks three small rules under Robolectric: which typed strings count as a paying number, how
 * the end screen reads its success flag from an Intent or a Bundle, and what the history's copy
 * listener puts on the clipboard. Each test builds its own inputs and calls the code directly,
 * with no server involved.
 */
package raltalix.ucstash;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.startpager.CopyIdListener;
import app.startpager.HistoryAdapter;
import raltalix.ucstash.act.StartActivity;
import raltalix.ucstash.act.UCBuyFlowEndActivity;
import validation.NumberValidator;

/** The number check, the end screen's status and the history's ID copy. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    @Test
    public void numberIs03AndNineDigits() {
        // The accepted form is eleven digits starting with 03. Each reject below breaks one part
        // of that: the prefix, a length one short or one long, or a letter in place of the last
        // digit.
        assertTrue(NumberValidator.isValid(new SpannableStringBuilder("03001234567")));
        for (String bad : new String[]{"04001234567", "0300123456", "030012345678", "0300123456a"}) {
            assertFalse(bad, NumberValidator.isValid(new SpannableStringBuilder(bad)));
        }
        // A null input is rejected rather than throwing.
        assertFalse(NumberValidator.isValid(null));
    }

    @Test
    public void statusReadsZeroOneOrNothing() {
        // parseStatus takes an Intent, a Bundle or any other object. An int extra of 0 reads as
        // false and 1 as true. A missing key, any other number such as 2, or an argument of
        // another type such as the String "1" gives null.
        assertEquals(Boolean.FALSE, UCBuyFlowEndActivity.parseStatus(new Intent().putExtra("isSuccessful", 0)));
        Bundle success = new Bundle();
        success.putInt("isSuccessful", 1);
        assertEquals(Boolean.TRUE, UCBuyFlowEndActivity.parseStatus(success));
        assertNull(UCBuyFlowEndActivity.parseStatus(new Bundle()));
        assertNull(UCBuyFlowEndActivity.parseStatus(new Intent().putExtra("isSuccessful", 2)));
        assertNull(UCBuyFlowEndActivity.parseStatus("1"));
    }

    @Test
    public void footerClickCopiesExactlyTheId() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).get();
        CopyIdListener listener = new CopyIdListener(new HistoryAdapter(activity, new ArrayList<>(), null));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        TextView footer = new TextView(activity);
        // The footer holds the label followed by a non-breaking space, so the ID is whatever lies
        // between them. With nothing there, the listener must leave the clipboard empty.
        footer.setText(" ID: \u00A0");
        listener.onClick(footer);
        assertFalse("an empty ID is not copied", clipboard.hasPrimaryClip());
        // The text is set as spannable here, so the listener is shown to read the text whatever
        // its buffer type. It must copy only the ID, without the label or the trailing
        // non-breaking space.
        footer.setText(" ID: UC17\u00A0", TextView.BufferType.SPANNABLE);
        listener.onClick(footer);
        assertEquals("UC17", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
