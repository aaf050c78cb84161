/*
 * Draws an indeterminate progress ring whose arc grows and shrinks while the whole drawing turns.
 * One ValueAnimator runs from 0 to 1 forever and feeds SpinnerUpdateListener, which calls
 * updateRing and then invalidates. SpinnerAnimatorListener closes each cycle and handles the
 * switch out of restart mode. updateRing writes trim and rotation values into the shared Ring and
 * draw reads them back, so Ring is the state all three classes share. The animator runs only after
 * start(), which also sets its duration.
 */
package raltalix.ucstash.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import fenledex.lib.ucdata.MediaSourceHelper;

public final class SpinnerDrawable extends Drawable implements Animatable {
    /**
     * Drives the animator linearly, so updateRing receives raw cycle progress and applies its own
     * easing.
     */
    public static final LinearInterpolator INTERPOLATOR = new LinearInterpolator();
    public static final FastOutSlowInInterpolator MATERIAL_INTERPOLATOR = new FastOutSlowInInterpolator();

    public final SpinnerDrawable.Ring ring = new SpinnerDrawable.Ring();
    public ValueAnimator animator;
    /**
     * Canvas rotation of the whole drawable in degrees, set only outside restart mode.
     */
    public float rotation;
    /**
     * True while the shrink-to-end transition from start() runs, and cleared by
     * SpinnerAnimatorListener at the next repeat.
     */
    public boolean restarting;
    /**
     * Count of completed cycles since the animator last started, added to the cycle time to build
     * the canvas rotation.
     */
    public float baseRotation;

    public SpinnerDrawable(@NonNull final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SpinnerDrawable.Ring ring = this.ring;
        // Sizes are given in dp and scaled by density, so at density 2 the stroke is 5 px, the
        // radius 15 px and the arrow size 20 px.
        float strokeWidth = 2.5f * metrics.density;
        ring.strokeWidth = strokeWidth;
        ring.paint.setStrokeWidth(strokeWidth);
        ring.radius = 7.5f * metrics.density;
        ring.arrowSize = (int) (10f * metrics.density);
        this.invalidateSelf();
        // No duration is set here, because start() picks 666 or 1332 ms before each run.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new SpinnerUpdateListener(this, ring));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(INTERPOLATOR);
        animator.addListener(new SpinnerAnimatorListener(this, ring));
        this.animator = animator;
    }

    /**
     * Computes the ring pose for cycle time interpolatedTime from the saved previous values, in
     * restart mode or in normal mode.
     */
    public final void updateRing(final float interpolatedTime, final SpinnerDrawable.Ring ringState, final boolean lastFrame) {
        if (this.restarting) {
            // shrink the arc toward its end before a new cycle begins
            final float floor = (float) (Math.floor(ringState.previousRotation / 0.8f) + 1.0);
            final float previousStartTrim = ringState.previousStartTrim;
            final float previousEndTrim = ringState.previousEndTrim;
            // startTrim slides from its previous value to 0.01 turn short of the previous end
            // while endTrim stays put; previous values 0.1 and 0.6 give startTrim 0.345 at time
            // 0.5.
            ringState.startTrim = (previousEndTrim - 0.01f - previousStartTrim) * interpolatedTime + previousStartTrim;
            ringState.endTrim = previousEndTrim;
            ringState.rotation = MediaSourceHelper.lerp(floor, ringState.previousRotation, interpolatedTime, ringState.previousRotation);
        } else if (interpolatedTime != 1f || lastFrame) {
            final float previousRotation = ringState.previousRotation;
            float startTrim;
            float endTrim;
            final FastOutSlowInInterpolator materialInterpolator = MATERIAL_INTERPOLATOR;
            // In the first half the head eases forward from 0.01 to 0.8 turn ahead of the fixed
            // tail. In the second half the head stays 0.79 ahead of the previous start while the
            // tail eases up to 0.01 short of it.
            if (interpolatedTime < 0.5f) {
                startTrim = ringState.previousStartTrim;
                endTrim = startTrim + (materialInterpolator.getInterpolation(interpolatedTime / 0.5f) * (0.8f - 0.01f) + 0.01f);
            } else {
                startTrim = endTrim = ringState.previousStartTrim + (0.8f - 0.01f);
                startTrim -= (1.0f - materialInterpolator.getInterpolation((interpolatedTime - 0.5f) / 0.5f)) * (0.8f - 0.01f) + 0.01f;
            }
            ringState.startTrim = startTrim;
            ringState.endTrim = endTrim;
            // Each cycle turns the arc by about 0.21 turn on top of the saved rotation, which draw
            // turns into about 75.6 degrees.
            ringState.rotation = 0.20999998f * interpolatedTime + previousRotation;
            // For example, in the third cycle (baseRotation 2) at time 0.5 the canvas turns 216 *
            // 2.5 = 540 degrees.
            this.rotation = 216f * (interpolatedTime + this.baseRotation);
        }
    }

