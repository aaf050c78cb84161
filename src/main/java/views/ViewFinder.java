package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the descendants of a root, not counting the root itself.
 */
public final class ViewFinder {
    public static View findChildViewById(final int id, final View root) {
        if (!(root instanceof ViewGroup)) return null;
        final ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            final View view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    public static View find(final int id, final View root) {
        return findChildViewById(id, root);
    }
}
