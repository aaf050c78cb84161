/*
 * A dialog that cannot be cancelled, holding a 48dp ImageView with a SpinnerDrawable on a
 * transparent window. The spinner's start and stop are tied to the dialog's show and dismiss.
 */
package raltalix.ucstash.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * A modal dialog showing the spinning ring while the app waits for the server.
 */
public final class LoadingDialog extends Dialog {
    public final SpinnerDrawable spinner;

    public LoadingDialog(@NonNull final Context context) {
        super(context);
        spinner = new SpinnerDrawable(context);
        final ImageView view = new ImageView(context);
        view.setImageDrawable(spinner);
        // 48 dp converted to pixels, for example 144 px at density 3.
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setContentView(view, new ViewGroup.LayoutParams(size, size));
        // Back and outside touches do not close it, so it stays until dismiss is called.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        spinner.start();
    }

    @Override
    public void dismiss() {
        spinner.stop();
        super.dismiss();
    }
}