    public final void draw(@NonNull final Canvas canvas) {
        final Rect bounds = this.getBounds();
        canvas.save();
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        final RectF arcBounds = this.ring.arcBounds;
        float ringOffset;
        // A positive radius fixes the arc size; otherwise the arc fills the bounds, less half the
        // larger of arrow size and stroke width. At density 2 the offset is 15 + 2.5 = 17.5 px, a
        // 35 px square around the center.
        if (this.ring.radius <= 0.0f) {
            ringOffset = Math.min((float) bounds.width(), (float) bounds.height()) / 2.0f - Math.max(this.ring.arrowSize / 2.0f, this.ring.strokeWidth / 2.0f);
        } else {
            ringOffset = this.ring.radius + this.ring.strokeWidth / 2.0f;
        }
        arcBounds.set(bounds.centerX() - ringOffset, bounds.centerY() - ringOffset, bounds.centerX() + ringOffset, bounds.centerY() + ringOffset);
        // Trims and rotation are fractions of a turn: startTrim 0.1, endTrim 0.6 and rotation 0.2
        // give a start of 108 and a sweep of 180 degrees.
        final float startAngle = (this.ring.startTrim + this.ring.rotation) * 360.0f;
        final float sweepAngle = (this.ring.endTrim + this.ring.rotation) * 360.0f - startAngle;
        final float inset = this.ring.strokeWidth / 2.0f;
        // The background circle is drawn half a stroke inside the arc bounds, and the bounds are
        // then restored for the arc itself.
        arcBounds.inset(inset, inset);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, this.ring.circlePaint);
        arcBounds.inset(-inset, -inset);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, this.ring.paint);
        canvas.restore();
    }

    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public final boolean isRunning() {
        return this.animator.isRunning();
    }

    public final void setAlpha(final int n) {
    }

    /**
     * Only the arc paint takes the filter; the background circle paint does not.
     */
    public final void setColorFilter(final ColorFilter colorFilter) {
        this.ring.paint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    public final void start() {
        // Cancelling first makes a repeated start() begin again from the current pose.
        this.animator.cancel();
        final SpinnerDrawable.Ring ring = this.ring;
        final float startTrim = ring.startTrim;
        ring.previousStartTrim = startTrim;
        final float endTrim = ring.endTrim;
        ring.previousEndTrim = endTrim;
        ring.previousRotation = ring.rotation;
        // A visible arc (the trims differ) is first shrunk toward its end over 666 ms, while an
        // empty arc starts a full 1332 ms cycle from zero.
        if (endTrim != startTrim) {
            this.restarting = true;
            this.animator.setDuration(666L);
        } else {
            ring.previousStartTrim = 0.0f;
            ring.startTrim = 0.0f;
            ring.previousEndTrim = 0.0f;
            ring.endTrim = 0.0f;
            ring.previousRotation = 0.0f;
            ring.rotation = 0.0f;
            this.animator.setDuration(1332L);
        }
        this.animator.start();
    }

    public final void stop() {
        // All state is zeroed, so after invalidateSelf the next draw shows a zero-length arc with
        // no canvas rotation.
        this.animator.cancel();
        this.rotation = 0f;
        final SpinnerDrawable.Ring ring = this.ring;
        ring.previousStartTrim = 0.0f;
        ring.startTrim = 0.0f;
        ring.previousEndTrim = 0.0f;
        ring.endTrim = 0.0f;
        ring.previousRotation = 0.0f;
        ring.rotation = 0.0f;
        this.invalidateSelf();
    }

    /**
     * Mutable pose and paints shared by the drawable and both animator listeners; the previous
     * values are the snapshot each cycle starts from.
     */
    public static final class Ring {
        public final RectF arcBounds = new RectF();
        public final Paint paint = new Paint();
        public final Paint circlePaint = new Paint();
        public float previousEndTrim;
        public float startTrim = 0f;
        public float endTrim = 0f;
        public float rotation = 0f;
        /**
         * The default 5 px stroke is replaced by the density-based width in the constructor.
         */
        public float strokeWidth = 5f;
        public float previousStartTrim;
        public float previousRotation;
        public float radius;
        public int arrowSize;

        public Ring() {
            this.paint.setStrokeCap(Paint.Cap.SQUARE);
            this.paint.setAntiAlias(true);
            this.paint.setAlpha(255);
            this.paint.setColor(-21982);
            this.paint.setStyle(Paint.Style.STROKE);
            this.circlePaint.setColor(0);
        }
    }
}
