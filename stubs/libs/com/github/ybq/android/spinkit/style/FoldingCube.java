// Stand-in for SpinKit's FoldingCube (a library not served here): a drawable of four squares that fold in and out in turn while it runs.
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Paints its squares in a fixed gray and has no setColor, unlike SpinKit's FoldingCube, whose
 * color a SpinKitView sets through setColor.
 */
public class FoldingCube extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 8f);
    private float phase;

    public FoldingCube() {
        paint.setColor(Color.GRAY);
        animator.setDuration(2400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (Float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    // Phase 0..4 folds the squares in one by one (clockwise), 4..8 folds them out again
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float side = Math.min(bounds.width(), bounds.height()) / 2f;
        float left = bounds.centerX() - side;
        float top = bounds.centerY() - side;
        int[][] cells = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
        for (int i = 0; i < cells.length; i++) {
            float shown = phase < 4 ? phase - i : 8 - phase - (3 - i);
            float scale = Math.max(0f, Math.min(1f, shown));
            float x = left + cells[i][0] * side;
            float y = top + cells[i][1] * side;
            float inset = side * (1 - scale) / 2;
            canvas.drawRect(x + inset + 1, y + inset + 1, x + side - inset - 1, y + side - inset - 1, paint);
        }
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
