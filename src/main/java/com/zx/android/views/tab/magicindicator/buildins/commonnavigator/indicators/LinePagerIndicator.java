/*
 * Draws a bar along the bottom edge that slides from the current title to the next as the page
 * scrolls. Page events only store the position and offset and ask for a redraw. onDraw reads title
 * bounds from the list given to onPositionDataProvide and interpolates the left and right edges
 * separately, so the two ends can move at different rates. The mode picks how much of each title
 * the bar spans.
 */
package com.zx.android.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 页签下的指示线，随页面滑动从当前标题移到下一个标题
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * MATCH_EDGE spans the whole title, WRAP_CONTENT spans the title minus its side padding, and
     * EXACTLY draws a bar lineWidth wide, centred on the title.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineWidth, lineHeight, roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private List<Integer> colors = new ArrayList<>();
    private List<View> titleViews = new ArrayList<>();
    private int position;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        // Default thickness is 3 dp, converted to pixels by screen density.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        // Colours cycle by position, so with two colours even pages use the first and odd pages
        // the second.
        this.colors = Arrays.asList(colors);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float left(View title) {
        // Centres a lineWidth bar: a 120 px title at left 40 with lineWidth 20 gives left 40 +
        // (120 - 20) / 2 = 90 and right 40 + (120 + 20) / 2 = 110.
        if (mode == MODE_EXACTLY) return title.getLeft() + (title.getWidth() - lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT) return title.getLeft() + title.getPaddingLeft();
        return title.getLeft();
    }

    private float right(View title) {
        if (mode == MODE_EXACTLY) return title.getLeft() + (title.getWidth() + lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT) return title.getRight() - title.getPaddingRight();
        return title.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews.isEmpty() || position >= titleViews.size()) return;
        View current = titleViews.get(position);
        // On the last title, next is the same view as current, so the bar stays still whatever the
        // offset.
        View next = titleViews.get(Math.min(position + 1, titleViews.size() - 1));
        // At offset 0.5 with linear interpolators, lefts of 0 and 100 give l = 50.
        float l = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(offset);
        float r = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(offset);
        lineRect.set(l, getHeight() - lineHeight, r, getHeight());
        // With no colours set, the paint keeps its default colour.
        if (!colors.isEmpty()) paint.setColor(colors.get(position % colors.size()));
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
