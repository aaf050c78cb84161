/*
 * Copies the order ID from a history row's footer to the system clipboard when the footer is
 * tapped. It cuts the ID out of the footer text after the "ID:" tag. On first use it fetches the
 * clipboard service and keeps it in the adapter's shared field.
 */
package app.startpager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import raltalix.ucstash.helper.StringUtils;

public final class CopyIdListener implements View.OnClickListener {
    public final HistoryAdapter adapter;

    public CopyIdListener(final HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryAdapter adapter = this.adapter;
        if (!(view instanceof TextView)) return;
        final CharSequence content = ((TextView) view).getText();
        if (content == null) return;
        // Worked example: for " ID: 123" plus the trailing no-break space, tagIndex is 1, the cut
        // starts at 5 and ends at length 9 minus 1, giving "123". Text without the tag is ignored.
        final int tagIndex = content.toString().indexOf("ID:");
        if (tagIndex < 0) return;
        // The footer reads " ID: " + the order ID + a no-break space: the ID lies between them.
        final CharSequence id = content.subSequence(tagIndex + 4, content.length() - 1);
        if (id == null || id.length() <= 0 || id.equals("") || StringUtils.isEmpty(id.toString())) return;
        if (adapter.clipboard == null) {
            adapter.clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        adapter.clipboard.setPrimaryClip(
                ClipData.newPlainText("UC Stash", id)
        );
    }
}
