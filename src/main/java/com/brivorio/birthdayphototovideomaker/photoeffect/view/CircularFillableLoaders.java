package com.brivorio.birthdayphototovideomaker.photoeffect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled from the bottom up to the progress (0 to 100) in the wave colour.
 */
public class CircularFillableLoaders extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private float progress;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    public void setWaveColor(int color) {
        fillPaint.setColor(color);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(centerX, centerY) - 2;
        circle.reset();
        circle.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        float top = centerY + radius - 2 * radius * progress / 100f;
        canvas.drawRect(0, top, getWidth(), getHeight(), fillPaint);
        canvas.restore();
        canvas.drawPath(circle, borderPaint);
    }
}
