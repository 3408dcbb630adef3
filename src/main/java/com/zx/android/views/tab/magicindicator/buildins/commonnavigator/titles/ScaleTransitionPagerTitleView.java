/*
 * Tab title text that blends from its normal colour to its selected colour and grows toward
 * maxScale as its selection fraction goes from 0 to 1. The text is centred and single-line, with
 * 10 dp side padding.
 */
package com.zx.android.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.zx.android.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 随滑动在常态色/选中色之间过渡、选中时放大到 maxScale 的页签标题
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int normalColor, selectedColor;
    private float maxScale = 1.2f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // The colour is applied at once, so the title shows it before any transition.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void onTransition(float fraction) {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, normalColor, selectedColor));
        // Scale is linear in the fraction: with maxScale 1.2, a fraction of 0.5 gives 1.1, and 1
        // gives the full 1.2.
        float scale = 1 + (maxScale - 1) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
