package ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Intro pages fade and shrink as they leave the middle and grow back as they come in.
 */
public final class IntroPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(@NonNull final View page, final float position) {
        final float shown = Math.max(0f, 1f - Math.abs(position));
        page.setAlpha(shown);
        page.setScaleX(0.85f + 0.15f * shown);
        page.setScaleY(0.85f + 0.15f * shown);
    }
}
