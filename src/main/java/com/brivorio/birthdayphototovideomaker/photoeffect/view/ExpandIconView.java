package com.brivorio.birthdayphototovideomaker.photoeffect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chevron icon that expands or collapses a panel when clicked.
 */
public class ExpandIconView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        path.reset();
        path.moveTo(width * 0.25f, height * 0.6f);
        path.lineTo(width * 0.5f, height * 0.4f);
        path.lineTo(width * 0.75f, height * 0.6f);
        canvas.drawPath(path, paint);
    }
}
