package androidx.viewpager2.adapter;

public final class c_2 implements Runnable {
    public final FragmentStateAdapter b;

    public c_2(FragmentStateAdapter paramFragmentStateAdapter) {
        b = paramFragmentStateAdapter;
    }

    @Override
    public final void run() {
        b.o = false;
        b.f();
    }
}
