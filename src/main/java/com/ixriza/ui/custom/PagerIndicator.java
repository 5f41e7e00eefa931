package com.ixriza.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixriza.R;

/**
 * Page dots under the door pager: one dot per page, the current page's dot in orange.
 */
public class PagerIndicator extends View {

    private int max = 0;
    private int currentIndex = 0;

    private Paint activePaint, inactivePaint;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(ContextCompat.getColor(context, R.color.orange));
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint.setColor(ContextCompat.getColor(context, R.color.gray));
    }

    /**
     * Number of pages (dots). 0 draws nothing.
     */
    public void setMax(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    /**
     * The index may be set before the count; it is checked against the count when drawn.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (max <= 0) return;

        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float spacing = 16 * density;
        float startX = getWidth() / 2f - spacing * (max - 1) / 2f;
        float y = getHeight() / 2f;

        for (int i = 0; i < max; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, i == currentIndex ? activePaint : inactivePaint);
        }
    }
}
