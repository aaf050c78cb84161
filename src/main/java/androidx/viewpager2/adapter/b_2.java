package androidx.viewpager2.adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.w_2;

public final class b_2 extends w_2.k_2 {
    public final FragmentStateAdapter c;
    public final Fragment a;
    public final FrameLayout b;

    public b_2(FragmentStateAdapter paramFragmentStateAdapter, Fragment paramFragment, FrameLayout paramFrameLayout) {
        c = paramFragmentStateAdapter;
        a = paramFragment;
        b = paramFrameLayout;
    }
}
