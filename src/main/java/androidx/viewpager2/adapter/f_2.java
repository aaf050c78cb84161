package androidx.viewpager2.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class f_2 extends RecyclerView.ViewHolder {
    public static final int c = 0;

    public f_2(@NonNull FrameLayout frameLayout) {
        super(frameLayout);
    }
}
