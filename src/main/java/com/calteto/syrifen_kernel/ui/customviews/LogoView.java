package com.calteto.syrifen_kernel.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The square behind the station logo: a ring round the logo whose arc shows progressAngle
 * (0..360 degrees, from the top, clockwise) in the progress colour over a faint full track.
 */
public class LogoView extends View {

    /**
     * Diameter of the logo's circle as a fraction of the view's side; the ring lies just outside.
     */
    public static final float LOGO_SIZE_PERCENTAGE = 0.8f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private int mProgressAngle;

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        setProgressColor(Color.WHITE);
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        mTrackPaint.setColor(color);
        mTrackPaint.setAlpha(60);
        invalidate();
    }

    /**
     * Set by the screens' ObjectAnimator on "progressAngle".
     */
    public void setProgressAngle(int progressAngle) {
        mProgressAngle = progressAngle;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = getWidth();
        float stroke = side * 0.04f;
        float radius = side * LOGO_SIZE_PERCENTAGE / 2f + stroke / 2f;
        mTrackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        mRing.set(side / 2f - radius, side / 2f - radius, side / 2f + radius, side / 2f + radius);
        canvas.drawArc(mRing, 0, 360, false, mTrackPaint);
        canvas.drawArc(mRing, -90, mProgressAngle, false, mProgressPaint);
    }
}
