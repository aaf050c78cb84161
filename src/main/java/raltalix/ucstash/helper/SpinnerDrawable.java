package raltalix.ucstash.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import anim.BaseEasingInterpolator;
import anim.EasingInterpolator;
import fenledex.lib.ucdata.MediaSourceHelper;

public final class SpinnerDrawable extends Drawable implements Animatable {
    public static final LinearInterpolator INTERPOLATOR = new LinearInterpolator();
    public static final EasingInterpolator MATERIAL_INTERPOLATOR = new EasingInterpolator();

    public final SpinnerDrawable.RingState state = new SpinnerDrawable.RingState();
    public ValueAnimator animator;
    public float rotation;
    public boolean restarting;
    public float baseRotation;

    public SpinnerDrawable(@NonNull final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SpinnerDrawable.RingState state = this.state;
        float strokeWidth = 2.5f * metrics.density;
        state.strokeWidth = strokeWidth;
        state.arcPaint.setStrokeWidth(strokeWidth);
        state.ringOffset = 7.5f * metrics.density;
        state.arrowSize = (int) (10f * metrics.density);
        this.invalidateSelf();
        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new SpinnerUpdateListener(this, state));
        animator.setRepeatCount(-1);
        animator.setRepeatMode(1);
        animator.setInterpolator(INTERPOLATOR);
        animator.addListener(new SpinnerAnimatorListener(this, state));
        this.animator = animator;
    }

    public final void updateRing(final float f, final SpinnerDrawable.RingState ringState, final boolean z) {
        if (this.restarting) {
            // shrink the arc toward its end before a new cycle begins
            final float floor = (float) (Math.floor(ringState.previousRotation / 0.8f) + 1.0);
            final float previousStartTrim = ringState.previousStartTrim;
            final float previousEndTrim = ringState.previousEndTrim;
            ringState.startTrim = (previousEndTrim - 0.01f - previousStartTrim) * f + previousStartTrim;
            ringState.endTrim = previousEndTrim;
            ringState.rotation = MediaSourceHelper.lerp(floor, ringState.previousRotation, f, ringState.previousRotation);
        } else if (f != 1f || z) {
            final float previousRotation = ringState.previousRotation;
            float previousStartTrim2;
            float previousStartTrim3;
            final BaseEasingInterpolator materialInterpolator = MATERIAL_INTERPOLATOR;
            if (f < 0.5f) {
                previousStartTrim2 = ringState.previousStartTrim;
                previousStartTrim3 = previousStartTrim2 + (materialInterpolator.getInterpolation(f / 0.5f) * (0.8f - 0.01f) + 0.01f);
            } else {
                previousStartTrim2 = previousStartTrim3 = ringState.previousStartTrim + (0.8f - 0.01f);
                previousStartTrim2 -= (1.0f - materialInterpolator.getInterpolation((f - 0.5f) / 0.5f)) * (0.8f - 0.01f) + 0.01f;
            }
            final float n = 0.20999998f * f + previousRotation;
            final float n2 = 216f * (f + this.baseRotation);
            ringState.startTrim = previousStartTrim2;
            ringState.endTrim = previousStartTrim3;
            ringState.rotation = n;
            this.rotation = n2;
        }
    }

    public final void draw(@NonNull final Canvas canvas) {
        final Rect bounds = this.getBounds();
        canvas.save();
        canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
        final RectF arcBounds = this.state.arcBounds;
        final float n = this.state.ringOffset + this.state.strokeWidth / 2.0f;
        float ringOffset;
        if (this.state.ringOffset <= 0.0f) {
            ringOffset = Math.min((float) bounds.width(), (float) bounds.height()) / 2.0f - Math.max(this.state.arrowSize / 2.0f, this.state.strokeWidth / 2.0f);
        } else {
            ringOffset = n;
        }
        arcBounds.set(bounds.centerX() - ringOffset, bounds.centerY() - ringOffset, bounds.centerX() + ringOffset, bounds.centerY() + ringOffset);
        final float n2 = (this.state.startTrim + this.state.rotation) * 360.0f;
        final float n3 = (this.state.endTrim + this.state.rotation) * 360.0f - n2;
        final float n4 = this.state.strokeWidth / 2.0f;
        arcBounds.inset(n4, n4);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, this.state.circlePaint);
        arcBounds.inset(-n4, -n4);
        canvas.drawArc(arcBounds, n2, n3, false, this.state.arcPaint);
        canvas.restore();
    }

    public final int getOpacity() {
        return -3;
    }

    public final boolean isRunning() {
        return this.animator.isRunning();
    }

    public final void setAlpha(final int n) {
    }

    public final void setColorFilter(final ColorFilter colorFilter) {
        this.state.arcPaint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    public final void start() {
        this.animator.cancel();
        final SpinnerDrawable.RingState state = this.state;
        final float startTrim = state.startTrim;
        state.previousStartTrim = startTrim;
        final float endTrim = state.endTrim;
        state.previousEndTrim = endTrim;
        state.previousRotation = state.rotation;
        if (endTrim != startTrim) {
            this.restarting = true;
            this.animator.setDuration(666L);
        } else {
            final SpinnerDrawable.RingState state2 = this.state;
            state2.previousStartTrim = 0.0f;
            state2.startTrim = 0.0f;
            state2.previousEndTrim = 0.0f;
            state2.endTrim = 0.0f;
            state2.previousRotation = 0.0f;
            state2.rotation = 0.0f;
            this.animator.setDuration(1332L);
        }
        this.animator.start();
    }

    public final void stop() {
        this.animator.cancel();
        this.rotation = 0f;
        final SpinnerDrawable.RingState state = this.state;
        state.previousStartTrim = 0.0f;
        state.startTrim = 0.0f;
        state.previousEndTrim = 0.0f;
        state.endTrim = 0.0f;
        state.previousRotation = 0.0f;
        state.rotation = 0.0f;
        this.invalidateSelf();
    }

    public static final class RingState {
        public final RectF arcBounds = new RectF();
        public final Paint arcPaint = new Paint();
        public final Paint circlePaint = new Paint();
        public float previousEndTrim;
        public float startTrim = 0f;
        public float endTrim = 0f;
        public float rotation = 0f;
        public float strokeWidth = 5f;
        public float previousStartTrim;
        public float previousRotation;
        public float ringOffset;
        public int arrowSize;

        public RingState() {
            this.arcPaint.setStrokeCap(Paint.Cap.SQUARE);
            this.arcPaint.setAntiAlias(true);
            this.arcPaint.setAlpha(255);
            this.arcPaint.setColor(-21982);
            this.arcPaint.setStyle(Paint.Style.STROKE);
            this.circlePaint.setColor(0);
        }
    }
}
