package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pairs a ViewPager2 with left and right arrow image views. This class attaches no click handling
 * to the arrows.
 */
public final class ImagePagerBinding {
    @NonNull
    public final LinearLayoutCompat root;
    @NonNull
    public final AppCompatImageView leftArrow;
    @NonNull
    public final AppCompatImageView rightArrow;
    @NonNull
    public final ViewPager2 pager;

    public ImagePagerBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatImageView leftArrow, @NonNull AppCompatImageView rightArrow, @NonNull ViewPager2 pager) {
        this.root = root;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.pager = pager;
    }

}
