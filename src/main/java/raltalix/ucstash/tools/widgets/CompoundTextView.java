/*
 * Draws the start compound drawable of a Material text view shifted by the text's baseline metrics
 * instead of at its default spot. On the first draw that finds a plain drawable, onDraw wraps it
 * in a BaselineDrawable, gives both the same bounds and installs the wrapper as the start
 * drawable. Later draws see the wrapper and return early, which keeps onDraw from rewrapping on
 * every frame.
 */
package raltalix.ucstash.tools.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.textview.MaterialTextView;

public final class CompoundTextView extends MaterialTextView {
    /**
     * Created on the first onDraw that finds a plain start drawable and reused afterwards.
     */
    public BaselineDrawable compoundDrawable;

    public CompoundTextView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final Drawable drawable = TextViewCompat.getCompoundDrawablesRelative(this)[0];

        if (drawable == null || drawable instanceof BaselineDrawable) {
            return;
        }

        if (compoundDrawable == null) {
            compoundDrawable = new BaselineDrawable(drawable);
        }

        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        // Top is the smaller of the two baseline gaps; e.g. 8 px above the first baseline and 5 px
        // below the last gives top 5 and, for a 24 px icon, bounds from 5 to 29.
        final int top = Math.min(getLastBaselineToBottomHeight(), getFirstBaselineToTopHeight());
        final int bottom = top + height;

        drawable.setBounds(0, top, width, bottom);
        compoundDrawable.setBounds(0, top, width, bottom);

        TextViewCompat.setCompoundDrawablesRelative(this, compoundDrawable, null, null, null);
    }

    public static final class BaselineDrawable extends Drawable {
        public final Drawable drawable;

        public BaselineDrawable(final Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public void draw(final Canvas canvas) {
            // Shifts the canvas up by half its height less half the icon's, e.g. -50 + 12 = -38 px
            // for a 100 px canvas and a 24 px icon; save and restore keep the shift from reaching
            // later drawing.
            final int halfHeight = canvas.getHeight() >>> 1;
            final int halfDrawableHeight = drawable.getIntrinsicHeight() >>> 1;

            canvas.save();
            canvas.translate(0, -halfHeight + halfDrawableHeight);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public void setAlpha(final int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public int getOpacity() {
            return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setColorFilter(@Nullable final ColorFilter cf) {
            if (drawable != null) {
                drawable.setColorFilter(cf);
            }
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }
    }
}
