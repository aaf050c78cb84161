package androidx.viewpager2.adapter;

import android.view.View;
import android.widget.FrameLayout;

public final class a_2 implements View.OnLayoutChangeListener {
    public final FragmentStateAdapter d;
    public final FrameLayout b;
    public final f_2 c;

    public a_2(FragmentStateAdapter paramFragmentStateAdapter, FrameLayout paramFrameLayout, f_2 paramHolder) {
        d = paramFragmentStateAdapter;
        b = paramFrameLayout;
        c = paramHolder;
    }

    @Override
    public final void onLayoutChange(View view, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17) {
        // Once the container is attached, stop listening and hand the holder back to the adapter.
        if (b.getParent() != null) {
            b.removeOnLayoutChangeListener(this);
            d.h(c);
        }
    }
}
