package com.calteto.syrifen_kernel.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Map;

/**
 * The wheel of the now playing screens: a square whose items (one image each) sit evenly on a
 * circle, the first one at the top.
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * An item's side as a fraction of the wheel's side.
     */
    private static final float ITEM_SIZE_PERCENTAGE = 0.2f;

    public interface OnMenuItemClickListener {
        void onItemClick(View view, String tag);
    }

    private OnMenuItemClickListener mListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One item per entry, in the map's order: the image's drawable id and the tag its clicks report.
     */
    public void setMenuItemsImages(Map<Integer, String> images) {
        removeAllViews();
        for (Map.Entry<Integer, String> entry : images.entrySet()) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(entry.getKey());
            item.setTag(entry.getValue());
            item.setOnClickListener(v -> mListener.onItemClick(v, (String) v.getTag()));
            addView(item);
        }
    }

    public void setMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The wheel's side in px (the screens centre it with getRadius() / 2).
     */
    public int getRadius() {
        return getMeasuredWidth();
    }

    /**
     * Degrees between two neighbouring items.
     */
    public float getAngleDelay() {
        return 360f / getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        int itemSpec = MeasureSpec.makeMeasureSpec((int) (side * ITEM_SIZE_PERCENTAGE), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = getMeasuredWidth();
        int itemSize = (int) (side * ITEM_SIZE_PERCENTAGE);
        float center = side / 2f;
        float radius = center - itemSize / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            double angle = Math.toRadians(-90 + i * getAngleDelay());
            int left = (int) (center + radius * Math.cos(angle) - itemSize / 2f);
            int top = (int) (center + radius * Math.sin(angle) - itemSize / 2f);
            getChildAt(i).layout(left, top, left + itemSize, top + itemSize);
        }
    }
}
