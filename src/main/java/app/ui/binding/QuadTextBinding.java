/*
 * Binds a root LinearLayoutCompat and four MaterialTextView children, either from views passed to
 * the constructor or by looking them up under a root view in bind. bind looks the children up one
 * at a time, stops at the first that is missing, and reports that view's resource name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.R;

import com.google.android.material.textview.MaterialTextView;

import views.ViewFinder;

public final class QuadTextBinding {
    @NonNull
    public final LinearLayoutCompat root;
    @NonNull
    public final MaterialTextView first;
    @NonNull
    public final MaterialTextView second;
    @NonNull
    public final MaterialTextView third;
    @NonNull
    public final MaterialTextView fourth;

    public QuadTextBinding(@NonNull LinearLayoutCompat root, @NonNull MaterialTextView first, @NonNull MaterialTextView second, @NonNull MaterialTextView third, @NonNull MaterialTextView fourth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @NonNull
    public static QuadTextBinding bind(@NonNull View rootView) {
        // id holds the view that was looked up last, so it names the missing one on failure
        int id = R.id.text;
        // The first two ids come from androidx.core.R and the last two from the app's own R class,
        // so the layout needs views carrying both sets of ids.
        MaterialTextView first = (MaterialTextView) ViewFinder.findChildViewById(R.id.text, rootView);
        if (first != null) {
            id = R.id.text2;
            MaterialTextView second = (MaterialTextView) ViewFinder.findChildViewById(R.id.text2, rootView);
            if (second != null) {
                id = raltalix.ucstash.R.id.text3;
                MaterialTextView third = (MaterialTextView) ViewFinder.findChildViewById(raltalix.ucstash.R.id.text3, rootView);
                if (third != null) {
                    id = raltalix.ucstash.R.id.text4;
                    MaterialTextView fourth = (MaterialTextView) ViewFinder.findChildViewById(raltalix.ucstash.R.id.text4, rootView);
                    if (fourth != null) {
                        // The casts are unchecked: a root that is not a LinearLayoutCompat, or a
                        // child that is not a MaterialTextView, fails with ClassCastException
                        // instead of the missing-view message.
                        return new QuadTextBinding((LinearLayoutCompat) rootView, first, second, third, fourth);
                    }
                }
            }
        }
        // Reached only after a lookup returned null; for example, if text3 is absent, id still
        // holds text3's id and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
