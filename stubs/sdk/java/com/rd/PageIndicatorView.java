// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), because that library isn't
// served here: it draws one dot per page of the ViewPager beside it in the layout (whose adapter
// is set before the view is shown) and highlights the selected page.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub reads none of the library's indicator attributes from attrs, such as radius and
        // colors: the radius is fixed at 4 dp, and the dots are always dark and light gray.
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ViewPager) {
                mViewPager = (ViewPager) parent.getChildAt(i);
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (mRadius * 3 * getCount()), widthMeasureSpec),
                resolveSize((int) (mRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float step = mRadius * 3;
        float x = (getWidth() - step * count) / 2 + step / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, mRadius, mPaint);
        }
    }

    private int getCount() {
        return mViewPager.getAdapter().getCount();
    }
}
