package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pairs a ViewPager2 with the account and home arrow buttons. This class attaches no click handling
 * to the buttons.
 */
public final class ImagePagerBinding {
    @NonNull
    public final LinearLayoutCompat root;
    @NonNull
    public final AppCompatImageView accountButton;
    @NonNull
    public final AppCompatImageView homeButton;
    @NonNull
    public final ViewPager2 pager;

    public ImagePagerBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatImageView accountButton, @NonNull AppCompatImageView homeButton, @NonNull ViewPager2 pager) {
        this.root = root;
        this.accountButton = accountButton;
        this.homeButton = homeButton;
        this.pager = pager;
    }

}
